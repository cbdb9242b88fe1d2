/*
 * Base activity that all screens extend, adding page-view tracking, a phone-state permission flow
 * and touch-event telemetry. onCreate reads the caller's "from" and extra-info intent extras,
 * written by setFrom, and fixes pageId and params. Each onResume/onPause pair then reports an
 * enter and a leave event with a duration through EventTracker, and the putExtraInfo hook lets
 * subclasses add keys. A stored "is_first_enter" preference, read fresh at every lifecycle step,
 * decides whether account registration, auto-login and TalkingData page calls run. When a remote
 * config flag is set, dispatchTouchEvent builds one telemetry map per gesture and sends it on
 * ACTION_UP.
 */
package com.lannevel.box.base;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.belvalix.answer.utils.ConfigHelper;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.ActivationHelper;
import app.util.EventTracker;
import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.ActivityHolder;
import app.util.Logger;
import app.util.PermissionDenied;
import app.util.PermissionGranted;
import app.util.PermissionNeverAskAgain;
import app.util.PermissionRequest;
import app.util.PermissionRequester;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppBoxBaseActivity extends AppCompatActivity {
    /**
     * The one request code this class answers; onRequestPermissionsResult forwards only this code
     * to the three annotated handlers below.
     */
    public static final int PHONESTATUS_PERMISSION_REQUEST_CODE = 0x1011;
    /**
     * Static and shared by every instance; holds the class name of the most recently resumed
     * activity and is not cleared on pause.
     */
    public static String currentActivityName = "";
    /**
     * An empty or null result turns off the enter and leave tracking in onResume and onPause.
     */
    protected abstract String getPageId();

    public static final String key_extra_info = "key_extra_info";//埋点需要的参数
    public static final String key_from = "key_from";//埋点需要的参数
    public static final String key_extra_scene_info = "local_click_from";

    protected HashMap<String, String> getPageParams() {//如果基类有使用 在onCreate中创建的变量时需要 调用此方法中获得
        return null;
    }


    public boolean isAdx = false;
    @PermissionGranted(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void grantedPhoneStatus() {
        Logger.debug("kestrel", "grantedPhoneStatus");
        ActivityHolder.getInstance().reset();
    }
    @PermissionDenied(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void deniedPhoneStatus(){
        Logger.debug("kestrel", "deniedPhoneStatus");
        ActivityHolder.getInstance().markShown();
        PermissionRequester.handleDenied(false, new String[]{Manifest.permission.READ_PHONE_STATE});
    }
    @PermissionNeverAskAgain(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void neverAskPhoneStatus(){
        Logger.debug("kestrel", "neverAskPhoneStatus");
        ActivityHolder.getInstance().markShown();
        PermissionRequester.handleDenied(true, new String[]{Manifest.permission.READ_PHONE_STATE});
    }


    /**
     * Turns each map entry into its own single-key JSON object, so {a=1, b=2} becomes
     * [{"a":"1"},{"b":"2"}] in map iteration order, stored under key_extra_info. An empty or null
     * map writes no extra, and a null intent only logs. An entry whose put throws JSONException is
     * skipped.
     */
    public static void setFrom(Intent intent, String from, Map<String, String> extraInfo) {
        Logger.debug("setFrom", "from=" + from);
        if (intent != null) {
            intent.putExtra(AppBoxBaseActivity.key_from, from);
        }
        if (extraInfo != null) {
            Iterator<Map.Entry<String, String>> it = extraInfo.entrySet().iterator();
            JSONArray jsonArray = new JSONArray();
            JSONObject jObUser;
            while (it.hasNext()) {
                Map.Entry<String, String> param = it.next();
                String k = param.getKey();
                String v = param.getValue();
                jObUser = new JSONObject();
                try {
                    jObUser.put(k, v);
                    jsonArray.put(jObUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonArray.length() > 0) {
                Logger.debug("AppBoxBaseActivity", "setFrom from=" + from + "   result="+jsonArray.toString());
                if (intent != null) {
                    intent.putExtra(AppBoxBaseActivity.key_extra_info, jsonArray.toString());
                }
            }
        }
    }

    /**
     * getStringExtra gives null when the extra is absent, so this may be null after onCreate.
     */
    public String mFrom = "";

    public String pageId = "";
    /**
     * True only until the first onResume finishes.
     */
    protected boolean isFirstResume = true;
    public boolean isOnResume = true;

    /**
     * Raw JSON array text written by setFrom; decoded on demand by getExtraInfo.
     */
    private String extraInfo = "";//埋点需要的参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate  setStatusBar start-------------");
        initImmersionBar();
        Logger.info("onCreate  setStatusBar end-------------");
        if (getIntent() != null) {
            extraInfo = getIntent().getStringExtra(key_extra_info);
            mFrom = getIntent().getStringExtra(key_from);
        }
        // The preference defaults to true, so registration with AccountManager and auto-login are
        // skipped until it has been stored as false.
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            AccountManager.getInstance().addActivity(this);
            AccountManager.getInstance().autoLoginIfNeeded(0);
        }
        // Called after the intent extras are read, so a subclass's getPageId can already see mFrom
        // and extraInfo.
        pageId = getPageId();
        // Subclasses read state set in their own onCreate, so getPageParams must be called after
        // super.onCreate. A null result means no extra page parameters.
        params = getPageParams();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }


    private long resumeTime = -1L;
    @Override
    public void onResume() {
        super.onResume();

        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            TalkingDataSDK.onPageBegin(this, pageId);
        }
        currentActivityName = getClass().getName();
        resumeTime = System.currentTimeMillis();
        // startTime is set inside enterPage, so leavePage's duration is measured only from a
        // resume that had a non-empty pageId.
        if (!TextUtils.isEmpty(pageId)) {
            enterPage();
        }
        isFirstResume = false;
        isOnResume = true;

    }

    /**
     * Copies this.params into a fresh map, so putExtraInfo and the tracker never change the shared
     * field.
     */
    private void enterPage() {
        startTime = System.currentTimeMillis();
        Logger.debug("AppBoxBaseActivity", "enterPage:" + pageId);
        HashMap<String, String> params = new HashMap<>();
        if (this.params != null) {
            params.putAll(this.params);
        }
        putExtraInfo(true, params);
        EventTracker.trackEntryPage(pageId, params);
        Logger.debug("AppBoxBaseActivity enterPage params", params.toString());
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    protected long startTime = 0L;


    private void leavePage() {
        HashMap<String, String> params = new HashMap<>();
        if (this.params != null) {
            params.putAll(this.params);
        }
        putExtraInfo(false, params);
        // Duration is wall-clock time since the last enterPage, e.g. startTime 10000 and now 13500
        // give "3500", sent with the leave event and recorded by ActivationHelper.
        long time = System.currentTimeMillis() - startTime;
        Logger.debug("AppBoxBaseActivity", "leavePage:" + pageId + "===duration==" + time + "======key_extra_scene_info===" + params.get(key_extra_scene_info));
        params.put("duration", String.valueOf(time));
        EventTracker.trackLeavePage(pageId, params);
        ActivationHelper.recordDuration(pageId,time);
        Logger.debug("AppBoxBaseActivity leavePage params", params.toString());
    }

    /**
     * Does nothing in the base class; subclasses add keys to the per-call map, with isEnter true
     * from enterPage and false from leavePage. leavePage logs key_extra_scene_info from this map,
     * so that key comes only from an override.
     */
    public void putExtraInfo(boolean isEnter, HashMap<String, String> params) {

    }


    /**
     * Set once in onCreate from getPageParams; null means no base parameters.
     */
    protected HashMap<String, String> params = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave event is reported before TalkingData's page end, mirroring onResume, where
        // TalkingData's page begin comes before enterPage.
        if (!TextUtils.isEmpty(pageId)) {
            leavePage();
        }
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            TalkingDataSDK.onPageEnd(this, pageId);
        }
        isOnResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            AccountManager.getInstance().removeActivity(this);
        }
    }

    /**
     * Flattens the stored array back into one map, so a key repeated in later objects overwrites
     * earlier ones. mFrom is added last as "from" and overrides a "from" key from the array. An
     * element that is not an object makes keys() throw; the catch then stops parsing and keeps the
     * entries read so far.
     */
    public Map<String, String> getExtraInfo() {
        Map<String, String> extras = new HashMap<>();
        if (!TextUtils.isEmpty(extraInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(extraInfo);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.optString(key);
                        Logger.debug("AppBoxBaseActivity", "getExtraInfo key=" + key + "   value=" + value);
                        extras.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(mFrom)) {
            extras.put("from", mFrom);
        }
        return extras;
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONESTATUS_PERMISSION_REQUEST_CODE) {
            PermissionRequest.dispatchResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Per-gesture state filled from DOWN through UP and cleared after each send.
     */
    private HashMap<String, String> bdMap = new HashMap<>();
    private List<Integer> moveListX = new ArrayList<>();
    private List<Integer> moveListY = new ArrayList<>();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no config or the flag off, events pass straight through untouched. Only exact
        // getAction values match, so pointer-down, pointer-up and cancel actions fall to default.
        if (ConfigHelper.config != null && ConfigHelper.config.ck_flag) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    int xDown = (int) ev.getRawX();
                    int yDown = (int) ev.getRawY();
                    bdMap.put("adx", Integer.toString(xDown));
                    bdMap.put("ady", Integer.toString(yDown));
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int xMove = (int) ev.getRawX();
                    int yMove = (int) ev.getRawY();
                    // Every move sample is kept; a gesture that ends without ACTION_UP leaves its
                    // samples in the lists for the next UP.
                    moveListX.add(xMove);
                    moveListY.add(yMove);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // fastjson serializes each coordinate list to array text, e.g. [120,125,131],
                    // or [] when there were no moves.
                    bdMap.put("amx", com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(moveListX)).toString());
                    bdMap.put("amy", com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(moveListY)).toString());
                    int xUp = (int) ev.getRawX();
                    int yUp = (int) ev.getRawY();
                    bdMap.put("aux", Integer.toString(xUp));
                    bdMap.put("auy", Integer.toString(yUp));
                    bdMap.put("timestamp", "" + System.currentTimeMillis());
                    // getActionIndex, getToolType and the per-pointer touch sizes need API level
                    // 14.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        int pointerIndex = ev.getActionIndex();
                        bdMap.put("tool_type", "" + ev.getToolType(pointerIndex));
                        bdMap.put("major", "" + ev.getTouchMajor(pointerIndex));
                        bdMap.put("minor", "" + ev.getTouchMinor(pointerIndex));
                    }
                    bdMap.put("touch_deviceId", "" + ev.getDeviceId());
                    bdMap.put("touch_source", "" + ev.getSource());
                    bdMap.put("touch_size", "" + ev.getSize());
                    bdMap.put("touch_pressure", "" + ev.getPressure());
                    bdMap.put("touch_orientation", "" + ev.getOrientation());
                    try {
                        InputDevice inputDevice = ev.getDevice();
                        if (inputDevice == null) {
                            bdMap.put("inputdevice_id", "NULL");
                        } else {
                            // Device fields are joined with ";" in a fixed order, so consumers
                            // must split them by position.
                            bdMap.put("inputdevice_id", String.format("%s;%d;%s;%d;%d", inputDevice.getName(), inputDevice.getId(), inputDevice.getDescriptor(), inputDevice.getVendorId(), inputDevice.getProductId()));
                            bdMap.put("inputdevice_info", String.format("%d;%d", inputDevice.getSources(), inputDevice.getKeyboardType()));
                            KeyCharacterMap keyCharacterMap = inputDevice.getKeyCharacterMap();
                            if (keyCharacterMap == null) {
                                bdMap.put("key_character_info", "NULL");
                            } else {
                                bdMap.put("key_character_info", String.format("%d;%d;%d", keyCharacterMap.getKeyboardType(), keyCharacterMap.getModifierBehavior(), keyCharacterMap.describeContents()));
                            }
                            InputDevice.MotionRange mrssX = inputDevice.getMotionRange(MotionEvent.AXIS_TOUCH_MAJOR);
                            InputDevice.MotionRange mrssY = inputDevice.getMotionRange(MotionEvent.AXIS_TOUCH_MINOR);
                            InputDevice.MotionRange mrsSize = inputDevice.getMotionRange(MotionEvent.AXIS_SIZE);
                            InputDevice.MotionRange mrsPressure = inputDevice.getMotionRange(MotionEvent.AXIS_PRESSURE);
                            InputDevice.MotionRange mrsOrientation = inputDevice.getMotionRange(MotionEvent.AXIS_ORIENTATION);
                            // A missing motion range records -6 for both its min and max, giving
                            // "-6.00" in axis_info.
                            float mrssXMin = mrssX == null ? -6f : mrssX.getMin();
                            float mrssXMax = mrssX == null ? -6f : mrssX.getMax();
                            float mrssYMin = mrssY == null ? -6f : mrssY.getMin();
                            float mrssYMax = mrssY == null ? -6f : mrssY.getMax();
                            float mrsSizeMin = mrsSize == null ? -6f : mrsSize.getMin();
                            float mrsSizeMax = mrsSize == null ? -6f : mrsSize.getMax();
                            float mrsPressureMin = mrsPressure == null ? -6f : mrsPressure.getMin();
                            float mrsPressureMax = mrsPressure == null ? -6f : mrsPressure.getMax();
                            float mrsOrientationMin = mrsOrientation == null ? -6f : mrsOrientation.getMin();
                            float mrsOrientationMax = mrsOrientation == null ? -6f : mrsOrientation.getMax();
                            // String.format uses the default locale here, so the decimal separator
                            // can vary by device.
                            bdMap.put("axis_info", String.format("%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f",
                                    mrssXMin, mrssXMax, mrssYMin, mrssYMax, mrsSizeMin, mrsSizeMax, mrsPressureMin, mrsPressureMax, mrsOrientationMin, mrsOrientationMax));
                        }
                    } catch (Exception e) {
                        // Any exception while querying the device leaves the keys already written
                        // and marks inputdevice_id as "Error".
                        bdMap.put("inputdevice_id", "Error");
                    }
                    // Sent before clearing so the next gesture starts from empty lists and an
                    // empty map.
                    EventTracker.trackEvent("u_on_touch", bdMap);
                    moveListX.clear();
                    moveListY.clear();
                    bdMap.clear();
                    break;
                }
                default:
                    break;
            }
        }

        // Every event still reaches normal dispatch, whether or not telemetry was recorded.
        return super.dispatchTouchEvent(ev);
    }
}
