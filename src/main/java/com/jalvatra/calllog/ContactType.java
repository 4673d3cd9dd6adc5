package com.jalvatra.calllog;

import java.util.ArrayList;
import java.util.Date;

/**
 * One row of the calls log. When neighbouring calls of one number are merged into it, count tells
 * how many there are and callIds keeps each one's id.
 */
public class ContactType {
    protected long id;
    protected String number;
    protected String displayName;
    protected String login;
    protected int type;
    protected int direction;
    protected int status;
    protected long duration;
    protected Date date;
    private int count;
    private final ArrayList<Long> callIds = new ArrayList<Long>();

    public final long getId() {
        return id;
    }

    /**
     * Each id set is also kept in callIds, once.
     */
    public final void setId(long id) {
        this.id = id;
        if (!callIds.contains(id)) {
            callIds.add(id);
        }
    }

    public final ArrayList<Long> getCallIds() {
        return callIds;
    }

    public final int getCount() {
        return count;
    }

    public final void incrementCount() {
        count++;
    }

    public final String getNumber() {
        return number;
    }

    public final String getLogin() {
        return login;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * In seconds.
     */
    public final int getDuration() {
        return (int) duration;
    }

    public final Date getDate() {
        return date;
    }
}
