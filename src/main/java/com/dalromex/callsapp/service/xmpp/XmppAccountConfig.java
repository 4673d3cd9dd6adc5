package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP account configuration class.
 */
public final class XmppAccountConfig {
    /**
     * The domain.
     */
    private String domain;

    /**
     * The port.
     */
    private int port;

    /**
     * The resource.
     */
    private String resource;

    /**
     * The server name.
     */
    private String serverName;

    /**
     * The username.
     */
    private String username;

    /**
     * The password.
     */
    private String password;

    /**
     * SSL flag.
     */
    private boolean useTls;

    /**
     * The priority.
     */
    private int priority;
    /**
     * The defined name.
     */
    private String displayName;

    /**
     * Initializes a new instance of the XmppAccountConfig class.
     */
    public XmppAccountConfig() {
        /* empty */
    }

    /**
     * Initializes a new instance of the XmppAccountConfig class.
     *
     * @param domain The domain.
     * @param port The port.
     * @param resource The resource.
     * @param serverName The serverName.
     * @param username The username.
     * @param password The password.
     * @param useTls SSL flag.
     * @param priority The priority.
     * @param name The defined name.
     */
    public XmppAccountConfig(final String domain, final int port, final String resource, final String serverName, final String username, final String password, final boolean useTls, final int priority, final String name) {
        this.domain = domain;
        this.port = port;
        this.resource = resource;
        this.serverName = serverName;
        this.username = username;
        this.password = password;
        this.useTls = useTls;
        this.priority = priority;
        this.displayName = name;
    }

    /**
     * Gets the resource.
     *
     * @return The resource.
     */
    private String getSafeResource() {
        return (this.resource != null) ? this.resource : "";
    }

    /**
     * Gets the server name.
     *
     * @return The server name.
     */
    private String getSafeServerName() {
        return (this.serverName != null) ? this.serverName : "";
    }

    /**
     * Returns the String representation of the Object.
     *
     * @return A String that represents the current Object.
     */
    @Override
    public final String toString() {
        // An empty or null resource adds nothing; otherwise it is prefixed with "/".
        String resource = (!this.getSafeResource().equals("")) ? "/" + this.getSafeResource() : "";
        String serverNameStr = (!this.getSafeServerName().equals("")) ? " sn:" + this.getSafeServerName() : "";

        // Null username or domain print as empty. For example, user "a", domain "b", port 5222,
        // resource "r" gives "a@b:5222/r".
        return String.format("%s@%s:%s%s%s", (this.username != null) ? this.username : "", (this.domain != null) ? this.domain : "", this.port, resource, serverNameStr);
    }
}
