package com.jalvatra.messaging;

import java.util.Date;
import java.util.UUID;

/**
 * One chat message. An outgoing message carries a confirmation id, sent in front of its text as
 * the header "~[ID:id]" and answered by the receiver with "~[CONF:id]"; an incoming message has
 * none. Status: incoming 0 unread, 1 read; outgoing -1 failed, 0 not sent, 1 sent, 2 delivered.
 */
public class ChatContact {
    private static final String HEADER = "~[ID:";

    private long id;
    private final int type;
    private final String address;
    private final String login;
    private final String text;
    private Date date;
    private int status;
    private final int attachmentType;
    private final String confirmationId;

    /**
     * The confirmation id may also be given as a header.
     */
    protected ChatContact(long id, int type, String address, String login, String text, Date date, int status,
            int attachmentType, String confirmationId) {
        this.id = id;
        this.type = type;
        this.address = address;
        this.login = login;
        this.text = text;
        this.date = date;
        this.status = status;
        this.attachmentType = attachmentType;
        String headerId = extractConfirmationId(confirmationId);
        this.confirmationId = headerId.length() > 0 ? headerId : confirmationId == null ? "" : confirmationId;
    }

    /**
     * A header with the given id, or with a new one when the id is empty.
     */
    public static String buildHeader(String id) {
        return formatHeader(id == null || id.length() == 0 ? UUID.randomUUID().toString() : id);
    }

    /**
     * The header of an id; no header for an empty id.
     */
    public static String formatHeader(String id) {
        return id == null || id.length() == 0 ? "" : HEADER + id + "]";
    }

    /**
     * The id of the header that the text starts with, or "".
     */
    public static String extractConfirmationId(String text) {
        int end = text != null && text.startsWith(HEADER) ? text.indexOf(']') : -1;
        return end > 0 ? text.substring(HEADER.length(), end) : "";
    }

    /**
     * The text without its header.
     */
    public static String extractBody(String text) {
        String id = extractConfirmationId(text);
        return id.length() > 0 ? text.substring(formatHeader(id).length()) : text;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final String getAddress() {
        return address;
    }

    public final String getLogin() {
        return login;
    }

    public final String getText() {
        return text;
    }

    public final Date getDate() {
        return date;
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final int getStatus() {
        return status;
    }

    public final int getAttachmentType() {
        return attachmentType;
    }

    public final String getConfirmationId() {
        return confirmationId;
    }

    public final String getHeader() {
        return formatHeader(confirmationId);
    }

    /**
     * 0 incoming, 1 outgoing.
     */
    public final int getDirection() {
        return confirmationId.length() == 0 ? 0 : 1;
    }

    public final boolean isRead() {
        return status != 0;
    }

    public final void markRead() {
        status = 1;
    }

    public final boolean isSent() {
        return status >= 1;
    }

    public final void setSent(boolean sent) {
        status = sent ? 1 : 0;
    }

    /**
     * Whether the server took the message (sent) or refused it (failed).
     */
    public final void setConfirmed(boolean confirmed) {
        status = confirmed ? 1 : -1;
    }

    public final boolean isDelivered() {
        return getDirection() == 1 && status == 2;
    }

    public final void markDelivered() {
        status = 2;
    }
}
