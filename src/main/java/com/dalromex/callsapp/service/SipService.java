/*
 * Android service that controls the SIP stack's lifetime through messages 1, 2 and 3, queued on a
 * ServiceHandler bound to a private HandlerThread looper, so they are handled one at a time in
 * order. Each start command queues INIT. Initialization sets the PJSIPManager context, takes two
 * static wifi locks, registers a not-exported receiver for SERVICE_DEINIT, starts a ServiceMonitor
 * and posts SERVICE_INITED or SERVICE_ALREADY_INITED. deinit releases these and then sets push
 * according to the settings. initPending connects the two: an INIT requested while a DEINIT is
 * queued runs again when deinit ends.
 */
package com.dalromex.callsapp.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.pjsip.PJSIPException;
import com.dalromex.callsapp.service.pjsip.PJSIPManager;
import com.dalromex.callsapp.service.pjsip.SipServiceBinder;
import com.jalvatra.monitor.ServiceMonitor;
import com.jalvatra.util.Logger;

public class SipService extends Service {
	
	/**
	 * Lock preventing network communication from going to sleep
	 */
	private static WifiLock wifiLock = null;
	/**
	 * Both lock fields are static, so they outlive one service instance and are shared by every
	 * instance.
	 */
	private static WifiLock highPerfWifiLock = null;
	
	private final SipServiceBinder binder = new SipServiceBinder();
	
	/**
	 * Receiver listening for the service deinit broadcast
	 */
	BroadcastReceiver deinitReceiver;
	
	/**
	 * Created on the first init and reused after that; started on each successful init and stopped
	 * in deinit.
	 */
	ServiceMonitor cpuWakeLock;
	
	private ServiceHandler handler;	
	private HandlerThread handlerThread = null;
	/**
	 * Set when INIT is requested while a DEINIT is queued. deinit clears it and calls
	 * scheduleInit, while scheduleDeinit clears it, so a newer DEINIT cancels the waiting INIT.
	 */
	private boolean initPending;
	
