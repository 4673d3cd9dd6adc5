/*
 * Keeps one process-wide manager that owns the SIP components, starts and binds to SipService, and
 * drives account registration. open wires up listeners, starts the components and then starts the
 * service. The service's broadcasts reach SipServiceReceiver, which hands each action to a Handler
 * as a message. handleServiceAction turns the two init actions into onOpen or onConnected. The
 * service reference is static, so other code such as SipCallsManager reaches it through
 * getService. close undoes open step by step, guarding each step so the rest still run, then asks
 * the service to deinitialise after a delay and clears the reference.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.dalromex.callsapp.presence.RlmiPresenceManager;
import com.dalromex.callsapp.service.ISipService;
import com.dalromex.callsapp.service.SipService;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;
import com.jalvatra.sip.LinkManager;
import com.jalvatra.sip.MessagesManager;
import com.jalvatra.sip.MwiManager;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.RegistrationException;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.StatusManager;
import com.jalvatra.util.Logger;

public class SipManager extends com.jalvatra.sip.AbstractSipManager
{
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static SipManager instance;
    private boolean autoRegister;
    private CodecSettings statusManager;
    private SipAudioManager contactsManager;
    private SipMessagesManager messagesManager;
    private SiplinkManager linkManager;
    private SipCallsManager callsManager;
    private MwiSipManager notificationManager;
    private PresenceManager presenceManager;
    private SipServersManager serversManager;
    private SipContactsSyncManager userManager;
    private AvatarManager featureManager;
    private AttachmentType sipAttachmentManager;
    protected final Context context;
    /**
     * Given to SipServiceReceiver in open, so the service's broadcasts arrive here as messages.
     */
    private Handler handler = new SipManagerHandler(this);
    /**
     * Static and package-visible, so it is shared beyond this instance; getService returns it and
     * close sets it back to null.
     */
    static ISipService service;
    /**
     * Registered in onOpen and removed in close.
     */
    private BroadcastReceiver regStateReceiver = new RegStateReceiver(this);
    private ServiceConnection serviceConnection = new SipServiceConnection(this);

    // Handles an action broadcast by the SIP service
    static void handleServiceAction(SipManager manager, String action)
    {
        // SERVICE_INITED leads to onOpen, which registers regStateReceiver. onServiceStateChanged
        // runs for every action, including ones matched by neither branch.
        if ("com.dalromex.callsapp.SERVICE_INITED".equals(action))
        {
            manager.onOpen();
        }
        else if ("com.dalromex.callsapp.SERVICE_ALREADY_INITED".equals(action))
        {
            // Bound to a service that was running: the manager is ready again, as on connecting.
            manager.onConnected();
        }
        manager.onServiceStateChanged();
    }

    public static SipManager getInstance()
    {
        synchronized (SipManager.class)
        {
            // The null check runs under the class lock, so two threads cannot both create an
            // instance.
            if (instance == null)
            {
                instance = new SipManager(VippieApplication.getAppContext());
            }
        }
        return instance;
    }

    private SipManager(Context context)
    {
        Logger.info("SipManager.create()");
        this.context = context;
        callsManager = new SipCallsManager(this.context);
        statusManager = new CodecSettings();
        contactsManager = new SipAudioManager(this.context);
        messagesManager = new SipMessagesManager();
        linkManager = new SiplinkManager();
        notificationManager = new MwiSipManager(this.context);
        presenceManager = new RlmiPresenceManager(this.context);
        // The messages manager listens to presence events. Only presenceManager, userManager and
        // featureManager are passed to addComponent; the others are reached through the getters.
        presenceManager.addListener(messagesManager);
        addComponent(presenceManager);
        serversManager = new SipServersManager(this.context);
        userManager = new SipContactsSyncManager(this.context);
        addComponent(userManager);
        featureManager = new AvatarManager();
        addComponent(featureManager);
        sipAttachmentManager = new AttachmentType(this.context);
    }

    @Override
    public synchronized void open(boolean autoRegister)
    {
        // Without internet, nothing is opened, autoRegister is not updated and the service is not
        // started.
        if (VippieApplication.isInternetAvailable())
        {
            Logger.debug("SipManager opening...");
            this.autoRegister = autoRegister;
            // Call receivers are registered before the service is started.
            callsManager.registerReceivers(this);
            statusManager.setListener(this);
            contactsManager.setListener(this);
            messagesManager.setListener(this);
            linkManager.setListener(this);

            userManager.open3();
            // The servers manager is initialised with true only when the app is not running.
            serversManager.init(!VippieApplication.isAppRunning());

            presenceManager.start();
            featureManager.start();

            String name = SipService.class.getName();
            // The static handler is set before the service starts, so the service's broadcasts
            // forwarded by SipServiceReceiver reach this manager. A broadcast that arrives while
            // the handler is null is only logged.
            SipServiceReceiver.handler = this.handler;
            try
            {
                Logger.debug("SipManager starting service...");
                // A failure to start the service is only logged at debug level, and open still
                // returns normally.
                context.startService(new Intent().setClassName(context, name));
            }
            catch (Exception e)
            {
                Logger.debug(e);
            }
        }
        else
        {
            Logger.debug("SipManager: opening skipped. Internet connection is not available.");
        }
    }

    synchronized void bindToService()
    {
        Logger.info("SipManager service initialized, binding to service...");
        // A second bind is refused: while the static service reference is set, this throws
        // IllegalStateException instead of binding again.
        if (service != null)
        {
            throw new IllegalStateException("SipManager already bound");
        }
        else
        {
            context.bindService(new Intent(context, SipService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            return;
        }
    }

    @Override
    public void close()
    {
        Logger.debug("SipManager closing");
        // Registration state is set to 0 first. Each teardown step below has its own try, so one
        // failure does not stop the rest.
        setRegistrationState(0);

        try
        {
            callsManager.unregisterReceivers();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            statusManager.initialize();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            contactsManager.reset();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            messagesManager.reset();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            linkManager.reset();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            presenceManager.stop();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            notificationManager.unsubscribe();
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            // Failures are caught as RegistrationException and logged. The receiver and the
            // service binding are still released after it.
            unregister();
        }
        catch (RegistrationException e)
        {
            Logger.debug("SipManager error while unregistering: " + e);
        }
        try
        {
            // Throws IllegalArgumentException when onOpen never registered the receiver. That case
            // is expected and only logged.
            context.unregisterReceiver(regStateReceiver);
        }

        catch (IllegalArgumentException e)
        {
            Logger.debug("Reciver was not registered");
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        try
        {
            // IllegalArgumentException here means the connection was not bound, which is logged
            // and otherwise ignored.
            context.unbindService(serviceConnection);
        }
        catch (IllegalArgumentException e)
        {
            Logger.debug("SipManager Unbinding is not possible");
        }
        catch (Exception e)
        {
            Logger.debug(e);
        }
        int delay = 1000;
        Logger.debug(String.format("SipManager deinit service in %d ms", delay));
        // The service is asked to deinitialise after 1000 ms through the "delay" extra. Then the
        // static reference is cleared and the base state reset before super.close runs.
        context.sendBroadcast(new Intent("com.dalromex.callsapp.service.SERVICE_DEINIT").putExtra("delay", delay));
        service = null;
        resetState();
        super.close();
    }

    @Override
    public void register(SipAccount account) throws RegistrationException
    {
        // The checks run under the lock but the stack work below does not. A register call made
        // while another is in progress or already done returns at once.
        synchronized (this)
        {
            if (isRegistering())
            {
                Logger.warn("SipManager - register call ignored, already registering");
                return;
            }
            if (isRegistered())
            {
                Logger.warn("SipManager - register call ignored, already registered");
                return;
            }
            if (!autoRegister)
            {
                // When auto-registration is off, the request is recorded as explicitly requested.
                setRegistrationRequested(true);
            }
        }

        try
        {
            Logger.debug("SipManager calling sip stack registration...");
            super.register(account);
            // Any failure, including a null service reference before binding, sets the
            // registration state to -1 and is rethrown wrapped in RegistrationException.
            service.configureAccount(account.username, account.authUsername, account.domain, account.transport, account.password, account.displayName, true, autoRegister);
            Logger.debug("SipManager sip stack registered");
            // MWI subscription happens only after stack registration and account configuration
            // have both succeeded.
            notificationManager.subscribe(this);
        }
        catch (Exception e)
        {
            setRegistrationState(-1);
            throw new RegistrationException(e);
        }
        return;
    }

    @Override
    public synchronized void unregister() throws RegistrationException
    {
        // Calling this when not registered does nothing, so close can call it without checking
        // first.
        if (!isRegistered())
        {
            return;
        }
        Logger.debug("SipManager - unregistering...");
        try
        {
            // The service is reconnected only when bound. The registration state ends at 0 whether
            // unregistering succeeds or fails.
            if (service != null)
            {
                service.reconnect();
            }
            super.unregister();
            Logger.debug("SipManager - unregistered");
            notificationManager.unsubscribe();
        }
        catch (Exception e)
        {
            setRegistrationState(0);
            throw new RegistrationException(e);
        }
        setRegistrationState(0);
    }

    @Override
    public CallsManager getCallsManager()
    {
        return callsManager;
    }

    @Override
    public StatusManager getStatusManager()
    {
        return statusManager;
    }

    @Override
    public ContactsManager getContactsManager()
    {
        return contactsManager;
    }

    @Override
    public MessagesManager getMessagesManager()
    {
        return messagesManager;
    }

    @Override
    public LinkManager getLinkManager()
    {
        return linkManager;
    }

    @Override
    public MwiManager getNotificationManager()
    {
        return notificationManager;
    }

    @Override
    public PresenceManager getPresenceManager()
    {
        return presenceManager;
    }

    @Override
    public SipServersManager getServersManager()
    {
        return serversManager;
    }

    @Override
    public SipContactsSyncManager getUserManager()
    {
        return userManager;
    }

    @Override
    public AvatarManager getFeatureManager()
    {
        return featureManager;
    }

    @Override
    public AttachmentType getAttachmentManager()
    {
        return sipAttachmentManager;
    }

    @Override
    protected void onOpen()
    {
        Logger.debug("SipManager onOpen");
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                // Same flag rule as the call receivers. A registration failure is logged, and
                // super.onOpen still runs.
                context.registerReceiver(regStateReceiver, new IntentFilter("com.dalromex.callsapp.REGSTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                context.registerReceiver(regStateReceiver, new IntentFilter("com.dalromex.callsapp.REGSTATE_CHANGED"));
            }
            Logger.debug("SipManager registered regStateReceiver");
        }
        catch (Exception e)
        {
            Logger.warn("SipManager regStateReceiver registration error: " + e);
        }
        super.onOpen();
    }

    @Override
    public boolean isAutoRegister()
    {
        return autoRegister;
    }

    public static ISipService getService()
    {
        return service;
    }

    public static class SipServiceReceiver extends BroadcastReceiver
    {
        /**
         * Static and shared by every receiver instance. It stays null until SipManager.open sets
         * it.
         */
        public static Handler handler;

        @Override
        public void onReceive(Context ctx, Intent intent)
        {
            Logger.debug("SipManager service broadcast received: " + intent);
            Handler handler = SipServiceReceiver.handler;
            if (handler != null)
            {
                // Each broadcast becomes a message with what 0 and the action string as obj, so it
                // is handled on the handler's thread instead of inside onReceive.
                Message msg = handler.obtainMessage(0, intent.getAction());
                handler.sendMessage(msg);
            }
            else
            {
                Logger.warn("SipManager: no bind handler set");
            }
        }
    }
}
