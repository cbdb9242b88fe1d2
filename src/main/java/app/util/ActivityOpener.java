package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 奖励请求里带的设备ID和当天的活动序号
 */
public class ActivityOpener {

    public static String getBdDid() {
        return DeviceInfo.getDeviceId();
    }

    public static String getDeviceId() {
        return getBdDid();
    }

    public static String getActivityDate() {
        // Locale.US keeps the digits ASCII, so the key looks the same on every device.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Counts the requests of the given day: 1 for the first, 2 for the next, and so on.
     */
    public static int getActivityNum(String date) {
        // This is one counter per date key, so the third call with the same date returns 3 and a
        // new day starts again at 1.
        int num = SpUtils.getInt("file_activity_num", date, 0) + 1;
        SpUtils.putInt("file_activity_num", date, num);
        return num;
    }
}
