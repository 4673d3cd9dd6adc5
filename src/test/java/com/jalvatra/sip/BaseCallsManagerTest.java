package com.jalvatra.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCallsManagerTest {
	final List<String> log = new ArrayList<String>();

	final class TestCall extends BaseCall {
		TestCall(SipUri uri, int type) {
			super(type);
			setUri(uri);
		}

		void engineState(int state) {
			setState(state);
		}

		public void acceptCall(boolean video) { log.add("accept"); }
		public void endCall() { log.add("end"); setState(5); }
		public String callInfo() { return ""; }
		public void transferTo(SipUri target) {}
		public void hold() {}
		public void resume() {}
	}

	final class TestManager extends BaseCallsManager {
		int state = 4;
		int nextId = 10;
		boolean failing;

		protected BaseCall createCall(SipUri uri, int type, boolean video) { return new TestCall(uri, type); }
		protected int makeCall(Call call) throws CallException {
			if (failing) throw new CallException("no account");
			((TestCall) call).setCallId(nextId);
			return nextId;
		}
		protected void acceptCall(Call call, boolean video) throws CallException { ((BaseCall) call).acceptCall(video); }
		protected void terminateCall(Call call) {}
		protected void setHold(Call call, boolean hold) {}
		protected void sendDigits(Call call, String digits) {}
		protected void hangUpCall(Call call) throws CallException { ((BaseCall) call).endCall(); }
		protected void transferCall(Call call, SipUri destination) {}
		protected void redirectCall(Call call, Call destination) {}
		protected void rejectCall(Call call) { log.add("reject"); }
		public String getCallInfo(Call call) { return ""; }
		public int getPhoneCallState() { return 0; }
		public int getState() { return state; }
	}

	final class Recorder extends CallsListener {
		Call[] calls;
		Call active;

		public void onCallsChanged(Call[] calls, Call activeCall) { this.calls = calls; active = activeCall; }
		public void onCallConfirmed(Call call) { log.add("confirmed"); }
		public void onCallEnded(Call call) { log.add("ended"); }
	}

	@Test
	public void outgoingCallGoesFromDialingToConnectedToEnded() throws Exception {
		TestManager manager = new TestManager();
		Recorder listener = new Recorder();
		manager.addListener(listener);
		// an engine event that comes before the call has its id waits for it
		manager.handleCallEvent(10, call -> ((TestCall) call).engineState(3));

		TestCall call = (TestCall) manager.makeCall(SipUri.parse("sip:bob@h"), false);
		assertEquals(10, call.getId());
		assertEquals(3, call.getState());
		assertTrue(call.isOutgoing() && call.isRinging());
		assertEquals(0, call.getStartTime());

		manager.handleCallEvent(10, c -> ((TestCall) c).engineState(4));
		assertTrue(call.isConnected() && call.isAccepted() && call.getStartTime() > 0);
		assertSame(call, listener.active);

		manager.hangUp(call);
		call.notifyStateChanged(4, 5);
		call.engineState(4);
		assertEquals(5, call.getState());
		assertEquals(0, listener.calls.length);
		assertNull(listener.active);
		assertEquals("[confirmed, end, ended]", log.toString());
	}

	@Test
	public void unansweredIncomingCallIsRejectedAndAnsweredOneHungUp() throws Exception {
		TestManager manager = new TestManager();
		TestCall ringing = new TestCall(SipUri.parse("sip:ann@h"), 0);
		ringing.setCallId(1);
		ringing.engineState(1);
		manager.scheduleIncomingCall(ringing);
		try {
			manager.scheduleIncomingCall(ringing);
			fail("the same call id twice");
		} catch (CallsManagerException expected) {
		}
		manager.hangUp(ringing);
		assertTrue(ringing.isEnded());

		TestCall answered = new TestCall(SipUri.parse("sip:ann@h"), 0);
		answered.setCallId(2);
		manager.scheduleIncomingCall(answered);
		manager.answer(answered, false);
		manager.hangUp(answered);
		assertEquals("[reject, accept, end]", log.toString());
	}

	@Test
	public void failuresAreReported() {
		TestManager manager = new TestManager();
		manager.failing = true;
		Recorder listener = new Recorder();
		manager.addListener(listener);
		try {
			manager.makeCall(SipUri.parse("sip:bob@h"), false);
			fail("makeCall must fail");
		} catch (CallException expected) {
			assertEquals(0, manager.getCalls().length);
		}
		manager.state = 0;
		try {
			manager.requestCallsState(listener);
			fail("a manager that is not started has no calls to give");
		} catch (CallsManagerException expected) {
		}
	}
}
