/*
 * Flags a call made less than one second after the previous one. The shared static timestamp is
 * updated on every call, so taps 800 ms apart all count as fast.
 */
package app.util;

/**
 * 快速点击后,防抖动方案
 */
public class ClickDebounce {

    private static long lastClickTime;

    //防抖动最小时间阀值(1000ms)
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();  //获取系统当前时间
        boolean flag = (currentTime - lastClickTime) < 1000;
        lastClickTime = currentTime;
        return flag;
    }
}
