package com.dalromex.callsapp.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISipService for a service in another process: writes each call into a parcel
 * under the transaction code and in the argument order that Stub.onTransact reads.
 */
final class SipServiceProxy implements ISipService {

	private static final String DESCRIPTOR = "com.dalromex.callsapp.service.ISipService";

	private final IBinder remote;

	SipServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Sends the arguments (String, Integer, or Boolean written as 1 or 0) and returns the reply,
	 * already past its exception header; the caller recycles it.
	 */
	private Parcel transact(int code, Object... args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			for (Object arg : args) {
				if (arg instanceof Integer) {
					data.writeInt((Integer) arg);
				} else if (arg instanceof Boolean) {
					data.writeInt((Boolean) arg ? 1 : 0);
				} else {
					data.writeString((String) arg);
				}
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	private void call(int code, Object... args) throws RemoteException {
		transact(code, args).recycle();
	}

	private int callInt(int code, Object... args) throws RemoteException {
		Parcel reply = transact(code, args);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	private boolean callBoolean(int code, Object... args) throws RemoteException {
		return callInt(code, args) != 0;
	}

	@Override
	public void configureAccount(String account, String password, String domain, int port, String protocol, String displayName,
			boolean enabled, boolean autoRegister) throws RemoteException {
		call(1, account, password, domain, port, protocol, displayName, enabled, autoRegister);
	}

	@Override
	public void reconnect() throws RemoteException {
		call(2);
	}

	@Override
	public int getAccountCount() throws RemoteException {
		return callInt(3);
	}

	@Override
	public int addAccount(String account, boolean isActive) throws RemoteException {
		return callInt(4, account, isActive);
	}

	@Override
	public int addAccountWithPassword(String account, boolean isActive, String password) throws RemoteException {
		return callInt(5, account, isActive, password);
	}

	@Override
	public void stopCall(int callId) throws RemoteException {
		call(6, callId);
	}

	@Override
	public void setMuted(int callId, boolean muted) throws RemoteException {
		call(7, callId, muted);
	}

	@Override
	public String getAccountName(int index) throws RemoteException {
		Parcel reply = transact(8, index);
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void endCall(int callId) throws RemoteException {
		call(9, callId);
	}

	@Override
	public boolean checkCredentials(String server, String username, String password, String domain) throws RemoteException {
		return callBoolean(10, server, username, password, domain);
	}

	@Override
	public boolean verifyCredentials(String server, String username, String password, String domain, String realm)
			throws RemoteException {
		return callBoolean(11, server, username, password, domain, realm);
	}

	@Override
	public void updateCallInfo(int callId, String remoteAddress, int callType) throws RemoteException {
		call(12, callId, remoteAddress, callType);
	}

	@Override
	public void setCallHeld(int callId, boolean hold) throws RemoteException {
		call(13, callId, hold);
	}

	@Override
	public void setCallRecording(int callId, boolean shouldRecord) throws RemoteException {
		call(14, callId, shouldRecord);
	}

	@Override
	public void setCallAudioRoute(int audioRoute) throws RemoteException {
		call(15, audioRoute);
	}

	@Override
	public void setCallMode(int mode) throws RemoteException {
		call(16, mode);
	}

	@Override
	public void setCallLabel(int callId, String label) throws RemoteException {
		call(17, callId, label);
	}

	@Override
	public void setCallVolume(int callId, int volume) throws RemoteException {
		call(18, callId, volume);
	}

	@Override
	public void setSpeakerEnabled(boolean enabled) throws RemoteException {
		call(19, enabled);
	}

	@Override
	public boolean isRegistered() throws RemoteException {
		return callBoolean(20);
	}

	@Override
	public void setRegistered(boolean registered) throws RemoteException {
		call(21, registered);
	}

	@Override
	public boolean isConnected() throws RemoteException {
		return callBoolean(22);
	}

	@Override
	public void setDoNotDisturb(boolean enabled) throws RemoteException {
		call(23, enabled);
	}

	@Override
	public void setCallPriority(int priority) throws RemoteException {
		call(24, priority);
	}

	@Override
	public void removeAccount(String account) throws RemoteException {
		call(25, account);
	}

	@Override
	public void setAccountPriority(String account, int priority, int timeout) throws RemoteException {
		call(26, account, priority, timeout);
	}

	@Override
	public int findCallIdByName(int callId, String name) throws RemoteException {
		return callInt(27, callId, name);
	}

	@Override
	public int queryAccount(String account, boolean verbose) throws RemoteException {
		return callInt(28, account, verbose);
	}

	@Override
	public int checkAccount(String account, boolean verbose) throws RemoteException {
		return callInt(29, account, verbose);
	}

	@Override
	public int getAccountIndex(String account) throws RemoteException {
		return callInt(30, account);
	}

	@Override
	public int getAccountState(String account) throws RemoteException {
		return callInt(31, account);
	}
}
