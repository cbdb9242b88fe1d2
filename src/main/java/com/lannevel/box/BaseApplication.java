/*
 * Sets up the application at start-up. Crash reporting and the WebView data directory are set up
 * in every process, but the networking, device, ad and tracking SDKs start only in the main
 * process, and onCreate then reports how long it took. Most steps check the "is_first_enter" flag
 * in "file_user_data", which reads as true when unset, so a first launch skips cookies, crash
 * reporting, OAID loading, analytics and the WebView core. Heavier set-up runs on a named
 * background task after the synchronous steps. Lifecycle callbacks record the current activity and
 * a started-activity count, and the application instance keeps a lazily built video cache server.
 */
package com.lannevel.box;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.MultiprocessSharedPreferences;
import com.appbox.retrofithttp.ConfigInterface;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.interceptors.GzipRequestInterceptor;
import com.appbox.retrofithttp.interceptors.HttpHeaderInterceptor;
import com.appbox.retrofithttp.interceptors.UrlCommonParamsInterceptor;
import com.appbox.retrofithttp.model.HttpHeaders;
import com.appbox.retrofithttp.model.HttpParams;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.callevex.video.home.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.AppInitializer;
import app.util.InitCallback;
import app.util.AdManager;
import app.util.DeviceIdStore;
import app.util.OaidLoader;
import app.util.FeatureFactory;
import app.util.AppInfoUtils;
import app.util.AppContext;
import app.util.Logger;
import app.util.SpUtils;
import app.util.VideoCacheServer;
import app.util.DeviceInfo;
import app.util.AccountManager;
import app.util.EventTracker;
import app.util.ActivityHolder;
import app.util.CustomerServiceLauncher;
import app.util.AppConfigUrls;
import app.util.BackgroundTask;
import app.util.AssetUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {

    /**
     * Assigned only by getProxy() on its first call, then reused for the life of the application
     * instance.
     */
    private VideoCacheServer proxyCache;//视频缓存代理
    //当前App打开的Activity数量
    private int startedActivityCount = 0;

    /**
     * Stays 0 unless the "is_first_enter_vivo" flag is still unset; in that case initOaid sets it
     * to the current wall-clock millis and stores it as local_used_time.
     */
    public long appTime = 0;
    /**
     * firstTime is the wall-clock millis at the start of onCreate; endTime is a duration measured
     * from it, not a timestamp.
     */
    public static long firstTime, endTime;

    /**
     * Filled by getHostContext(); once it is non-null, later calls return it without any
     * reflection.
     */
    private static Context hostContext;

    /**
     * Resolved once in onCreate. It is null before that, or when the process lookup finds no
     * match, and isUIProcess() is then false.
     */
    public static String processName;

    @Override
    public void onCreate() {
        super.onCreate();
        firstTime = System.currentTimeMillis();
        // System.loadLibrary throws UnsatisfiedLinkError if the native library is missing; nothing
        // here catches it, so onCreate stops at this point.
        System.loadLibrary("msaoaidsec");
        AesUtils.getInstance().init(this);
        disableHiddenApiWarning();
        AppContext.init(this, false);
        // The name decides which set-up runs below. While the first-enter flag is true,
        // getProcessName returns the main name in every process.
        processName =getProcessName(getApplicationContext(), android.os.Process.myPid());
        boolean isMainProcess = TextUtils.equals(processName, "com.kgk.kxss");
        // Crash uploads come only from the main process, but the reporter is set up in each
        // process once the first-enter flag has been cleared.
        initBugly(isMainProcess);
        setWebViewDataSuffix(processName);

        // Only the main process starts the SDKs; a null process name skips this block.
        if (processName != null && processName.equals("com.kgk.kxss")) {
            initSdks();
        }
        // endTime is elapsed millis, for example a start at 1,000 and a finish at 1,350 gives 350,
        // and that value is sent as both duration and wait_time.
        endTime = System.currentTimeMillis() - firstTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("duration", "" + endTime);
        map.put("wait_time", "" + endTime);
        EventTracker.trackEvent("b_application_create_end", map);

    }

    /**
     * Uses reflection on framework internals. The first block only looks up the String constructor
     * of PackageParser$Package and makes it accessible. The second sets mHiddenApiWarningShown to
     * true on the current ActivityThread, so the platform treats the hidden-API warning as already
     * shown. Each block catches its own exception and only prints the stack trace, so start-up
     * goes on where these members do not exist.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after onCreate has resolved the main process name; before that, or after a failed
     * lookup, it returns false.
     */
    public static boolean isUIProcess() {
        return !TextUtils.isEmpty(processName) && processName.equals("com.kgk.kxss");
    }

    /**
     * Skipped on a first launch. After that, on API 28 and above, each non-main process uses its
     * own process name as the WebView data directory suffix, so processes do not share one
     * directory.
     */
    private void setWebViewDataSuffix(String processName) {
        // 首次不执行
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28 && !"com.kgk.kxss".equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Steps run in a set order. Networking is configured before cookies, and lifecycle callbacks
     * are registered before the app initializer and the ad SDK. The ad config is seeded from
     * assets before OAID loading, whose callback starts AdManager.
     */
    private void initSdks() {
        // 获取android 机器信息
        DeviceInfo.init(this);
        initRetrofit();     // 初始化网络拦截器
        initCookies();
        /**
         *  生命周期回调
         */
        registerLifecycleCallbacks();
        AppInitializer.init(this);
        Logger.enabled = false;   //控制打印日志，需要打开修改为true
        initAdSdk();

        // 先初始化广告配置
        initAdConfig();
        // Both values are millis since onCreate began. For example, 200 before and 260 after sends
        // duration 260 and wait_time 60, which is the time spent inside initOaid itself.
        long beforeOaidTime = System.currentTimeMillis() - firstTime;
        initOaid();
        long afterOaidTime = System.currentTimeMillis() - firstTime;
        HashMap<String, String> mapAd = new HashMap<>();
        mapAd.put("duration", "" + afterOaidTime);
        mapAd.put("wait_time", "" + (afterOaidTime - beforeOaidTime));
        EventTracker.trackEvent("b_application_ad_init", mapAd);

        // 新用户不初始化的东西
        BackgroundTask.create("initApplicationCreate", new Runnable() {
            @Override
            public void run() {
                if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
                    initTalkingData();  // 初始化统计
                    initX5();   //初始化X5WebView
                }
                initBoxTracker();   //初始化事件埋点
                initMeiqia();   //初始化美洽
            }
        }).start();
    }

    /**
     * 初始化广告的配置
     */
    private void initAdConfig() {
        // Copies the bundled ad_config.json into liquid_ad_config only when nothing is stored yet,
        // so a stored config is never overwritten here.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getString("liquid_ad_config"))) {
            String json = AssetUtils.readText(this, "ad_config.json");
            SharedPreferencesHelper.getInstance(this).putString("liquid_ad_config", json);
        }
    }

    /**
     * Does nothing on a first launch; both callbacks are empty, so the result of the init is
     * ignored.
     */
    private void initMeiqia() {
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return;
        }
        MQConfig.init(getContext(), CustomerServiceLauncher.appKey, new InitCallback() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(String param) {
            }

        });
    }

    /**
     * Passes the channel from GlobalConfig; it is called only from the background task and only
     * after the first launch.
     */
    private void initTalkingData() {
        TalkingDataSDK.init(this, AppConfigUrls.getTalkingDataAppId(), GlobalConfig.getInstance().getChannel(), "");
        TalkingDataSDK.setVerboseLogDisable();
    }

    private void initCookies() {
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            CookieUtils.init();
        }
    }

    /**
     * The OAID load runs only after the first launch. Its completion callback is the path that
     * sets HomeActivity.isAdInit and initialises AdManager, and it reports the load time tagged
     * "second_load". Separately, while "is_first_enter_vivo" is unset, the current time is saved
     * as local_used_time and the flag is cleared, so this write happens once until preferences are
     * cleared.
     */
    private void initOaid() {
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            final long startTime = System.currentTimeMillis();
            OaidLoader.getInstance().loadOaid(new OaidLoader.Callback() {
                @Override
                public void onFinished() {
                    HashMap<String, String> map = new HashMap<>();
                    // Measured from just before loadOaid to the callback, so it covers the whole
                    // asynchronous load.
                    long costTime = (System.currentTimeMillis() - startTime);
                    map.put("time", "" + costTime);
                    map.put("status", "second_load");
                    EventTracker.trackEvent("u_get_oaid_new", map);
                    Logger.debug("OAIDHelper", "loadOAID  " + OaidLoader.getInstance().getOaid() + "  " + costTime);
                    HomeActivity.isAdInit = true;
                    AdManager.getInstance().init();
                }
            });
        }
        if (SpUtils.getBoolean("file_user_data", "is_first_enter_vivo", true)) {
            appTime = System.currentTimeMillis();
            SharedPreferencesHelper.getInstance(this).putLong("local_used_time", appTime);
            SpUtils.putBoolean("file_user_data", "is_first_enter_vivo", false);
        }
    }

    /**
     * Configures the shared HTTP manager with 60-second read and connect timeouts, 3 retries with
     * a 500 ms delay increment, empty common headers and params, and interceptors for gzip,
     * headers and common URL params. The common-params interceptor gets the user id and yid
     * through callbacks that query AccountManager each time they are called.
     */
    private void initRetrofit() {
        RetrofitHttpManager.init(this);
        RetrofitHttpManager.getInstance()
                .debug("RetrofitHttpManager", false)
                .setReadTimeOut(60000)
                .setConnectTimeout(60000)
                .setRetryCount(3)
                .setRetryIncreaseDelay(500)
                .setBaseUrl("http://api.demo.example/")
                .addCommonHeaders(new HttpHeaders())
                .addCommonParams(new HttpParams())
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new UrlCommonParamsInterceptor(new ConfigInterface() {
                    @Override
                    public String getUserId() {
                        return AccountManager.getInstance().getUserId();
                    }

                    @Override
                    public String getYId() {
                        return AccountManager.getInstance().getYid();
                    }
                }, ""))
        ;
    }

    /**
     * startedActivityCount goes up on start and down on stop, so it counts the activities
     * currently started. The created activity goes to UnionActivityUtils and the resumed one to
     * ActivityHolder, which the crash callback in initBugly reads.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UnionActivityUtils.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Synchronised lazy lookup. It first tries ActivityThread.currentApplication, then
     * AppGlobals.getInitialApplication if the result is still null. Failures only print stack
     * traces, so the return value can be null.
     */
    public synchronized static Context getHostContext() {
        if (hostContext == null) {
            try {
                Class activityThread = Class.forName("android.app.ActivityThread");
                Method sCurrentApplication = activityThread.getDeclaredMethod("currentApplication");
                hostContext = (Context) sCurrentApplication.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hostContext == null) {
            try {
                final Class<?> appGlobalsClass =
                        Class.forName("android.app.AppGlobals");
                final Method method = appGlobalsClass.getMethod("getInitialApplication");
                final Application app = (Application) method.invoke(null, (Object[]) null);
                if (app != null) {
                    hostContext = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hostContext;
    }

    private void initX5() {
        Logger.debug("test_start", "initX5shell--------------start");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.debug("X5_WebKit ui process", "X5 WebKit onViewInitFinished" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.debug("X5_WebKit", "X5 WebKit onCoreInitFinished");
            }

        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        Logger.debug("test_start", "initX5shell--------------end");
    }

    private void initBoxTracker() {
        Logger.debug("test_start", "BoxTracker--------------start1");
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            DeviceIdStore.refresh();
        }
        Logger.debug("test_start", "BoxTracker--------------end");
    }

    /**
     * The preferences authority is set before the base context is attached, and so before onCreate
     * reads any preference through SpUtils.
     */
    @Override
    protected void attachBaseContext(Context base) {
        /**
         * 复写 MultiprocessSharedPreferences 的所在进程包名
         */
        MultiprocessSharedPreferences.setAuthority("com.kgk.kxss.MultiprocessSharedPreferences");
        super.attachBaseContext(base);
    }

    /**
     * While the first-enter flag is true, it returns the main process name without asking the
     * system, so on a first launch every process takes the main-process path. Otherwise it scans
     * the running processes for the pid, and returns null if the service, the list or a match is
     * missing.
     */
    public static String getProcessName(Context cxt, int pid) {
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return "com.kgk.kxss";
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Skipped on a first launch. The device id and the channel are set in separate try blocks, so
     * either can fail without stopping set-up. The user id falls back to "UNKNOWN|UNKNOWN" when
     * AccountManager throws.
     */
    private void initBugly(boolean isMainProcess) {
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return;
        }

        Logger.debug("test_start", "appboxapplication initBugLy--------------start");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

        try {
            String deviceId = DeviceInfo.getDeviceId();
            Logger.debug("initBugLy", deviceId);
            strategy.setDeviceID(deviceId);
        } catch (Exception e) {
            Logger.log("initBugLy exception");
        }
        try {
            strategy.setAppChannel(AppInfoUtils.getChannel(getApplicationContext()));  //设置渠道
        } catch (Exception e) {
        }
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Crash extras are the component name of the last resumed activity, when one is
                // held, and the extra WebView crash text; a failure reading the latter is ignored.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (ActivityHolder.getInstance().getActivity() != null) {
                    map.put("crash_activity", String.valueOf(ActivityHolder.getInstance().getActivity().getComponentName()));
                }
                try {
                    map.put("x5crashInfo", WebView.getCrashExtraMessage(BaseApplication.getContext()));
                } catch (Exception e) {

                }
                return map;
            }
        });
        strategy.setUploadProcess(isMainProcess);
        CrashReport.initCrashReport(getApplicationContext(), AppConfigUrls.getBuglyAppId(), false, strategy);
        try {
            CrashReport.setUserId(AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            CrashReport.setUserId("UNKNOWN|UNKNOWN");
        }
        Logger.debug("test_start", "appboxapplication initBugLy--------------end");
    }

    private void initAdSdk() {
        // Calls provide only when isEnabled returns false for this application.
        if (FeatureFactory.isEnabled(BaseApplication.this)) {
            return;
        }
        FeatureFactory.provide(BaseApplication.this);
    }

    /**
     * The cast assumes the application context is a BaseApplication. The server is built on the
     * first call and stored on that instance for later calls.
     */
    public static VideoCacheServer getProxy() {
        BaseApplication application = (BaseApplication) BaseApplication.getContext()
                .getApplicationContext();
        VideoCacheServer proxy = application.proxyCache;
        if (proxy == null) {
            proxy = application.newProxy();
            application.proxyCache = proxy;
        }

        return proxy;
    }

    /**
     * Uses the same limits as the ad utility's proxy, 512 * 1024 * 1024 = 536,870,912 bytes and 20
     * files, but any exception from the build is not caught here.
     */
    private VideoCacheServer newProxy() {
        return new VideoCacheServer.Builder(this).maxCacheSize(512 * 1024 * 1024).maxCacheFilesCount(20).build();
    }

}
