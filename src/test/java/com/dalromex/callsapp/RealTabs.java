package com.dalromex.callsapp;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration (robolectric.properties): Android's own TabActivity, TabHost and TabSpec code
 * runs in place of Robolectric's simplified shadows, and the activities that tabs embed are
 * started by Robolectric, which has no ActivityThread to start them as Android does; the window of
 * each is shown inside the tab area, as a device shows it.
 */
public final class RealTabs {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        @RealObject
        private LocalActivityManager manager;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private final Set<Activity> shown = new HashSet<>();
        private Activity current;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                controller = Robolectric.buildActivity(type, intent);
                // As on a device: the window is the tab's content, not one of its own, with no title.
                Activity parent = ReflectionHelpers.getField(manager, "mParent");
                controller.get().getWindow().setContainer(parent.getWindow());
                controller.create().start().postCreate(null);
                started.put(id, controller);
            }
            // As on a device: while the tab activity is resumed, the tab left is paused and the one shown resumed.
            if (resumed && current != controller.get()) {
                dispatchPause(false);
                current = controller.get();
                dispatchResume();
            }
            current = controller.get();
            return current.getWindow();
        }

        /** The tab activity resumes, and with it the tab shown. */
        @Implementation
        protected void dispatchResume() {
            resumed = true;
            ActivityController<? extends Activity> controller = controllerOf(current);
            if (controller != null && !shown.contains(current)) {
                controller.resume();
                shown.add(current);
            }
        }

        /** The tab activity pauses, and with it the tab shown. */
        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            ActivityController<? extends Activity> controller = controllerOf(current);
            if (controller != null && shown.remove(current)) {
                controller.pause();
            }
        }

        private ActivityController<? extends Activity> controllerOf(Activity activity) {
            for (ActivityController<? extends Activity> controller : started.values()) {
                if (controller.get() == activity) {
                    return controller;
                }
            }
            return null;
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }
    }
}
