/*
 * Handles notification button broadcasts. The lighting action toggles the light through
 * LightingHelper and records a click event. Any other action opens HomeActivity with that action,
 * collapses the status bar and cancels the matching clean notification. The lighting icon is
 * refreshed after every broadcast, even when the action is null.
 */
package com.callevex.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevex.video.home.HomeActivity;

import util.LightingHelper;
import app.util.NotificationHelper;
import app.util.EventTracker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

public class NotificationReceiver extends BroadcastReceiver {

    private boolean lightingOn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null) {
            if (Objects.equals(action, "action_open_lighting")) {
                if (LightingHelper.isSupported()) {
                    if (LightingHelper.isOn()) {
                        // When the helper reports the light already on, the flag is forced true so
                        // the branch below turns it off; otherwise the flag's current value
                        // decides.
                        lightingOn = true;
                    }
                    if (!lightingOn) {
                        LightingHelper.turnOn();
                    } else {
                        LightingHelper.turnOff();
                    }
                    lightingOn = !lightingOn;
                    HashMap<String, String> trackParams = new HashMap<>();
                    trackParams.put("type", "lighting");
                    EventTracker.trackEvent("u_click_clean_item", trackParams);
                }
            } else {
                HomeActivity.startMainActivity(context, action);
                collapseStatusBar(context);
                if (Objects.equals(action, "action_clean")) {
                    NotificationHelper.cancelCleanGarbageNotification();
                } else if (Objects.equals(action, "action_quick")) {
                    NotificationHelper.cancelCleanRamNotification();
                }
            }

        }
        NotificationHelper.updateLightingIcon(action);
    }

    public static void collapseStatusBar(Context context) {

        try {

            // The status bar service is reached by reflection on its collapsePanels method. Any
            // failure, including a null service, is caught and only printed, so broadcast handling
            // continues.
            Object statusBarService = context.getSystemService("statusbar");

            Class<?> statusbarManager = statusBarService.getClass();

            Method collapse = statusbarManager.getMethod("collapsePanels");

            collapse.invoke(statusBarService);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }
}
