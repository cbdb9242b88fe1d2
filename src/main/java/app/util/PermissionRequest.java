/*
 * Uses reflection to send a permission result to one method of the target activity. It first
 * chooses one annotation type from the grant results. It then walks the activity's class and its
 * superclasses for the first declared method that carries that type with the same request code,
 * and invokes it.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 权限申请结果分发到目标上标注了同一 requestCode 的方法:
 * 全部授予 -> @PermissionGranted, 被拒且不再询问 -> @PermissionNeverAskAgain, 其他拒绝 -> @PermissionDenied
 */
public class PermissionRequest {

    public static void dispatchResult(Activity target, int requestCode, String[] permissions, int[] grantResults) {
        Class<? extends Annotation> type = PermissionGranted.class;
        // A denial whose rationale can still be shown ends the scan. A never-ask-again denial is
        // kept, but a later plain denial replaces it. For example, [denied forever, denied] gives
        // PermissionDenied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                type = target.shouldShowRequestPermissionRationale(permissions[i])
                        ? PermissionDenied.class : PermissionNeverAskAgain.class;
                if (type == PermissionDenied.class) {
                    break;
                }
            }
        }
        // Subclass methods are checked before inherited ones, and only the first match runs. If
        // none matches, nothing happens.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null && requestCode(annotation) == requestCode) {
                    try {
                        method.setAccessible(true);
                        // The method is called with no arguments, so annotated methods must take
                        // none. An exception is logged and still ends the search.
                        method.invoke(target);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The annotation came from getAnnotation(type), so it is always one of the three types.
     */
    private static int requestCode(Annotation annotation) {
        if (annotation instanceof PermissionGranted) {
            return ((PermissionGranted) annotation).requestCode();
        } else if (annotation instanceof PermissionDenied) {
            return ((PermissionDenied) annotation).requestCode();
        }
        return ((PermissionNeverAskAgain) annotation).requestCode();
    }
}
