/*
 * Holds a user, host, display name and port, parses text of the form [scheme:][user@]host into
 * them, and builds address, full and display strings from them. Fields change only through
 * setFields, which also clears the two cached strings so updateStrings rebuilds them on the next
 * read. Subclasses supply the scheme by overriding getScheme; the base class returns an empty one.
 * Instances can be handed to a per-class pool with recycle and taken back with obtainFromPool.
 * They travel through a Parcel as four strings in a fixed order.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalromex.callsapp.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;

public class Uri implements Parcelable {
    // Recycled instances, one queue per concrete class
    private static final Map pool = new HashMap();

    private String user;
    private String host;
    private String displayName;
    /**
     * Appended as is right after the host or user with no separator, so it must carry any
     * separator itself; parse sets it to an empty string.
     */
    private String port;
    /**
     * Cached results of updateStrings; null means the string has not been built since the last
     * setFields.
     */
    private String addressString;
    private String fullString;

    protected Uri() {}

    /**
     * Reads user, host, display name and port in the same order that writeToParcel writes them.
     */
    protected Uri(Parcel parcel) {
        setFields(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    public Uri(String user, String host, String displayName, String port) {
        setFields(user, host, displayName, port);
    }

    public final String getUser() {
        return user;
    }

    public final String getHost() {
        return host;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public String getScheme() {
        return "";
    }

    public final String getPort() {
        return port;
    }

    /**
     * Clearing both cached strings here keeps getAddressString and getFullString in step with the
     * new fields.
     */
    protected final void setFields(String user, String host, String displayName, String port) {
        this.user = user;
        this.host = host;
        this.displayName = displayName;
        this.port = port;
        this.addressString = null;
        this.fullString = null;
    }

    /**
     * Builds each cached string only when it is null. With user alice, host h, an empty port and
     * getScheme returning sip, addressString is alice@h and fullString is sip:alice@h; with a
     * blank host they are alice and sip:alice.
     */
    private void updateStrings() {
        String scheme;

        if(addressString == null) {
            if(!StringUtils2.isBlank(host)) {
                addressString = String.format("%s@%s%s", user, host, port);
            }
            else {
                addressString = user;
            }
        }

        if(fullString == null) {
            scheme = getScheme();
            if(StringUtils2.isBlank(scheme)) {
                scheme = "";
            }
            else {
                scheme = scheme + ":";
            }

            if(!StringUtils2.isBlank(host)) {
                fullString = String.format("%s%s@%s%s", scheme, user, host, port);
            }
            else {
                fullString = String.format("%s%s%s", scheme, user, port);
            }
        }
    }

    public final String getFullString() {
        updateStrings();
        return fullString;
    }

    /**
     * Rebuilt on every call rather than cached. A non-blank display name is put in double quotes
     * before the address, so with no scheme this gives "Alice" alice@h.
     */
    public final String formatDisplay() {
        String scheme = getScheme();
        if(StringUtils2.isBlank(scheme)) {
            scheme = "";
        }
        else {
            scheme = scheme + ":";
        }

        if(!StringUtils2.isBlank(host)) {
            if(!StringUtils2.isBlank(displayName))
                return String.format("\"%s\" %s%s@%s%s", displayName, scheme, user, host, port);
            else
                return String.format("%s%s@%s%s", scheme, user, host, port);
        }
        else {
            if(!StringUtils2.isBlank(displayName))
                return String.format("\"%s\" %s%s%s", displayName, scheme, user, port);
            else
                return String.format("%s%s%s", scheme, user, port);
        }
    }

    public final String getAddressString() {
        updateStrings();
        return addressString;
    }

    public boolean hasUserAndHost() {
        return !StringUtils2.isBlank(user) && !StringUtils2.isBlank(host);
    }

    public final void sanitizeUser() {
        // A null user, which parse leaves when there is no user part, stays null.
        if (user == null) {
            return;
        }
        // Drops every character outside letters, digits and the listed punctuation, so a b!c
        // becomes abc.
        Pattern pattern = Pattern.compile("[^A-Za-z0-9_#?@+_.,*-]");
        Matcher matcher = pattern.matcher(user);
        user = matcher.replaceAll("");
    }

    @Override
    public String toString() {
        return getFullString();
    }

    /**
     * Returns null when no queue exists for the class or its queue is empty. A pooled instance
     * still holds its old fields, so the caller must set them.
     */
    protected static Uri obtainFromPool(Class type) {
        Queue typePool;

        synchronized(pool) {
            typePool = (Queue) pool.get(type);
            if(typePool != null) {
                return (Uri) typePool.poll();
            }
        }

        return null;
    }

    /**
     * Each class's queue holds at most 20 instances; when it is full, offer returns false and this
     * instance is not kept.
     */
    public final void recycle() {
        Class type = getClass();
        Queue typePool;

        synchronized(pool) {
            typePool = (Queue) pool.get(type);
            if(typePool == null) {
                typePool = new ArrayBlockingQueue(20);
                pool.put(type, typePool);
            }

            typePool.offer(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if(o != null) {
            if(o == this) {
                return true;
            }
            else if(o.getClass() == getClass()) {
                // Two instances are equal only when they have the same concrete class and the same
                // full string.
                return ((Uri) o).getFullString().equals(getFullString());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null user hashes to 0.
        return user == null ? 0 : user.hashCode();
    }

    public static Uri parse(String source, Uri dst) {
        Pattern pattern;
        Matcher matcher;

        // Matches [scheme:][user@]host

        pattern = Pattern.compile("(?:([^\\s:@]+):|)(?:(\\S+)@|)(\\S+)");
        matcher = pattern.matcher(source);

        // find skips leading whitespace, so "  bob" still matches; a source with no non-whitespace
        // character fails and throws ParseException.
        if(matcher.find()) {

            // With no scheme and no user, the whole match becomes the user and host stays null, so
            // bob gives user bob. Otherwise sip:alice@h gives user alice and host h, and sip:h
            // gives a null user and host h. The matched scheme is not stored.
            if(matcher.group(1) == null && matcher.group(2) == null)
                dst.setFields(matcher.group(0), null, null, "");
            else
                dst.setFields(matcher.group(2), matcher.group(3), null, "");
        }
        else {
            throw new ParseException();
        }

        return dst;
    }

    public static final Parcelable.Creator CREATOR = new UriCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes must match the reads in the Parcel constructor.
        parcel.writeString(user);
        parcel.writeString(host);
        parcel.writeString(displayName);
        parcel.writeString(port);
    }
}
