package com.jalvatra.messaging;

import java.util.Vector;

/**
 * The stored chat messages, by message type (0 SIP, 1 XMPP). An outgoing message waits as pending
 * until the server confirms it.
 */
public interface MessageStore {
    void addListener(MessageListener listener);

    void removeListener(MessageListener listener);

    ChatContact addMessage(ChatContact message, boolean addToPending);

    void updateMessage(ChatContact message);

    Vector getMessagesByAddress(int messageType, String address);

    void deleteMessage(int type, long id);

    void deleteThread(int type, String address);

    Vector getThreads(int type);

    boolean isPending(ChatContact message);

    void confirmMessage(String confirmationId, boolean success);

    void confirmDelivery(String confirmationId);
}
