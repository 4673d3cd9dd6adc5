package com.jalvatra.sip;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the calls, routes engine events to them by call id and reports every change to the
 * listeners. Subclasses talk to the engine through the protected hooks. An event for an id that
 * no call holds yet waits until a call gets that id.
 */
public abstract class BaseCallsManager implements CallsManager {
	private final List<BaseCall> calls = new ArrayList<BaseCall>();
	private final Map<Integer, List<CallAction>> pending = new HashMap<Integer, List<CallAction>>();
	private final CopyOnWriteArraySet<SipCallsManagerListener> listeners = new CopyOnWriteArraySet<SipCallsManagerListener>();
	private final SipCallsManagerListener all = (SipCallsManagerListener) Proxy.newProxyInstance(
			SipCallsManagerListener.class.getClassLoader(), new Class<?>[] { SipCallsManagerListener.class },
			(proxy, method, args) -> {
				for (SipCallsManagerListener listener : listeners) {
					try {
						method.invoke(listener, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
				return null;
			});
	private Call activeCall;
	private Account account;

	protected abstract BaseCall createCall(SipUri uri, int type, boolean video);

	protected abstract int makeCall(Call call) throws CallException;

	protected abstract void acceptCall(Call call, boolean withVideo) throws CallException;

	protected abstract void terminateCall(Call call) throws CallException;

	protected abstract void setHold(Call call, boolean hold) throws CallException;

	protected abstract void sendDigits(Call call, String digits) throws CallException;

	protected abstract void hangUpCall(Call call) throws CallException;

	protected abstract void transferCall(Call call, SipUri destination) throws CallException;

	protected abstract void redirectCall(Call call, Call destination) throws CallException;

	protected abstract void rejectCall(Call call);

	/** 0 idle, 1 ringing, 2 off hook: the phone's own call state. */
	public abstract int getPhoneCallState();

	/** 0 until the receivers are registered. */
	public abstract int getState();

	final SipCallsManagerListener listeners() {
		return all;
	}

	protected final Account getAccount() {
		return account;
	}

	protected void registerReceivers(Account account) {
		this.account = account;
	}

	/** The manager closes: calls still held are ended. */
	protected void unregisterReceivers() {
		for (BaseCall call : getCalls()) {
			try {
				terminateCall(call);
			} catch (CallException e) {
				call.setState(5);
			}
		}
	}

	protected void notifyOutgoingCall(Call call) {
		all.onOutgoingCall(call);
	}

	protected void notifyIncomingCall(Call call) {
		all.onIncomingCall(call);
	}

	protected void onCallFinished(BaseCall call) {
		synchronized (this) {
			calls.remove(call);
		}
		all.onCallEnded(call);
	}

	public void addListener(SipCallsManagerListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(SipCallsManagerListener listener) {
		listeners.remove(listener);
	}

	public void requestCallsState(SipCallsManagerListener listener) throws CallsManagerException {
		if (getState() == 0) {
			throw new CallsManagerException("Calls manager not started");
		}
		listener.onCallsChanged(getCalls(), activeCall);
	}

	public void refresh() {
		publish();
	}

	public synchronized BaseCall[] getCalls() {
		return calls.toArray(new BaseCall[calls.size()]);
	}

	public final Call getActiveCall() {
		return activeCall;
	}

	private synchronized BaseCall find(int id) {
		for (BaseCall call : calls) {
			if (call.getId() == id) {
				return call;
			}
		}
		return null;
	}

	private void add(BaseCall call) {
		call.manager = this;
		synchronized (this) {
			calls.add(call);
		}
		onCallIdAssigned(call);
	}

	/** Runs an engine event on the call with that id, or keeps it until a call gets the id. */
	public void handleCallEvent(int id, CallAction action) {
		BaseCall call;
		synchronized (this) {
			call = find(id);
			if (call == null) {
				List<CallAction> actions = pending.get(id);
				if (actions == null) {
					pending.put(id, actions = new ArrayList<CallAction>());
				}
				actions.add(action);
			}
		}
		if (call != null) {
			action.handle(call);
		}
	}

	final void onCallIdAssigned(BaseCall call) {
		List<CallAction> actions;
		synchronized (this) {
			if (!calls.contains(call)) {
				return;
			}
			actions = pending.remove(call.getId());
		}
		if (actions != null) {
			for (CallAction action : actions) {
				action.handle(call);
			}
		}
	}

	final void onCallStateChanged(BaseCall call, int oldState, int newState) {
		switch (newState) {
		case 3:
			all.onCallRinging(call);
			break;
		case 4:
			all.onCallConfirmed(call);
			break;
		case 5:
			boolean held;
			synchronized (this) {
				held = calls.contains(call);
			}
			if (held) {
				onCallFinished(call);
			}
			break;
		default:
			break;
		}
		publish();
	}

	final void onMediaChanged(BaseCall call) {
		all.onMediaStateChanged(call, call.getAudioMediaState());
		publish();
	}

	/** The active call is the newest connected call not held, else the newest call. */
	private void publish() {
		BaseCall[] current = getCalls();
		Call active = current.length > 0 ? current[current.length - 1] : null;
		for (BaseCall call : current) {
			if (call.isConnected() && !call.isOnHold()) {
				active = call;
			}
		}
		if (active != activeCall) {
			activeCall = active;
			all.onActiveCallChanged(active);
		}
		all.onCallsChanged(current, active);
	}

	public Call makeCall(SipUri uri, boolean video) throws CallException {
		BaseCall call = createCall(uri, 1, video);
		add(call);
		call.setState(2);
		try {
			makeCall(call);
		} catch (CallException e) {
			call.setState(5);
			throw e;
		}
		notifyOutgoingCall(call);
		return call;
	}

	public void scheduleIncomingCall(Call call) throws CallsManagerException {
		BaseCall incoming = (BaseCall) call;
		if (incoming.getId() >= 0 && find(incoming.getId()) != null) {
			throw new CallsManagerException("Call already held: " + call);
		}
		add(incoming);
		notifyIncomingCall(incoming);
		publish();
	}

	public void answer(Call call, boolean video) throws CallException {
		acceptCall(call, video);
		((BaseCall) call).setAccepted();
	}

	public void hangUp(Call call) throws CallException {
		BaseCall c = (BaseCall) call;
		if (c.isIncoming() && !c.isAccepted() && !c.isParkingCall()) {
			c.declined = true;
			rejectCall(call);
			c.setState(5);
			return;
		}
		try {
			hangUpCall(call);
		} catch (CallException e) {
			if (!c.isParkingCall()) {
				throw e;
			}
		}
		c.setState(5);
	}

	public void hold(Call call, boolean hold) throws CallException {
		setHold(call, hold);
	}

	public void sendDtmf(Call call, String digits) throws CallException {
		sendDigits(call, digits);
	}

	/** The call screen's video button: turns the call's video on, or off when it is on. */
	public void enableVideo(Call call) throws CallException {
		((BaseCall) call).setVideoEnabled(!call.isVideoEnabled());
	}

	public void transfer(Call call, SipUri destination) throws CallException {
		transferCall(call, destination);
		all.onCallTransfer(call, destination);
	}

	public void transfer(Call call, Call target) throws CallException {
		redirectCall(call, target);
		all.onCallTransferAttended(call, target);
	}

	public ConferenceCall joinConference(Call first, Call second) throws CallException {
		ConferenceCall conference = new ConferenceCall((BaseCall) first, (BaseCall) second);
		for (BaseCall member : conference.getMembers()) {
			if (member.isHeld()) {
				member.resume();
			}
		}
		add(conference);
		all.onConferenceStart(conference);
		publish();
		return conference;
	}

	public void endConference(ConferenceCall conference) throws CallException {
		conference.endCall();
		all.onConferenceEnd(conference);
	}

	/** A call on the phone itself puts the connected SIP calls on hold. */
	public void onPhoneStateChanged() {
		if (getPhoneCallState() != 2) {
			return;
		}
		for (BaseCall call : getCalls()) {
			if (call.isConnected() && !call.isOnHold() && !call.isConference()) {
				try {
					setHold(call, true);
				} catch (CallException e) {
					com.jalvatra.util.Logger.warn("BaseCallsManager hold on phone call failed: " + e);
				}
			}
		}
	}
}
