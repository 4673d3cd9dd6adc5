/*
 * Sends a reply message once an address has been resolved. sendMessage stores the account login
 * and asks AddressUtils to resolve the address, with this object as the listener. onFirst receives
 * the resolved address, builds the message text from a ChatContact header and the escaped login,
 * and sends it as Message/CPIM or as text/plain, depending on the configured message type. A
 * successful send clears the message notification. onSecond only logs the address that could not
 * be resolved.
 */
package com.dalromex.callsapp.push;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.messages.AddressUtils;
import com.dalromex.callsapp.messages.MessageFactory;
import com.dalromex.callsapp.messages.TildeEscaper;
import com.dalromex.callsapp.messages.ValueListener;
import com.dalromex.callsapp.util.NotificationHelper;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.sip.CpimMessageBuilder;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Calendar;

/**
 * Action taken when receiving address for replying with message.
 */
final class MessageReplyCallback implements ValueListener {

    final PushNotificationActivity activity;
    private final AddressUtils messageManager;
    /**
     * Set by sendMessage and read later by onFirst, so onFirst uses whichever login the latest
     * sendMessage call stored.
     */
    private String accountLogin;    

    MessageReplyCallback(PushNotificationActivity activity) {
        this.activity = activity;
        messageManager = new AddressUtils();
    }       

    /**
     * Sends reply message to specified address.
     */
    public final synchronized void sendMessage(String address, String login) {
        accountLogin = login;
        // The result comes back through onFirst when the address resolves, or through onSecond
        // when it does not.
        AddressUtils.resolveAddress(address, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFirst(String address) {
        boolean result = false;
        SipUri uri = SipUri.parse(address);
        ChatContact message =
                MessageFactory.createMessage(uri.getDisplayName(),
                        accountLogin, uri.getUser(), ChatContact.buildHeader(""));
        // When no message object is created, nothing is sent and nothing is logged.
        if (message != null) {
            Logger.verbose(String.format("Sending message to: %s, but added by %s",
                    address, uri.getUser()));
            try {
                // The body is the message header followed by the login, escaped by TildeEscaper.
                String messageText = message.getHeader() + TildeEscaper.escape(accountLogin);
                String id = message.getConfirmationId();
                // A null or blank login skips sending, so result stays false and the notification
                // is kept.
                if ((accountLogin != null) && (!accountLogin.trim().equals(""))) {
                    SipUri sipUri = VippieApplication.addHostToUri(VippieApplication.resolveUri(uri));
                    
                        SipMessage mes;
                        
                        // A message type of 1 selects CPIM. Any other value sends plain text.
                        if (VippieApplication.getSettings().getMessageType() == 1)
                        {
                                Logger.debug("Send message format: Message/CPIM");
                                //--- get account info ---
                                SipAccount accountInfo = VippieApplication.getSipManager().getAccount();
                                // Stays null when the SIP manager has no account, and is then
                                // passed to the CPIM builder as null.
                                SipUri fromUri = null;
                                if (accountInfo != null){
                                        fromUri = new SipUri(accountInfo.username, accountInfo.domain, accountInfo.displayName, "");
                                }
                                CpimMessageBuilder cpimFactory = new CpimMessageBuilder();
                                mes = cpimFactory.build(sipUri, fromUri, Calendar.getInstance().getTime(), messageText);
                        }
                        else
                        {
                                Logger.debug("Send message format: Text/Plain");
                                mes = new SipMessage( "text/plain", sipUri, null, messageText);
                        }

                    result = VippieApplication.getSipManager().getMessagesManager().sendMessage(mes, id);
                }

                Logger.verbose(String.format("SIP message sent: %b", result));
                // Only a true send result clears the notification. Any exception raised while
                // building or sending is logged here and not rethrown.
                if (true == result) {
                    NotificationHelper.clearMessageNotification(activity.getApplicationContext());
                }
            } catch (Exception e) {
                Logger.error("Error while sending message: " + e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSecond(String address) {
        // An unresolved address is only logged; no message is sent.
        Logger.warn("MessagesActivity - unresolved address: " + address);
    }
}
