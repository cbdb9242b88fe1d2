package app.util;

import java.util.UUID;

/**
 * 设备ID: 同意隐私协议后生成一次并保存, 之后每次启动读取
 */
public class DeviceIdStore {
    private static String deviceId = "";
    private static String userInfo = "";

    public static void ensureDeviceId() {
        if (JumpUtils.isEmpty(SpUtils.getString("file_device", "key_device_id", ""))) {
            SpUtils.putString("file_device", "key_device_id", UUID.randomUUID().toString());
        }
        refresh();
    }

    public static void refresh() {
        deviceId = SpUtils.getString("file_device", "key_device_id", "");
    }

    public static void setUserInfo(String json) {
        userInfo = json;
    }

    static String getDeviceId() {
        return deviceId;
    }
}
