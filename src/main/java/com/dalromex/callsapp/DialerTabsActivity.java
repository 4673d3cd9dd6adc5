/*
 * Runs the app's main five-tab screen and the popup menu opened from its fifth tab. onCreate
 * starts services and adds the contacts, messages, dialer, calls log and more tabs in that fixed
 * order. It then replaces each indicator's click handling and picks the starting tab from the
 * launching intent. Last, it either starts a background hello check or triggers registration. Tab
 * highlighting is drawn by hand in selectTab and updateTabSelection. The popup state built by
 * showMoreMenu (moreMenu, moreMenuShowing, statusController, profileListener) is read again by
 * onTabChanged, onBackPressed and onPause, and the static package helpers reset or adjust it from
 * outside.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalromex.callsapp.callslog.CallsLogActivity;
import com.dalromex.callsapp.contacts.ContactsActivity;
import com.dalromex.callsapp.dialer.DialerActivity;
import com.dalromex.callsapp.dialer.RegistrationStatusIndicator;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.dalromex.callsapp.features.avatar.PresenceListener;
import com.dalromex.callsapp.features.profile.ProfileService;
import com.dalromex.callsapp.messages.MsgThreadsActivity;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.util.IntentHelper;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialerTabsActivity extends VippieTabsActivity implements TabHost.OnTabChangeListener {

    /**
     * Static and set in onCreate, so it is null before the first onCreate and afterwards holds the
     * host of the most recently created instance; restoreCurrentTab reads it from here.
     */
    public static TabHost tabHost;

    Context context;

    /**
     * Null until showMoreMenu builds the popup; clearMoreMenu sets it back to null.
     */
    PopupWindow moreMenu = null;
    /**
     * Registered with the feature manager only when showMoreMenu finds no stored avatar; onPause
     * removes it in every case, including while it is still null.
     */
    PresenceListener profileListener;

    /**
     * Created and registered by showMoreMenu, and unregistered in onPause if it exists.
     */
    RegistrationStatusIndicator statusController;
    ImageView statusIcon = null;
    /**
     * True from the end of showMoreMenu until clearMoreMenuShowing resets it; onTabChanged and
     * onBackPressed dismiss the popup only while this is true and moreMenu is set.
     */
    boolean moreMenuShowing = false;

    Handler handler = new UpdateDialogHandler(this);

    /**
     * Refreshes the window with update() before dismissing it; the window must not be null.
     */
    static void dismissPopup(PopupWindow window) {
        window.update();
        window.dismiss();
    }

    // true when the first differing part of the current version is lower than the latest one
    static boolean isOutdated(String[] current, String[] latest) {
        // Compares part by part as integers. The loop stops at the first part where current is
        // higher (result false) or lower (result true). So {1,2,5} against {1,3,0} gives true at
        // index 1, {2,0} against {1,9} stops at index 0 with false, and equal versions give false.
        // Every compared part must parse as an integer or Integer.valueOf throws, and current
        // needs at least as many parts as latest while the parts stay equal.
        boolean outdated = false;
        for (int i = 0; i < latest.length
                && Integer.valueOf(current[i]).intValue() <= Integer.valueOf(latest[i]).intValue(); i++) {
            if (Integer.valueOf(current[i]).intValue() < Integer.valueOf(latest[i]).intValue()) {
                outdated = true;
                break;
            }
        }
        return outdated;
    }

    static void showMoreTabSelected(DialerTabsActivity activity) {
        activity.setMoreTabIcon(true);
    }

    static View selectMoreTab(DialerTabsActivity activity) {
        // Only repaints the more indicator as selected; TabHost's current tab does not change.
        return activity.selectTab(4);
    }

    static void openMarket(DialerTabsActivity activity) {
        // ACTION_VIEW on a market: URI opens the store listing; startActivity throws if no
        // installed app handles that scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.jalvatra.vippie2"));
        activity.startActivity(intent);
    }

    /**
     * Resets the field and returns the cleared value, as do the two helpers below.
     */
    static PopupWindow clearMoreMenu(DialerTabsActivity activity) {
        activity.moreMenu = null;
        return null;
    }

    static ImageView clearStatusIcon(DialerTabsActivity activity) {
        activity.statusIcon = null;
        return null;
    }

    static boolean clearMoreMenuShowing(DialerTabsActivity activity) {
        activity.moreMenuShowing = false;
        return false;
    }

    static void restoreCurrentTab(DialerTabsActivity activity) {
        // selectTab only repaints indicators, so getCurrentTab still names the tab shown before
        // the menu; this moves the highlight back to it and turns the more icon off.
        int currentTab = tabHost.getCurrentTab();
        activity.setMoreTabIcon(false);
        activity.selectTab(currentTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("TabsActivity.OnCreate");
        context = this;

        // Services are started before the SIP manager is queried further down.
        VippieApplication.startServices();

        setContentView(R.layout.dialer_tab_activity);
        // Stores the host in the static field before bindTabClicks and the helpers use it.
        tabHost = getTabHost();

        tabHost.setFadingEdgeLength(0);
        tabHost.setOnTabChangedListener(this);

        try {
            // not available on older platform versions
            tabHost.getTabWidget().setLeftStripDrawable(R.drawable.tab_strip);
            tabHost.getTabWidget().setRightStripDrawable(R.drawable.tab_strip);
        } catch (java.lang.NoSuchMethodError e) {

        }
        // Fixes the tab bar height to the tab_host_height dimension across the full width.
        tabHost.getTabWidget()
                .setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                getResources().getDimensionPixelSize(R.dimen.tab_host_height)));
        tabHost.getTabWidget().setGravity(Gravity.CENTER);

        // Tabs are added in a fixed order, giving indices 0 contacts, 1 messages, 2 dialer, 3
        // calls log and 4 more. bindTabClicks, setMoreTabIcon, selectMoreTab and the start tab
        // choice below all depend on these indices.
        Drawable drawable = getResources().getDrawable(R.drawable.tab_contacts_selector);
        TabHost.TabSpec contactsTab = tabHost.newTabSpec("TAB_CONTACTS").setIndicator("", drawable)
                .setContent(new Intent(this, ContactsActivity.class));

        tabHost.addTab(contactsTab);

        Intent intent = getIntent();
        Intent msgThreadsIntent = new Intent(this, MsgThreadsActivity.class);
        // The launching intent's data is copied into the messages and dialer tab intents so those
        // tabs receive it when first created.
        IntentHelper.copyIntentData(intent, msgThreadsIntent);

        drawable = getResources().getDrawable(R.drawable.tab_msg_threads_selector);
        TabHost.TabSpec messagesTab = tabHost.newTabSpec("TAB_MESSAGES").setIndicator("", drawable)
                .setContent(msgThreadsIntent);

        tabHost.addTab(messagesTab);

        Intent dialerIntent = new Intent(this, DialerActivity.class);
        IntentHelper.copyIntentData(intent, dialerIntent);

        drawable = getResources().getDrawable(R.drawable.tab_dialer_selector);
        TabHost.TabSpec dialerTab = tabHost.newTabSpec("TAB_DIALPAD").setIndicator("", drawable)
                .setContent(dialerIntent);

        tabHost.addTab(dialerTab);

        drawable = getResources().getDrawable(R.drawable.tab_calls_log_selector);
        TabHost.TabSpec callsTabTab = tabHost.newTabSpec("TAB_CALLSLOG").setIndicator("", drawable)
                .setContent(new Intent(this, CallsLogActivity.class));

        tabHost.addTab(callsTabTab);

        drawable = getResources().getDrawable(R.drawable.tab_more_selector);
        // The more tab shows the empty placeholder activity, since its click opens the popup menu
        // instead of switching content.
        TabHost.TabSpec emptyTab = tabHost.newTabSpec("TAB_MORE").setIndicator("", drawable)
                .setContent(new Intent(this, EmptyActivity.class));

        tabHost.addTab(emptyTab);



        // Must run after all five tabs exist, because it reads indicator child 4.
        bindTabClicks();

        // Default is the dialer (2). A messages action, or a CALLED_FROM_NOTIFICATION_BAR_STATE
        // extra of 3, opens messages (1). Any other extra value, or no extra (read as 0), keeps 2.
        int tabNumber = 2;
        String action = intent.getAction();
        if (IntentHelper.isMessagesAction(action))
            tabNumber = 1;
        else {
            int callState = intent.getIntExtra("CALLED_FROM_NOTIFICATION_BAR_STATE", 0);
            switch (callState) {
                case 3: {
                    tabNumber = 1;
                }
            }
        }
        tabHost.setCurrentTab(tabNumber);
        VippieApplication.setAppRunning(true);

        // When the app is not visible, the hello check runs on a new thread; otherwise
        // registration is started through the screen receiver if the SIP manager is not yet
        // registered.
        if (!VippieApplication.isActivityVisible()) {
            HelloCheckRunnable checkRunnable = new HelloCheckRunnable(this);
            Thread helloThread = new Thread(checkRunnable);
            helloThread.start();
        } else { // activity is visible but still not registered
            if (!VippieApplication.getSipManager().isRegistered()) {
                Logger.debug("DialerTAbsActivity.onCreate register is triggered");
                VippieApplication.registerScreenReceiver();
            }
        }

        // The null check comes first so equals is never called on a null action; the intent goes
        // to IntentHelper unless its action equals that notification string.
        if (getIntent().getAction() == null
                || !getIntent().getAction().equals("CALLED_FROM_NOTIFICATION_BAR_STATE")) {
            this.handleIntent(this.getIntent());

            Logger.debug("DialerTabsActivity: OnCreate end");
        }
    }

    /**
     * Replaces each indicator's click handling: index 4 toggles the more menu, and every other
     * index gets a listener that is given its own position.
     */
    private void bindTabClicks() {
        TabWidget tabWidget = tabHost.getTabWidget();

        // bind click event to the more tab
        View view = tabWidget.getChildAt(4);
        view.setOnClickListener(new MenuToggleListener(this));

        for (int index = 0; index < tabWidget.getChildCount(); index++) {
            if (index == 4) {
                continue;
            }
            view = tabWidget.getChildAt(index);
            view.setOnClickListener(new TabSelectListener(this, index));
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("TabsActivity.onResume");
        super.onResume();
        VippieApplication.setForeground(true);
        try {
            // Any exception while unregistering the active calls listener is logged so that resume
            // still completes.
            new ActiveCallsListener(this).unregister();
        } catch (Exception e) {
            Logger.warn("DialerTabsActivity restoreCallingActivity error: " + e);
        }
        Logger.debug("TabsActivity.onResume end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("TabsActivity.onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
        Logger.debug("TabsActivity.onNewIntent end");
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            IntentHelper helper = new IntentHelper(this);
            helper.handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // statusController stays null until the menu has been opened once.
        if (statusController != null) {
            statusController.unregister();
        }

        // removeListener is called whether or not profileListener was ever set.
        VippieApplication.getSipManager().getFeatureManager().removeListener(profileListener);
        VippieApplication.checkForegroundTask();
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.verbose("Tab changed to: " + tabId);
        // Each tab change repaints the indicators and closes an open more menu.
        if (tabHost != null) {
            updateTabSelection();
            tabHost.setPressed(false);
        }
        if (moreMenuShowing && moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    /**
     * Clears the selected look from every indicator, then applies it to TabHost's current tab;
     * unlike selectTab, it always follows the real current tab.
     */
    private void updateTabSelection() {
        TabWidget tabWidget = getTabWidget();
        View child;

        for (int index = 0; index < tabWidget.getChildCount(); index++) {
            child = tabWidget.getChildAt(index);
            child.setBackgroundResource(R.drawable.tab_bg);
            setTabLabelSelected(false, child);
        }

        child = tabWidget.getChildAt(tabHost.getCurrentTab());
        child.setBackgroundResource(R.drawable.tab_bg_selected);
        setTabLabelSelected(true, child);
    }

    /**
     * Swaps the icon in the more indicator's android.R.id.icon view; that view must exist and be
     * an ImageView, or the cast fails.
     */
    private void setMoreTabIcon(boolean isOn) {
        Resources res = getResources();
        View moreTab = getTabWidget().getChildAt(4);
        ImageView icon = (ImageView) moreTab.findViewById(android.R.id.icon);

        if (isOn) {
            icon.setImageDrawable(res.getDrawable(R.drawable.tab_more_selected));
        } else {
            icon.setImageDrawable(res.getDrawable(R.drawable.tab_more));
        }
    }

    /**
     * Repaints indicators only, leaving TabHost's current tab unchanged; index must be a valid
     * child index, or getChildAt returns null and the background call fails.
     */
    private View selectTab(int index) {
        TabWidget tabWidget = getTabWidget();
        View view;

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            view = tabWidget.getChildAt(i);
            view.setBackgroundResource(R.drawable.tab_bg);
            setTabLabelSelected(false, view);
        }

        view = tabWidget.getChildAt(index);
        view.setBackgroundResource(R.drawable.tab_bg_selected);

        setTabLabelSelected(true, view);

        return view;
    }

    private void setTabLabelSelected(boolean isSelected, View tab) {
        View tv = tab.findViewById(android.R.id.title);
        // Indicators without a TextView title are skipped; the 0.7 horizontal text scale is
        // reapplied on every call, whether or not the tab is selected.
        if (tv != null && tv instanceof TextView) {
            TextView tv1 = (TextView) tv;
            if (isSelected)
                tv1.setTextColor(getResources().getColor(R.color.tab_label_color_selected));
            else
                tv1.setTextColor(getResources().getColor(R.color.tab_label_color_unselected));

            tv1.setTextScaleX((float) .7);
        }
    }



    @Override
    public void onDestroy() {
        Logger.debug("TabsActivity.onDestroy");


        // Clears the foreground flag that onResume sets, before the base class unregisters its
        // finish receiver.
        VippieApplication.setForeground(false);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Logger.info("DialerTabsActivity: back pressed");
        // Back first closes an open more menu; only when none is showing does the activity handle
        // it normally.
        if (moreMenu != null && moreMenuShowing) {
            moreMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts os and dv (the app version name) as form fields to the hello URL and returns the
     * server's reply, or null if the post throws. The request runs on the calling thread, so it
     * belongs off the UI thread.
     */
    static String sendDeviceInfo(){

        String SERVER_HELLO_URL = "https://api.dialer.example/hello.ashx";
        String os = "and";
        String dv = VippieApplication.getVersionName();
        String retStr = null;

        // Upload this device information to server
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("os", os));
        nameValuePairs.add(new BasicNameValuePair("dv", dv));

        HttpFormPoster httpFormPoster = new HttpFormPoster();

        try{
            retStr = httpFormPoster.post(nameValuePairs, SERVER_HELLO_URL, null);
        }catch (Exception e){
            Logger.info("Error setting voicemail attachmend send email ", e);
        }
        return retStr;
    }

    protected final void showMoreMenu(Context context, View anchor) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.more_new, null);

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Popup width is the display width minus (avatar container height minus shadow width), and
        // its height runs from the anchor's bottom edge to the display bottom. Example: a 720x1280
        // display, dimensions 120 and 20, and an anchor bottom of 200 give ss = 100 and a 620x1080
        // popup.
        int ss = getResources().getDimensionPixelSize(
                R.dimen.contacts_avatar_container_height)
                - getResources().getDimensionPixelSize(
                R.dimen.more_shadow_width);
        int h = getWindowManager().getDefaultDisplay().getHeight();
        int w = getWindowManager().getDefaultDisplay().getWidth();


        moreMenu = new PopupWindow(layout, w - ss, h - rect.bottom);
        statusIcon = (ImageView) layout.findViewById(R.id.contacts_info_status_icon);
        // The status indicator is registered here and unregistered in onPause.
        statusController = new RegistrationStatusIndicator(statusIcon);
        statusController.register();
        statusController.refreshStatus();

        PopupWindow popup = moreMenu;

        LinearLayout settings = (LinearLayout) layout.findViewById(R.id.more_settings_click_receiver);
        LinearLayout tellFriends = (LinearLayout) layout
                .findViewById(R.id.more_tell_friends_click_receiver);
        LinearLayout myProfile = (LinearLayout) layout.findViewById(R.id.more_my_profile_click_receiver);
        LinearLayout voicemail = (LinearLayout) layout.findViewById(R.id.more_voicemail_click_receiver);
        LinearLayout topUp = (LinearLayout) layout.findViewById(R.id.more_top_up_click_receiver);
        LinearLayout paypal = (LinearLayout) layout.findViewById(R.id.more_top_paypal_click_receiver);
        layout.findViewById(R.id.more_top_up);

        LinearLayout help = (LinearLayout) layout.findViewById(R.id.more_help_click_receiver);
        LinearLayout social = (LinearLayout) layout.findViewById(R.id.more_social_click_receiver);

        layout.findViewById(R.id.more_debug_click_receiver);

        RelativeLayout debugOptions = (RelativeLayout) layout.findViewById(R.id.more_debug);

        voicemail.setOnClickListener(new VoicemailMenuListener(this, popup));

        settings.setOnClickListener(new SettingsMenuListener(this, popup));

        topUp.setOnClickListener(new RatesMenuListener(this, popup));

        paypal.setOnClickListener(new RechargeMenuListener(this, popup));

        tellFriends.setOnClickListener(new TellFriendMenuListener(this, popup));

        social.setOnClickListener(new SocialMenuClickListener(this, popup));

        myProfile.setOnClickListener(new MyProfileMenuClickListener(this, popup));

        help.setOnClickListener(new HelpMenuClickListener(this, popup));

        // always hide debug menu
        debugOptions.setVisibility(View.GONE);

        ImageView avatarView = (ImageView) layout.findViewById(R.id.avatar_image);

        if (avatarView != null) {
            // A stored avatar is shown at once. Otherwise a listener is added to the feature
            // manager and an avatar sync is started so the image can arrive later; onPause removes
            // that listener.
            Bitmap bitmap = ProfileService.loadAvatar();
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                profileListener = new AvatarLoadListener(this, layout);
                AvatarManager avatarLoader = VippieApplication.getSipManager().getFeatureManager();
                avatarLoader.addListener(profileListener);
                avatarLoader.syncAvatars();


            }
        }


        EditText status = (EditText) layout.findViewById(R.id.contact_info_status);
        String id = "";
        // The status field is not focusable, so a tap goes to MoreStatusClickListener instead of
        // opening the keyboard; it starts with the account's SIP presence status.
        status.setFocusable(false);
        AccountInfo info = VippieApplication.getSettings();
        id = info.getSipPresenceStatus();
        status.setText(id);

        status.setOnClickListener(new MoreStatusClickListener(this, status, info));

        // The popup is not focusable, so key events such as back stay with the activity, where
        // onBackPressed dismisses it; touches outside it reach the activity instead of closing it.
        // Clipping is off, so it may extend past the window edges.
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.more_menu_animation);
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        popup.setClippingEnabled(false);

        Logger.debug("Contacts: clicked at x,y: " + rect.bottom + " , 0");
        popup.setOnDismissListener(new PopupDismissListener(this));
        // Placed at the top-right of the screen at y equal to the anchor's bottom, so it opens
        // just below the anchor; the showing flag is set only after this call.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, rect.bottom);

        moreMenuShowing = true;
    }

}
