/*
 * Declares the remote contract for SIP account, call and registration operations that Stub serves
 * and that callers obtain through Stub.asInterface. Every method throws RemoteException because a
 * call may cross a process boundary. Each parameter list fixes the exact order in which Stub reads
 * values from the incoming Parcel, so changing a signature also changes the wire format that every
 * caller writes.
 */
package com.dalromex.callsapp.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for SIP service operations
 * Provides the contract for SIP client communications
 */
public interface ISipService extends IInterface {
    /**
     * The int result is sent back to the caller as a plain int after the no-exception header, and
     * the boolean travels as an int, where any non-zero value means true.
     */
    public int addAccount(String account, boolean isActive) throws RemoteException;
    
    public int addAccountWithPassword(String account, boolean isActive, String password) throws RemoteException;
    
    public int checkAccount(String account, boolean verbose) throws RemoteException;
    
    public void removeAccount(String account) throws RemoteException;
    
    public void setAccountPriority(String account, int priority, int timeout) throws RemoteException;
    
    /**
     * Stub reads these eight values strictly in this order: six strings with the port int in
     * fourth place, then two booleans, each encoded as an int.
     */
    public void configureAccount(String account,
                              String password,
                              String domain,
                              int port,
                              String protocol,
                              String displayName,
                              boolean enabled,
                              boolean autoRegister) throws RemoteException;
    
    public void setSpeakerEnabled(boolean enabled) throws RemoteException;
    
    public void stopCall(int callId) throws RemoteException;
    
    public void setCallVolume(int callId, int volume) throws RemoteException;
    
    public void setCallLabel(int callId, String label) throws RemoteException;
    
    public void updateCallInfo(int callId, String remoteAddress, int callType) throws RemoteException;
    
    public void setCallRecording(int callId, boolean shouldRecord) throws RemoteException;
    
    /**
     * This takes no call id, unlike the per-call setters, so it travels as a single int.
     */
    public void setCallPriority(int priority) throws RemoteException;
    
    public void setMuted(int callId, boolean muted) throws RemoteException;
    
    public void setCallHeld(int callId, boolean hold) throws RemoteException;
    
    public int getAccountState(String account) throws RemoteException;
    
    public void reconnect() throws RemoteException;
    
    public void setRegistered(boolean registered) throws RemoteException;
    
    public int queryAccount(String account, boolean verbose) throws RemoteException;
    
    public int getAccountIndex(String account) throws RemoteException;
    
    public String getAccountName(int index) throws RemoteException;

    /**
     * The four strings arrive in this order, and the boolean result is returned as 1 or 0.
     */
    public boolean checkCredentials(String server, String username, String password, String domain) throws RemoteException;

    /**
     * This is the same as checkCredentials with a fifth string, the realm, read last. The two
     * methods use separate transaction codes.
     */
    public boolean verifyCredentials(String server, String username, String password, String domain, String realm) throws RemoteException;
    
    public int getAccountCount() throws RemoteException;

    /**
     * On the wire the int is read before the string, the reverse of the account methods.
     */
    public int findCallIdByName(int callId, String name) throws RemoteException;
    
    /**
     * This takes only a route value and no call id.
     */
    public void setCallAudioRoute(int audioRoute) throws RemoteException;
    
    public void endCall(int callId) throws RemoteException;
    
    public boolean isConnected() throws RemoteException;
    
    public void setCallMode(int mode) throws RemoteException;
    
    public boolean isRegistered() throws RemoteException;
    
    public void setDoNotDisturb(boolean enabled) throws RemoteException;
}
