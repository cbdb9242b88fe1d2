/*
 * Builds an ongoing notification that the user cannot clear, from a custom layout whose buttons
 * send broadcasts limited to this app. It registers one receiver for those actions. The builder
 * and manager are kept in statics so updateLightingIcon can re-post notification id 1 later and
 * the cancel methods can remove ids 1001 and 1002. Until showNotification has run, the update and
 * cancel methods do nothing.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import com.kgk.kxss.R;
import com.callevex.video.receiver.NotificationReceiver;

import util.LightingHelper;

public class NotificationHelper {

    /**
     * Together with the null check on notificationReceiver, this keeps the receiver from being
     * registered twice.
     */
    private static boolean isReceiverRegistered = false;

    private static NotificationReceiver notificationReceiver;
    private static Notification.Builder mBuilder;
    private static NotificationManager mManager;

    public static Notification showNotification(Context mContext) {
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(mContext);
        // From Android O a notification needs a channel. Channel "1" is created with no sound, and
        // the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1",
                    "清理快捷工具", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            mManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("1");
        }

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout);

        // Each button sends a broadcast with its own action string.
        Intent startHomeIntent = new Intent("action_start_home");
        Intent openLightningIntent = new Intent("action_open_lighting");
        Intent openQuickIntent = new Intent("action_quick");
        Intent cleanIntent = new Intent("action_clean");
        Intent wxIntent = new Intent("action_wx");
        Intent videoIntent = new Intent("action_video");
        String packageName = mContext.getPackageName();
        // setPackage limits delivery of these implicit broadcasts to this app.
        startHomeIntent.setPackage(packageName);
        openLightningIntent.setPackage(packageName);
        openQuickIntent.setPackage(packageName);
        cleanIntent.setPackage(packageName);
        wxIntent.setPackage(packageName);
        videoIntent.setPackage(packageName);

        // Different request codes give each action its own PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes an existing one, and FLAG_IMMUTABLE sets the mutability that Android 12 and
        // later require.
        remoteViews.setOnClickPendingIntent(R.id.lay_home, PendingIntent.getBroadcast(mContext, 1, startHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.lay_task, PendingIntent.getBroadcast(mContext, 6, openLightningIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.lay_joy, PendingIntent.getBroadcast(mContext, 2, openQuickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // lay_me uses the same action and request code 2 as lay_joy, so both get the same
        // PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.lay_me, PendingIntent.getBroadcast(mContext, 2, openQuickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.lay_lighting, PendingIntent.getBroadcast(mContext, 5, videoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        mBuilder.setContent(remoteViews);
        mBuilder.setSmallIcon(R.drawable.wx_logo);
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setPriority(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSound(null, null);
        } else {
            mBuilder.setSound(null);
        }

        Notification notification = mBuilder.build();
        // Assigning replaces whatever flags build() set with exactly ongoing and no-clear, so the
        // user cannot dismiss it.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        mManager.notify(1, notification);
        // Registration happens after the first post. Later calls rebuild the notification but skip
        // registration, because notificationReceiver is already set.
        registerReceiver(mContext);
        return notification;
    }

    private static void registerReceiver(Context mContext) {
        if (notificationReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_start_home");
            intentFilter.addAction("action_open_lighting");
            intentFilter.addAction("action_clean");
            intentFilter.addAction("action_quick");
            intentFilter.addAction("action_wx");
            intentFilter.addAction("action_video");
            notificationReceiver = new NotificationReceiver();
            if (!isReceiverRegistered) {
                isReceiverRegistered = true;
                // From Android 13, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from
                // this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(notificationReceiver, intentFilter);
                }
                Logger.d("NotificationUtils", "registerNotificationReceiver-------------");
            }
        }
    }

    /**
     * This refreshes the flashlight icon from LightingHelper.isOn() and ignores every other
     * action. It does nothing before showNotification has run.
     */
    public static void updateLightingIcon(String action) {
        if ((mManager == null) || (mBuilder == null)) {
            return;
        }
        switch (action) {
            case "action_open_lighting":
                RemoteViews remoteViews = mBuilder.build().contentView;
                if (LightingHelper.isOn()) {
                    remoteViews.setImageViewResource(R.id.img_lighting, R.drawable.ic_notification_lighting);
                } else {
                    remoteViews.setImageViewResource(R.id.img_lighting, R.drawable.ic_notification_light);
                }
                // Posting again under id 1 replaces the notification that is showing.
                mManager.notify(1, mBuilder.build());
                break;
            case "action_start_home":
            default:
                break;
        }
    }

    /**
     * Cancels id 1001. The manager is only set by showNotification, so before that this only logs.
     */
    public static void cancelCleanGarbageNotification() {
        Logger.d("NotificationUtils", "removeCleanGarbageNotification---------------showCleanGarbageNotificationId");
        if (mManager != null) mManager.cancel(1001);
    }

    public static void cancelCleanRamNotification() {
        Logger.d("NotificationUtils", "removeCleanGarbageNotification---------------showCleanRamNotificationId");
        // Same as the method above, but for id 1002.
        if (mManager != null) mManager.cancel(1002);
    }
}
