package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP status provider implementation class.
 */
public final class XmppStatusProviderImpl implements XmppStatusProvider {
    /**
     * The one and only instance of the class.
     */
    private static final XmppStatusProviderImpl INSTANCE = new XmppStatusProviderImpl();

    /**
     * The default config.
     */
    private static final XmppAccountConfig defaultConfig = new XmppAccountConfig();

    /**
     * The default empty presence pair.
     */
    private static final XmppPresencePair emptyPresencePair = new XmppEmptyPresencePair();

    /**
     * Gets the one and only instance of the class.
     *
     * @return The one and only instance of the class.
     */
    public static XmppStatusProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the presence pair.
     *
     * @return An instance of the type XmppPresencePair.
     */
    public final XmppPresencePair getPresencePair() {
        // Always returns the same empty pair instance.
        return emptyPresencePair;
    }
}