	/**
	 * Initializes the SIP stack, the deinit receiver and the wifi locks
	 */
	static void access$2000(SipService service) {
		// The context is set on every call, before the inited check, even when the stack is
		// already running.
		PJSIPManager.setContext(service);
		try {
			if(!service.isInited()) {
				Logger.verbose("SipService: Initializing...");
				service.acquireWifiLocks();
				if(service.deinitReceiver == null) {
					try {
						IntentFilter filter = new IntentFilter();
						filter.addAction("com.dalromex.callsapp.service.SERVICE_DEINIT");
						service.deinitReceiver = new ServiceDeinitReceiver(service);
						// From TIRAMISU on, the overload with an export flag is used and the
						// receiver is registered as not exported; older versions use the
						// two-argument overload.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							service.registerReceiver(service.deinitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
						} else {
							service.registerReceiver(service.deinitReceiver, filter);
						}
					} catch (Exception e) {
						Logger.error("SipService error while registering receiver");
						// A failed registration leaves the field null, so the next init tries to
						// register again.
						service.deinitReceiver = null;
					}
				}
				PJSIPManager.init();
				if(service.cpuWakeLock == null) {
					service.cpuWakeLock = new ServiceMonitor(service);
				}
				service.cpuWakeLock.start();
				Logger.info("SipService: Initialized");
				// postAction queues the broadcast on the handler, so it is sent from the handler
				// thread after the messages already queued.
				service.postAction("com.dalromex.callsapp.SERVICE_INITED");
			} else {
				Logger.warn("SipService: Already inited");
				service.postAction("com.dalromex.callsapp.SERVICE_ALREADY_INITED");
			}
		} catch (PJSIPException e) {
			// When init throws PJSIPException, neither action is posted and the failure is only
			// logged at debug level.
			Logger.debug(e);
		}
		Logger.verbose("SipService: Initializing - finished");
	}
	
	static void access$2100(SipService service, int delay) {
		service.scheduleDeinit(delay);
	}
	
	@Override
	public synchronized void onCreate() {
		Logger.info("SipService: onCreate pid: " + android.os.Process.myPid());
		super.onCreate();
		
		startForeground(8888, new Notification());
		
		Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// UncaughtHandler receives the previous default handler and replaces it for every thread
		// in the process.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this, defaultExceptionHandler));
		
		// The thread is created only when absent, but the handler is rebuilt around its looper on
		// every onCreate.
		if(handlerThread == null) {
			handlerThread = new HandlerThread("SipServiceThread", android.os.Process.THREAD_PRIORITY_DEFAULT);
			handlerThread.start();
		}
		
		handler = new ServiceHandler(this, handlerThread.getLooper());
	}
	
	private synchronized void scheduleInit() {
		// message codes: 1 INIT, 2 DEINIT, 3 FINISH
		if(handler.hasMessages(3)) {
			Logger.debug("SipService removed FINISH requests");
			handler.removeMessages(3);
		}
		
		// For example, if a start command arrives 100 ms into a 500 ms DEINIT delay, message 2 is
		// still queued, so initPending is set and deinit later calls scheduleInit.
		if(handler.hasMessages(2)) {
			initPending = true;
			Logger.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	private synchronized void scheduleDeinit(int delay) {
		Logger.debug("SipService scheduling DEINIT - delay:" + delay);
		// A waiting INIT is dropped even when this DEINIT itself is not queued because one is
		// already pending.
		initPending = false;
		
		// skip if deiniting is already scheduled
		if (!handler.hasMessages(2)) {
			// Message 2 is delayed by the given number of milliseconds; a repeated request while
			// one is pending keeps the first delay.
			handler.sendEmptyMessageDelayed(2, delay);
			Logger.debug("SipService scheduled DEINIT");
		} else {
			Logger.error("SipService DEINIT already scheduled");
		}
	}
	
	final synchronized void scheduleFinish() {
		Logger.debug("SipService scheduling FINISH");
		// FINISH is skipped while INIT is queued, and scheduleInit removes any queued FINISH, so
		// INIT takes priority in both orders.
		if(!handler.hasMessages(1)) {
			handler.sendEmptyMessage(3);
			Logger.debug("SipService scheduled finish");
		} else {
			Logger.debug("SipService FINISH not scheduled because of pending INIT");			
		}
	}
	
	final synchronized boolean isInited() {
		return PJSIPManager.isInitialized();
	}
	
	@Override
	public void onDestroy() {
		Logger.verbose("SipService: onDestroy");
		deinit();
		
		// Quitting stops the looper, so messages still queued on the handler, such as a delayed
		// DEINIT, are not handled.
		handlerThread.quit();
		handlerThread = null;
		
		super.onDestroy();
		Logger.verbose("SipService: onDestroy finished");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.verbose("SipService: onBind: " + intent);
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Logger.verbose("SipService: onUnbind: " + intent);
		return super.onUnbind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.verbose("SipService: onStartCommand: " + intent);
		scheduleInit();
		// START_STICKY asks the system to restart the service after it is killed; each start, even
		// with a null intent, queues another INIT.
		return START_STICKY;
	}
	
	final void deinit() {
		try {
			releaseWifiLocks();
			
			Logger.debug("SipService deiniting...");
			if(isInited()) {
				if(deinitReceiver != null) {
					try {
						unregisterReceiver(deinitReceiver);
					} catch (Exception e) {
						Logger.error("SipService error while unregistering receiver"); 
					}
					deinitReceiver = null;
				}
				
				Logger.verbose("SipService: Releasing...");
				if (cpuWakeLock != null) {
					cpuWakeLock.stop();
				}
				try {
					PJSIPManager.release();
				} catch (PJSIPException e) {
					Logger.debug(e);
				}
	
				// Push is switched on or off to match the current setting only after the stack is
				// released.
				if (VippieApplication.getSettings().isPushNotificationsEnabled()) {
					VippieApplication.enablePush();
				} else {
					VippieApplication.disablePush();
				}
				Logger.verbose("SipService: Releasing - finished");
				
				Logger.debug("SipService deinited");

			} else {
				Logger.warn("SipService deinit skipped - service not inited");
			}
			
			if(initPending) {
				Logger.debug("SipService scheduling waiting INIT");
				initPending = false;
				scheduleInit();
			}
		} catch (Exception e) {
			// An exception ends deinit early and is only logged, which also skips the initPending
			// replay above.
			Logger.error("SipService: Error while deiniting:" + e);
		}
	}
	
	private void postAction(String action) {
		handler.post(new BroadcastRunnable(this, action));
	}
	
	final synchronized void acquireWifiLocks() {
		// Each lock is created only when its static field is null, so repeated calls do not
		// acquire an existing lock a second time.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// WIFI lock
		if(wifiLock == null) {
			try {
				Logger.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
				// A new wifi lock is reference counted by default, so this single acquire matches
				// the single release in releaseWifiLocks.
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
				if(!wifiLock.isHeld()) {
					wifiLock.acquire();
					Logger.debug("SipService WIFI_MODE_FULL wifi lock acquired");
				}
			} catch (Exception e) {
				Logger.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
				// On failure the field is reset so the next call can try again, and the
				// high-performance lock below is still attempted.
				wifiLock = null;
			}
		}
		
		// High perf wifi lock
		if(highPerfWifiLock == null) {
			try {
				Logger.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
				highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
				if(!highPerfWifiLock.isHeld()) {
					highPerfWifiLock.acquire();
					Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
				}
			} catch (Exception e) {
				Logger.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
				highPerfWifiLock = null;
			}
		}
	}
	
	private synchronized void releaseWifiLocks() {
		if (wifiLock != null) {
			try {
				if(wifiLock.isHeld()) {
					wifiLock.release();
					wifiLock = null;
					Logger.debug("SipService WIFI_MODE_FULL wifi lock released");
				}
			} catch (Exception e) {
				Logger.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
			}
		}
		if (highPerfWifiLock != null) {
			try {
				if(highPerfWifiLock.isHeld()) {
					highPerfWifiLock.release();
					highPerfWifiLock = null;
					Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
				}
			} catch (Exception e) {
				Logger.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
			}
		}
	}
}
