/*
 * Keeps the device ID in preferences under file_device/key_device_id and mirrors it in a static
 * field that DeviceInfo reads.
 */
package app.util;

import java.util.UUID;

/**
 * 设备ID: 同意隐私协议后生成一次并保存, 之后每次启动读取
 */
public class DeviceIdStore {
    private static String deviceId = "";

    public static void ensureDeviceId() {
        // A UUID is generated only when nothing is stored, so later calls keep the first ID.
        if (StringUtils.isEmpty(SpUtils.getString("file_device", "key_device_id", ""))) {
            SpUtils.putString("file_device", "key_device_id", UUID.randomUUID().toString());
        }
        refresh();
    }

    public static void refresh() {
        deviceId = SpUtils.getString("file_device", "key_device_id", "");
    }

    /** 用户信息无人读取, 不保存 */
    public static void setUserInfo(String json) {
    }

    static String getDeviceId() {
        return deviceId;
    }
}
