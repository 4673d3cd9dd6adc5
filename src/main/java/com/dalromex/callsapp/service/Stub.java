/*
 * A Binder base class that serves ISipService: it registers itself under one interface descriptor
 * and turns each numbered incoming transaction into a call on an abstract ISipService method that
 * a subclass implements. asInterface is the client-side entry point. It returns the local object
 * when caller and service share a process, and otherwise wraps the binder in SipServiceProxy. For
 * each known code, onTransact checks the interface token, reads the arguments in declaration
 * order, calls the method, then writes the no-exception header followed by any result.
 */
package com.dalromex.callsapp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Stub extends Binder implements ISipService {

    /**
     * This is the interface token. The caller must write exactly this string at the head of each
     * Parcel, or enforceInterface throws SecurityException before any argument is read.
     */
    private static final String DESCRIPTOR = "com.dalromex.callsapp.service.ISipService";

    // Binder transaction codes
    private static final int CONFIGURE_TRANSACTION = 1;
    /**
     * These codes are the wire protocol shared with callers, so each number must match what the
     * client sends. They run from 1, which equals IBinder.FIRST_CALL_TRANSACTION, up to 31, all
     * inside the range reserved for user calls.
     */
    private static final int RECONNECT_TRANSACTION = 2;
    private static final int ACCOUNT_COUNT_TRANSACTION = 3;
    private static final int ADD_ACCOUNT_TRANSACTION = 4;
    private static final int ADD_ACCOUNT_WITH_PASSWORD_TRANSACTION = 5;
    private static final int STOP_CALL_TRANSACTION = 6;
    private static final int SET_MUTED_TRANSACTION = 7;
    private static final int GET_ACCOUNT_NAME_TRANSACTION = 8;
    private static final int END_CALL_TRANSACTION = 9;
    private static final int CHECK_CREDENTIALS_TRANSACTION = 10;
    private static final int VERIFY_CREDENTIALS_TRANSACTION = 11;
    private static final int UPDATE_CALL_INFO_TRANSACTION = 12;
    private static final int SET_CALL_HOLD_TRANSACTION = 13;
    private static final int SET_CALL_RECORD_TRANSACTION = 14;
    private static final int SET_CALL_AUDIO_ROUTE_TRANSACTION = 15;
    private static final int SET_CALL_MODE_TRANSACTION = 16;
    private static final int SET_CALL_LABEL_TRANSACTION = 17;
    private static final int SET_CALL_VOLUME_TRANSACTION = 18;
    private static final int SET_SPEAKER_ENABLED_TRANSACTION = 19;
    private static final int IS_REGISTERED_TRANSACTION = 20;
    private static final int SET_REGISTERED_TRANSACTION = 21;
    private static final int IS_CONNECTED_TRANSACTION = 22;
    private static final int SET_DND_TRANSACTION = 23;
    private static final int SET_CALL_PRIORITY_TRANSACTION = 24;
    private static final int REMOVE_ACCOUNT_TRANSACTION = 25;
    private static final int SET_ACCOUNT_PRIORITY_TRANSACTION = 26;
    private static final int FIND_CALL_ID_BY_NAME_TRANSACTION = 27;
    private static final int QUERY_ACCOUNT_TRANSACTION = 28;
    private static final int CHECK_ACCOUNT_TRANSACTION = 29;
    private static final int GET_ACCOUNT_INDEX_TRANSACTION = 30;
    private static final int GET_ACCOUNT_STATE_TRANSACTION = 31;

    /**
     * Attaching this object under DESCRIPTOR is what makes queryLocalInterface return it within
     * the same process, so asInterface can skip the proxy.
     */
    public Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A same-process binder gives this Stub cast directly, with no
     * parceling. Any other binder gives a new SipServiceProxy on each call.
     */
    public static ISipService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof ISipService) {
            return (ISipService) iin;
        }
        return new SipServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        switch (code) {
            // This is the framework's descriptor query. It carries no token or arguments, so it
            // replies with the descriptor alone and no exception header.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case CONFIGURE_TRANSACTION: {
                // The token sits at the start of the Parcel, so this must run before any read.
                // Otherwise the arguments would be read from the wrong offset.
                data.enforceInterface(descriptor);
                // Java evaluates arguments left to right, so the reads consume the Parcel in
                // parameter order: account, password, domain, port, protocol, displayName,
                // enabled, autoRegister. For example, ints 2 and 0 in the last two slots give
                // enabled=true and autoRegister=false.
                configureAccount(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readInt() != 0, data.readInt() != 0);
                // The header comes first on every path, because the caller reads it to rethrow
                // remote exceptions before it reads any result.
                reply.writeNoException();
                return true;
            }
            case RECONNECT_TRANSACTION: {
                data.enforceInterface(descriptor);
                reconnect();
                reply.writeNoException();
                return true;
            }
            case ACCOUNT_COUNT_TRANSACTION: {
                data.enforceInterface(descriptor);
                // For calls that return a value, the int is written after the header, which is the
                // order the caller reads them back.
                int rv = getAccountCount();
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case ADD_ACCOUNT_TRANSACTION: {
                data.enforceInterface(descriptor);
                int rv = addAccount(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case ADD_ACCOUNT_WITH_PASSWORD_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The password string is read after the boolean int, so the wire order is string,
                // int, string.
                int rv = addAccountWithPassword(data.readString(), data.readInt() != 0, data.readString());
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case STOP_CALL_TRANSACTION: {
                data.enforceInterface(descriptor);
                stopCall(data.readInt());
                reply.writeNoException();
                return true;
            }
            case SET_MUTED_TRANSACTION: {
                data.enforceInterface(descriptor);
                setMuted(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case GET_ACCOUNT_NAME_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The name may be null. Parcel.writeString encodes null with a length of -1, so
                // the caller reads back null rather than an empty string.
                String name = getAccountName(data.readInt());
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            case END_CALL_TRANSACTION: {
                data.enforceInterface(descriptor);
                endCall(data.readInt());
                reply.writeNoException();
                return true;
            }
            case CHECK_CREDENTIALS_TRANSACTION: {
                data.enforceInterface(descriptor);
                boolean rv = checkCredentials(data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                // A boolean result travels as an int: 1 for true, 0 for false.
                reply.writeInt(rv ? 1 : 0);
                return true;
            }
            case VERIFY_CREDENTIALS_TRANSACTION: {
                data.enforceInterface(descriptor);
                // Five strings are read in order: server, username, password, domain, realm.
                boolean rv = verifyCredentials(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(rv ? 1 : 0);
                return true;
            }
            case UPDATE_CALL_INFO_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The wire layout is int, string, int: call id, remote address, call type.
                updateCallInfo(data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case SET_CALL_HOLD_TRANSACTION: {
                data.enforceInterface(descriptor);
                // Any non-zero int puts the call on hold, and 0 releases it.
                setCallHeld(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case SET_CALL_RECORD_TRANSACTION: {
                data.enforceInterface(descriptor);
                setCallRecording(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case SET_CALL_AUDIO_ROUTE_TRANSACTION: {
                data.enforceInterface(descriptor);
                // This carries only one int and no call id, so it applies beyond a single call.
                setCallAudioRoute(data.readInt());
                reply.writeNoException();
                return true;
            }
            case SET_CALL_MODE_TRANSACTION: {
                data.enforceInterface(descriptor);
                setCallMode(data.readInt());
                reply.writeNoException();
                return true;
            }
            case SET_CALL_LABEL_TRANSACTION: {
                data.enforceInterface(descriptor);
                setCallLabel(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            case SET_CALL_VOLUME_TRANSACTION: {
                data.enforceInterface(descriptor);
                // Both values are ints, read as call id first and then volume. Swapping them on
                // the sending side would silently target the wrong call.
                setCallVolume(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case SET_SPEAKER_ENABLED_TRANSACTION: {
                data.enforceInterface(descriptor);
                setSpeakerEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case IS_REGISTERED_TRANSACTION: {
                data.enforceInterface(descriptor);
                boolean rv = isRegistered();
                reply.writeNoException();
                reply.writeInt(rv ? 1 : 0);
                return true;
            }
            case SET_REGISTERED_TRANSACTION: {
                data.enforceInterface(descriptor);
                setRegistered(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case IS_CONNECTED_TRANSACTION: {
                data.enforceInterface(descriptor);
                boolean rv = isConnected();
                reply.writeNoException();
                reply.writeInt(rv ? 1 : 0);
                return true;
            }
            case SET_DND_TRANSACTION: {
                data.enforceInterface(descriptor);
                setDoNotDisturb(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case SET_CALL_PRIORITY_TRANSACTION: {
                data.enforceInterface(descriptor);
                // This reads a single int, unlike the account priority transaction, which carries
                // a string and two ints.
                setCallPriority(data.readInt());
                reply.writeNoException();
                return true;
            }
            case REMOVE_ACCOUNT_TRANSACTION: {
                data.enforceInterface(descriptor);
                removeAccount(data.readString());
                reply.writeNoException();
                return true;
            }
            case SET_ACCOUNT_PRIORITY_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The reads are in the order account, priority, timeout.
                setAccountPriority(data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case FIND_CALL_ID_BY_NAME_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The call id int is read before the name string.
                int rv = findCallIdByName(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case QUERY_ACCOUNT_TRANSACTION: {
                data.enforceInterface(descriptor);
                // This has the same wire shape as CHECK_ACCOUNT_TRANSACTION, a string and a
                // boolean int, and only the code tells them apart.
                int rv = queryAccount(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case CHECK_ACCOUNT_TRANSACTION: {
                data.enforceInterface(descriptor);
                int rv = checkAccount(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case GET_ACCOUNT_INDEX_TRANSACTION: {
                data.enforceInterface(descriptor);
                int rv = getAccountIndex(data.readString());
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
            case GET_ACCOUNT_STATE_TRANSACTION: {
                data.enforceInterface(descriptor);
                // The state is returned as a raw int, so its meaning depends on the
                // implementation.
                int rv = getAccountState(data.readString());
                reply.writeNoException();
                reply.writeInt(rv);
                return true;
            }
        }
        // Codes not matched above go to Binder.onTransact, which serves framework codes such as
        // dump and returns false for any it does not know.
        return super.onTransact(code, data, reply, flags);
    }
}
