/*
 * Switches the torch through the camera service and remembers the last state it set; isSupported
 * asks the package manager for a flash feature.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import com.lannevel.box.BaseApplication;

/**
 * Camera torch on/off, with its current state.
 */
public class LightingHelper {
    /**
     * Tracks only calls made here; torch changes made by other apps do not update it.
     */
    private static boolean on = false;

    public static boolean isSupported() {
        return BaseApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isOn() {
        return on;
    }

    public static void turnOn() {
        setTorch(true);
    }

    public static void turnOff() {
        setTorch(false);
    }

    private static void setTorch(boolean enabled) {
        try {
            CameraManager manager = (CameraManager) BaseApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
            // Uses the first listed camera; with none listed, the index fails and the catch below
            // keeps the old state.
            manager.setTorchMode(manager.getCameraIdList()[0], enabled);
            on = enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
