package com.jalvatra.messaging;

import java.util.Vector;

/**
 * The messages exchanged with one address, oldest first, with the contact found for it.
 */
public final class MessageThread {
    private final Vector messages;
    private final int type;
    private Object contact;

    public MessageThread(Vector messages, int type) {
        this.messages = messages;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ChatContact getLastMessage() {
        return messages.isEmpty() ? null : (ChatContact) messages.lastElement();
    }

    public String getAddress() {
        return getLastMessage().getAddress();
    }

    public int getMessageCount() {
        return messages.size();
    }

    public boolean hasUnread() {
        for (Object message : messages) {
            ChatContact m = (ChatContact) message;
            if (m.getDirection() == 0 && !m.isRead()) {
                return true;
            }
        }
        return false;
    }

    public Object getContact() {
        return contact;
    }

    public void setContact(Object contact) {
        this.contact = contact;
    }
}
