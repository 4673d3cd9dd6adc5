package com.dalromex.callsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.dalromex.callsapp.callslog.CallsLogStore;
import com.dalromex.callsapp.contacts.ContactsRepository;
import com.dalromex.callsapp.messages.MessageManager;
import com.dalromex.callsapp.service.SipService;
import com.dalromex.callsapp.service.pjsip.PJSIPException;
import com.dalromex.callsapp.service.pjsip.PJSIPManager;
import com.dalromex.callsapp.settings.SettingsManagerImpl;
import com.dalromex.callsapp.sip.SipManager;
import com.dalromex.callsapp.sip.SipServersManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mediastore.MediaStoreProvider;
import phonebook.PhoneBookProvider;
import webapi.WebApiServer;

/**
 * What a device gives the app and the host here, Robolectric, lacks: the web API stand-in, the
 * phone book, the media store, and services that start and bind when the app asks. Robolectric
 * also keeps one process for all runs, so the app's singletons are cleared after each, and what
 * the app wrote on the shared storage goes with its data.
 */
public final class AppHost {
    /** What the app writes on the device's shared storage, at the fixed paths it names. */
    private static final String SDCARD = "/sdcard/Vippie";
    private static ServiceController<SipService> sipService;

    private static void clear(Object[][] statics) throws ReflectiveOperationException {
        for (Object[] value : statics) {
            Field field = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
            field.setAccessible(true);
            field.set(null, value[2]);
        }
    }

    public static void setUp() throws Exception {
        // Robolectric keeps the statics of runs before, which a new process makes anew.
        clear(new Object[][] { { SipManager.class, "instance", null }, { MessageManager.class, "instance", null },
                { CallsLogStore.class, "instance", null }, { ContactsRepository.class, "instance", null }, { PJSIPManager.class, "initialized", false } });
        // The application's onTerminate shut the last run's background queue down.
        VippieApplication.executor = Executors.newSingleThreadExecutor();
        SettingsManagerImpl.clearInstance();
        SipServersManager.clearServers();
        WebApiServer.start();
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBookProvider.class).create(contacts);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);
        // Android does not call onServiceDisconnected on unbind; Robolectric does by default.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The process ends: the SIP service and engine stop, the database closes, the data goes, the app's shared files too. */
    public static void tearDown() {
        ServiceController<SipService> service = sipService;
        sipService = null;
        if (service != null) {
            service.destroy();
        }
        try {
            PJSIPManager.release();
        } catch (PJSIPException e) {
            throw new IllegalStateException(e);
        }
        DatabaseHelper.closeDatabase();
        Application app = RuntimeEnvironment.getApplication();
        for (String file : app.fileList()) {
            app.deleteFile(file);
        }
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        delete(new File(SDCARD));
        SettingsManagerImpl.clearInstance();
        SipServersManager.clearServers();
        // The next run's application starts its services anew, on its own context, with none of its screens shown.
        try {
            clear(new Object[][] { { VippieApplication.class, "started", false }, { VippieApplication.class, "keepAliveTimer", null },
                    { VippieApplication.class, "serviceHandler", null }, { VippieApplication.class, "connectionReceiver", null }, { VippieApplication.class, "activityVisible", false } });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** Idles the main looper until the condition holds or ten seconds pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** Starts and binds the SIP service once the app has asked for it, as Android would. */
    public static ServiceController<SipService> startSipService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] start = new Intent[1];
        await(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        ServiceController<SipService> service = Robolectric.buildService(SipService.class, start[0]).create();
        shadowOf(app).setComponentNameAndServiceForBindService(start[0].getComponent(), service.get().onBind(start[0]));
        service.startCommand(0, 1);
        return sipService = service;
    }
}
