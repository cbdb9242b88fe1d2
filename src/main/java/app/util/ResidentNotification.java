/*
 * Posts a notification that stays on screen, with HTML description text and button text, and opens
 * the home screen when tapped. The builder and manager are kept in statics so the text and the tap
 * action can be changed in place later, each change posting id 1 again. After every 100 text
 * updates the notification is rebuilt from scratch and the counter is reset.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.callevex.video.home.HomeActivity;

public class ResidentNotification {
    /**
     * Counts in-place text updates since the last full rebuild.
     */
    private static int updateCount = 0;
    private static Notification.Builder builder;
    private static NotificationManager manager;

    //常驻桌面
    public static Notification showResidentNotification(Context mContext, String desc, String btnText) {
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1",
                    "清理快捷工具", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId("1");
        }

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.music_notification_layout);

        // NEW_TASK is needed to start an activity from outside an activity. The extra passes
        // action=start_home.
        Intent startHomeIntent = new Intent(mContext, HomeActivity.class);
        startHomeIntent.putExtra("action", "start_home");
        startHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        remoteViews.setOnClickPendingIntent(R.id.lay_home, PendingIntent.getActivity(mContext, 1, startHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // desc is parsed as HTML, so tags such as <b> in it are rendered.
        remoteViews.setTextViewText(R.id.tv_desc, Html.fromHtml(desc));
        remoteViews.setTextViewText(R.id.tv_btn, btnText);

        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.logo);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setPriority(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(null, null);
        } else {
            builder.setSound(null);
        }

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // This uses id 1 and channel "1", the same as NotificationHelper, so posting either one
        // replaces the other's notification.
        manager.notify(1, notification);
        return notification;
    }

    public static void updateNotificationText(String desc, String btnText) {
        // Worked case: on the 100th call the count goes from 99 to 100 and the text is updated in
        // place. The check below then rebuilds with the same text and sets the count back to 0.
        if ((manager != null) && (builder != null) && (updateCount  < 100)) {
            updateCount++;
            Logger.d("notification_resident_now_garbage", "update");
            RemoteViews remoteViews = builder.build().contentView;
            remoteViews.setTextViewText(R.id.tv_desc, Html.fromHtml(desc));
            remoteViews.setTextViewText(R.id.tv_btn, btnText);
            manager.notify(1, builder.build());
        }
        if (updateCount >= 100) {
            // No context is passed in, so the rebuild uses the application context.
            showResidentNotification(BaseApplication.getContext(), desc, btnText);
            updateCount = 0;
        }
    }

    /**
     * Changes the home tap target. When ifClickOpen is true the tap opens home with action
     * start_home; when false, the target is an empty Intent. Like the first post, it uses request
     * code 1 and posts under id 1.
     */
    public static void updateClickAction(Context mContext, boolean ifClickOpen) {
        if (mContext == null || manager == null || builder == null) {
            return;
        }
        Logger.d("notification_resident_now_garbage", "update");
        RemoteViews remoteViews = builder.build().contentView;
        Intent intent = new Intent(mContext, HomeActivity.class);
        if (ifClickOpen) {
            intent.putExtra("action", "start_home");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent();
        }
        remoteViews.setOnClickPendingIntent(R.id.lay_home, PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(1, builder.build());
    }

}
