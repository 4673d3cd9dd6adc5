package com.jalvatra.sip;

import java.util.ArrayList;
import java.util.List;

/** Joined calls shown as one; commands go to every member. */
public class ConferenceCall extends BaseCall implements Conference {
	private final List<BaseCall> members = new ArrayList<BaseCall>();

	ConferenceCall(BaseCall first, BaseCall second) {
		super(1);
		members.add(first);
		members.add(second);
		setUri(first.getUri());
		setState(4);
	}

	public final int getCallCount() {
		return members.size();
	}

	public final Call getCall(int index) {
		return members.get(index);
	}

	final List<BaseCall> getMembers() {
		return members;
	}

	@Override
	public final boolean isConference() {
		return true;
	}

	@Override
	public final boolean isActive() {
		for (BaseCall call : members) {
			if (call.isActive()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void acceptCall(boolean withVideo) throws CallException {
		throw new CallException("A conference is not answered: " + this);
	}

	@Override
	public void endCall() throws CallException {
		for (BaseCall call : members) {
			if (!call.isEnded()) {
				call.endCall();
			}
		}
		setState(5);
	}

	@Override
	public String callInfo() {
		StringBuilder info = new StringBuilder();
		for (BaseCall call : members) {
			info.append(call.callInfo()).append('\n');
		}
		return info.toString();
	}

	@Override
	public void transferTo(SipUri target) throws CallException {
		throw new CallException("A conference can't be transferred: " + this);
	}

	@Override
	public void hold() throws CallException {
		for (BaseCall call : members) {
			call.hold();
		}
	}

	@Override
	public void resume() throws CallException {
		for (BaseCall call : members) {
			call.resume();
		}
	}

	@Override
	public String toString() {
		return "Conference " + members;
	}
}
