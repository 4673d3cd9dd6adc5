package com.jalvatra.calllog;

import com.jalvatra.sip.SipUri;

import java.util.Date;

/**
 * The calls log: calls are added as they end, queried newest first by number and direction
 * (0 incoming, 1 outgoing, 2 missed, 3 outgoing failed), deleted, and listeners hear of each change.
 */
public interface CallLogStore {
    void addListener(CallsLogChangeListener listener);

    void removeListener(CallsLogChangeListener listener);

    void addCall(SipUri remoteUri, int direction, int duration, Date date);

    /**
     * All calls, or with a number only the calls whose number or display name matches it.
     */
    ContactType[] queryByFilter(String number);

    ContactType[] queryByType(int type, String number);

    ContactType[] queryIncoming(String number);

    ContactType[] queryOutgoing(String number);

    void delete(ContactType call);

    /**
     * A null number clears the whole log.
     */
    void deleteByNumber(String number);

    void deleteByType(int type, String number);
}
