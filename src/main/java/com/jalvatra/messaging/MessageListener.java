package com.jalvatra.messaging;

/**
 * Told when the threads of a message type change, and when a message is saved.
 */
public interface MessageListener {
    void onTypeChanged(int messageType);

    void onMessageSaved(ChatContact message);
}
