/*
 * Keeps one process-wide account state: identifiers and balances sit in fields seeded from the
 * "file_user_account_data" preference file when getInstance first runs, then replaced by responses
 * from the login and user-info endpoints. Each login path (autoLogin, loginAsTourist,
 * loginWithWeChat, loginWithWechatByTourists) posts a JSON map of device values as
 * "business_data". On code 1 it stores the returned yid through setYid, which also sets the "yid"
 * cookie, then calls onLoginSuccess, which in turn calls refreshUserInfo to pull the full profile.
 * Every notify method and listener add or remove is posted to the main looper, so listeners always
 * run on the UI thread whatever thread the caller used.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.kgk.kxss.R;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.entity.BaseEntity;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many account fields are static yet written through both this and the bare name, so there is one
 * copy per process no matter how the instance is reached; getInstance is the only way to build one
 * because the constructor is private.
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; stays null until the first call, which is also when stored
     * account data is loaded.
     */
    private static AccountManager instance = null;
    public static int counter = 0;

    /**
     * 这是读取的用户信息
     */
    private static volatile String yid = "yid_not_init"; // 默认值 读取本地写入
    /**
     * userName and userId are overwritten by each login response and by updateUserInfo, and reset
     * to "" by logout.
     */
    private static String userName = "";
    private static String userId = "";
    private static String createTime = "";
    /**
     * Replaced by cash_balance on each updateUserInfo, raised locally by addMoney and set to 0 by
     * logout; read through getMoney.
     */
    private static double cashBalance = 0.0;
    private static String alipayAccount = "";
    private static String realName = "";
    private static String wechatOpenId = "";
    /**
     * Starts true, stays true when has_password is absent from the user info, and logout puts it
     * back to true rather than false.
     */
    private static boolean hasPassword = true;
    private static String extraInfo = "";
    /**
     * Zero-length array used only as the monitor for the second null check in getInstance.
     */
    private static final byte[] lock = new byte[0];
    private static boolean initialised = true;
    /**
     * Taken from AppContext when the instance is built; used to resolve R.string.error_unknown in
     * the autoLogin and loginWithWechatByTourists error paths.
     */
    private Context context = null;
    /**
     * Set from risk_status in updateUserInfo, defaulting to true when the key is missing.
     */
    public boolean riskStatus;
    /**
     * Bound to the main looper; each listener callback below is posted through it, so posts keep
     * their order relative to one another.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the three stored strings and the tourist flag. A missing yid becomes
     * "yid_read_failed", which isUserLogin counts as signed out. Setting the cookie here means
     * requests sent before any login already carry the stored yid.
     */
    private AccountManager() {
        context = AppContext.getContext();
        yid = SpUtils.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        userName = SpUtils.getString("file_user_account_data", "key_user_account_uname", "");
        userId = SpUtils.getString("file_user_account_data", "key_user_account_uid", "");
        isTourist = SpUtils.getBoolean("file_user_account_data", "key_user_account_is_tourists", false);
        CookieUtils.addCookie("yid", getYid());
    }

    /**
     * Double-checked creation: the first caller builds the instance inside the lock, and later
     * callers return the existing one without locking.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the user info "type" string in updateUserInfo and "" on logout.
     */
    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    /**
     * Writes the preference file first, then the in-memory fields. It does not touch the cookie,
     * so callers that change the yid pair it with setYid.
     */
    public void saveAccount(String yid, String userName, String userId) {
        SpUtils.putString("file_user_account_data", "key_user_account_yid", yid);
        SpUtils.putString("file_user_account_data", "key_user_account_uname", userName);
        SpUtils.putString("file_user_account_data", "key_user_account_uid", userId);
        this.yid = yid;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Removes only the stored keys; the in-memory fields are reset separately by logout. Once
     * removed, the next fresh process reads "yid_read_failed" and starts signed out.
     */
    public void clearAccount() {
        SpUtils.remove("file_user_account_data", "key_user_account_yid");
        SpUtils.remove("file_user_account_data", "key_user_account_uname");
        SpUtils.remove("file_user_account_data", "key_user_account_uid");
    }



    /**
     * Set true by onLoginSuccess; logout does not clear it.
     */
    public boolean loginDone = false;
    /**
     * True while an updateUserInfo request is pending; cleared when the response or error arrives.
     */
    private boolean updating = false;
    /**
     * Becomes true once an updateUserInfo response with code 1 has been parsed.
     */
    public boolean userInfoLoaded = false;
    /**
     * Set by loginAsTourist before its request, by an autoLogin response with code 1, and by the
     * first failing autoLogin. While true, autoLoginIfNeeded only proceeds for type 1.
     */
    public boolean loginAttempted = false;
    /**
     * Lets only one autoLogin request be in flight; both response paths clear it.
     */
    private AtomicBoolean loginInProgress = new AtomicBoolean(false);

    /**
     * Type 1 forces a new attempt; any other type tries only when no attempt is recorded. Example:
     * after one failed auto login, loginAttempted is true, so autoLoginIfNeeded(0) does nothing
     * while autoLoginIfNeeded(1) retries. It passes a null callback, which replaces any stored
     * loginCallback.
     */
    public void autoLoginIfNeeded(int type) {
        try {
            Logger.d("hasExcuAutoLoginMethod"+loginAttempted);
            if (!loginAttempted || type == 1) {
                autoLogin(null,-1,-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * dialogCount and canelCount are not used in the request; they are only forwarded to logout
     * when the first attempt fails.
     */
    public void autoLogin(final LoginCallback loginCallback, final int dialogCount, final int canelCount) {
        // getAndSet returns the old value, so a call made while a request is pending returns here,
        // and its callback is never stored or invoked.
        if (loginInProgress.getAndSet(true)) {
            return;
        }
        loginInProgress.set(true);
        this.loginCallback = loginCallback;
        HashMap<String, String> paramMap = new HashMap<>();
        // black_box is read from a static field on HomeActivity and may still be unset when this
        // runs early.
        paramMap.put("black_box", HomeActivity.black_box);
        paramMap.put("bd_did", ActivityOpener.getBdDid());

        String business_data = new Gson().toJson(paramMap);
        // The JSON is passed through AesUtils.b only when AppConfig.encryptEnabled is set;
        // otherwise the plain JSON is sent.
        if (AppConfig.encryptEnabled) {
            business_data = AesUtils.b(business_data);
        }
        PostRequest request = RetrofitHttpManager
                .post("http://api.example/login/auto_submit")
                .params("business_data", business_data);
        request.execute(new ResponseCallBack() {

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                // Clearing the flag on error lets a later autoLogin send a new request; the
                // callback gets code -1 only when both the callback and context are present.
                super.onError(e);
                loginInProgress.set(false);
                Logger.i(TAG, "autoLogin onError e=" + e.getMessage());
                if (AccountManager.this.loginCallback != null && AccountManager.this.context != null) {
                    AccountManager.this.loginCallback.onFailure(-1, AccountManager.this.context.getString(R.string.error_unknown));
                }
            }

            // The flag is cleared before parsing, so a retry is possible even if parsing fails.
            // getInt and getString throw when code or message is missing; the empty catch then
            // absorbs it, and neither callback runs.
            public void parseResponse(String o) {
                super.onSuccess(o);
                loginInProgress.set(false);
                try {
                    Logger.i(TAG, "autoLogin onSuccess result=" + o);
                    JSONObject object = new JSONObject(o);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 1) {
                        String yid;
                        loginAttempted = true;
                        yid = object.getJSONObject("data").getString("yid");
                        userName = object.getJSONObject("data").getString("user_name");
                        userId = object.getJSONObject("data").getString("user_id");
                        // optJSONObject and optBoolean make is_tourist default to false when
                        // absent, while the other three keys are required and throw.
                        isTourist = object.optJSONObject("data").optBoolean("is_tourist");

                        // The yid is stored and saved only when it changed. userName and userId
                        // are already assigned above either way, but on an unchanged yid they are
                        // not written to preferences here; updateUserInfo later saves them.
                        if (!TextUtils.equals(AccountManager.this.yid, yid)) {
                            setYid(yid);
                            AccountManager.this.saveAccount(yid, userName, userId);
                        }
                        // Runs for both a changed and an unchanged yid, so each successful auto
                        // login ends with a user-info refresh.
                        onLoginSuccess();

                        if (AccountManager.this.loginCallback != null) {
                            AccountManager.this.loginCallback.onSuccess(message);
                        }
                    } else {
                        if (AccountManager.this.loginCallback != null) {
                            AccountManager.this.loginCallback.onFailure(code, message);
                        }
                        // Only the first failure clears the account: it logs out and wipes stored
                        // data. Later failures just report to the callback and leave the current
                        // state in place.
                        if (!loginAttempted) {
                            loginAttempted = true;
                            Logger.i("autoLogin failed", message);

                            logout(true,dialogCount,canelCount);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Signed out means yid is one of the three sentinels or empty. Example: a fresh install reads
     * "yid_read_failed" and returns false, and after logout the yid is "", which also returns
     * false.
     */
    public boolean isUserLogin() {
        Logger.i("isUserLogin","yid>>>"+yid);
        return !TextUtils.equals("yid_not_init", yid) &&
                !TextUtils.equals("yid_read_failed", yid) &&
                !TextUtils.equals("yid_logout", yid) && (
                // 当不为空时
                !StringUtils.isEmpty(yid));
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTourist() {
        return isTourist;
    }

    /**
     * Marks the login done, reloads the behaviors config, then requests the full profile; each
     * login path reaches updateUserInfo through this.
     */
    private void onLoginSuccess() {
        loginDone = true;
        AppConfig.loadBehaviorsConfig(null);
        refreshUserInfo();
    }

    /**
     * Set only by autoLogin, but also read by the loginAsTourist response, so tourist results go
     * to whatever callback the last autoLogin stored, or nowhere if it was null.
     */
    private LoginCallback loginCallback;

    public void refreshUserInfo() {
        updateUserInfo(null);
    }

    /**
     * Posts the current yid. On code 1 it replaces the profile fields, saves the account, notifies
     * listeners, calls completionCallback with true and may show the resident notification. On an
     * error, another code or a parse failure, completionCallback is not called at all.
     */
    public void updateUserInfo(final CompletionCallback completionCallback) {
        updating = true;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("yid", AccountManager.getInstance().yid);
        Logger.i(AccountManager.TAG, "updateUserInfo yid=" + AccountManager.getInstance().yid);
        String business_data = new Gson().toJson(paramMap);
        if (AppConfig.encryptEnabled) {
            business_data = AesUtils.b(business_data);
        }
        RetrofitHttpManager
                .post("http://api.example/behaviors/info")
                .params("business_data", business_data)
                .execute(new ResponseCallBack() {

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.i(AccountManager.TAG, "smsLogin onError e=" + e.getMessage());
                updating = false;
            }

            public void parseResponse(String o) {
                super.onSuccess(o);
                Logger.i(AccountManager.TAG, "updateUserInfo onSuccess result=" + o);
                updating = false;
                try {
                    JSONObject object = new JSONObject(o);
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONObject data = object.getJSONObject("data");
                        // cash_exchange_info, extract_cash_type, bar_msg, bar_button, the
                        // recommend flags and game_info come from data; the other fields come from
                        // data.user_info.
                        cashExchangeInfo = data.optString("cash_exchange_info", "");
                        JSONObject userInfo = data.getJSONObject("user_info");
                        // _id is read with getString, so a user_info without it throws and skips
                        // everything after this line, including the callback.
                        userId = userInfo.getString("_id");
                        userName = userInfo.optString("user_name", "");
                        unionId = userInfo.optString("unionid", "");
                        tributeBucket = userInfo.optString("tribute_bucket", "");
                        // With no default given, a missing cash_balance gives NaN through org.json
                        // optDouble, while the optLong balances below give 0.
                        cashBalance = userInfo.optDouble("cash_balance");
                        disCoin = userInfo.optInt("dis_coin",0);
                        goldCoinBalance = userInfo.optLong("gold_coin_balance");
                        userInfoLoaded = true;
                        alipayAccount = userInfo.optString("alipay_account", "");
                        wechatOpenId = userInfo.optString("wechat_open_id", "");
                        idCard = userInfo.optString("id_card", "");
                        realName = userInfo.optString("real_name", "");
                        hasPassword = userInfo.optBoolean("has_password", true);
                        diamondBalance = userInfo.optLong("diamond_balance");          // 钻石数量
                        vipCashTicket = userInfo.optLong("vip_cash_ticket");           // 会员券数量
                        cashTicket = userInfo.optLong("cash_ticket");                  // 现金券数量
                        qq = userInfo.optString("qq");
                        nickName = userInfo.optString("nick_name");
                        avatarImage = userInfo.optString("avatar_image");
                        riskStatus = userInfo.optBoolean("risk_status", true);

                        // 昵称和头像为空时使用微信的昵称和头像
                        wechatNickname = userInfo.optString("wechat_nickname");
                        createTime = userInfo.optString("create_time");
                        final String wechatHeadImage = userInfo.optString("wechat_headimgurl");
                        // An empty nick_name falls back to wechat_nickname, and to null if that is
                        // empty too. Example: nick_name "" and wechat_nickname "ab" give "ab";
                        // both "" give null. The avatar uses the same rule with wechat_headimgurl.
                        if (StringUtils.isEmpty(nickName)) {
                            nickName = StringUtils.isNotEmpty(wechatNickname) ? wechatNickname : null;
                        }
                        if (StringUtils.isEmpty(avatarImage)) {
                            avatarImage = StringUtils.isNotEmpty(wechatHeadImage) ? wechatHeadImage : null;
                        }

                        // Reads the key is_tourists with default false and overwrites whatever
                        // value the login response set.
                        isTourist = userInfo.optBoolean("is_tourists", false);
                        gender = userInfo.optString("gender");
                        birthDay = userInfo.optString("birth_day");
                        readTimePlan = userInfo.optString("readTimePlan");

                        extractCashType = data.optString("extract_cash_type");

                        noviceExtractStatus = userInfo.optString("novice_extract_status");
                        otherBan = userInfo.optBoolean("other_ban"); // 是否其他端封禁账号

                        barMsg = data.optString("bar_msg");
                        barButton = data.optString("bar_button");

                        // A missing key counts as 1 and gives true; any other number, such as 0 or
                        // 2, gives false.
                        smallVideoRecommend = data.optInt("small_video_recommend", 1) == 1;
                        feedRecommend = data.optInt("feed_recommend", 1) == 1;


                        // When game_info is absent, all game fields keep their previous values.
                        JSONObject game_info = data.optJSONObject("game_info");
                        if (game_info != null) {
                            JSONObject extract_cash_enter = game_info.optJSONObject("extract_cash_enter");
                            if (extract_cash_enter != null) {
                                cashDec = extract_cash_enter.optString("cash_dec");
                                goldCoinDec = extract_cash_enter.optString("gold_coin_dec");
                            }

                            continuousWin = game_info.optInt("continuous_win");
                            forcedVideo = game_info.optBoolean("forced_video");

                            totalGameCount = game_info.optString("total_game_count");
                            winGameCount = game_info.optString("win_game_count");
                            guide = game_info.optBoolean("guide");
                            // A missing draw object becomes the string "null", which Gson parses
                            // to null, so draw and dailyDraw are set to null rather than kept.
                            setDraw(new Gson().fromJson(String.valueOf(game_info.optJSONObject("draw")), BaseEntity.GameBean.DrawBean.class));
                            setDailyDraw(new Gson().fromJson(String.valueOf(game_info.optJSONObject("daily_draw")), BaseEntity.GameBean.DailyDrawBean.class));
                        }
                        // Runs after gender, userId and createTime are assigned above, since those
                        // are what it reports.
                        reportUserInfoToAd();

                        Logger.i("updateUserInfo:--", "nick_name=" + nickName
                                + ";birth_day=" + birthDay
                                + ";gender=" + gender
                                + ";avatar_image=" + avatarImage);
                        // Saves the current yid with the refreshed name and id, so the next launch
                        // restores them.
                        AccountManager.this.saveAccount(yid, userName, userId);
                        // The tourist flag is persisted only here, so the value the constructor
                        // reads is the one from the last successful refresh.
                        SpUtils.putBoolean("file_user_account_data", "key_user_account_is_tourists", isTourist);
                        AccountManager.this.setExtraInfo(userInfo.optString("type", ""));

                        // updateState is false, so listeners get only updateAccountInfo, not
                        // accountStateChange.
                        AccountManager.this.notifyAccountChange(false,true,true);
                        if (completionCallback != null) {
                            completionCallback.onFinished(true);
                        }
                        AccountManager.this.showNotification();
                        // A non-empty static autoCashMoney on HomeActivity is forwarded as a
                        // MessageEvent with type 7.
                        if (!TextUtils.isEmpty(HomeActivity.autoCashMoney)){
                            MessageEvent event = new MessageEvent(7, HomeActivity.autoCashMoney);
                            EventBus.getDefault().post(event);
                        }
                        Logger.i(AccountManager.TAG, "updateUserInfo showNotification");
                    }
                } catch (Exception e) {
                    // Any parse failure lands here after some fields may already have been
                    // replaced; the callback and notifications are skipped.
                    Logger.i(AccountManager.TAG, "updateUserInfo Exception" + e);
                    Logger.e(e);
                }

            }
        });
    }

    /**
     * Maps gender to "1" for "male", "2" for "female" and "0" for anything else, including null.
     * It sends only when HomeActivity.isAdInit is true, and exceptions are dropped.
     */
    private void reportUserInfoToAd() {
        try {
            Logger.i("bobge", "gender=" + gender);
            // 性别
            String adxGender = "0";
            if ("male".equals(gender)) {
                adxGender = "1";
            } else if ("female".equals(gender)) {
                adxGender = "2";
            }

            // 用户ID
            // 性别, 0 为未知, 1为男性，2为女性
            // 用户注册时间
            JSONObject userInfo = new JSONObject();
            userInfo.put("user_id", userId);
            userInfo.put("gender", adxGender);
            userInfo.put("create_time", createTime);

            // The same JSON string goes to the ad manager and to DeviceIdStore, so both receive
            // identical values.
            if (HomeActivity.isAdInit) {
                AdTool.getAdTool().getAdxManager().setUserInfo(BaseApplication.getContext(), userInfo.toString(), null);
                DeviceIdStore.setUserInfo(userInfo.toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 退出登录
     *
     * @param updateSPStorage 是否更新本地存储
     */
    private void logout(boolean updateSPStorage, int dialogCount,int canelCount) {
        // setYid("") also sets the cookie to "", which the removeCookie call further down then
        // drops.
        setYid("");
        userName = "";
        userId = "";
        cashBalance = 0;
        goldCoinBalance = 0;
        avatarImage = "";
        alipayAccount = "";
        wechatOpenId = "";
        realName = "";
        hasPassword = true;
        extractCashType = "";
        qq = "";

        // Only the fields listed here are reset; game values, nickname, gender and other profile
        // fields keep their last values.
        isTourist = false;
        setExtraInfo("");
        // Must come after setYid, since setYid re-adds the cookie.
        CookieUtils.removeCookie("yid");
        // With false, the stored yid remains, so a new process restores the old account even
        // though memory is cleared.
        if (updateSPStorage) {
            clearAccount();
        }
        // Fires accountStateChange only; updateAccountInfo is not sent.
        notifyAccountChange(true,false,true);

    }

    /**
     * 退出登录
     *
     * @param updateSPStorage 是否更新本地存储
     */
    public void logoutWithAccount(boolean updateSPStorage) {
        // The public entry to logout; -1 fills the counts that only the autoLogin path passes.
        logout(updateSPStorage,-1,-1);
    }

    private String gender;
    private String birthDay;
    private String nickName;

    public String wechatOpenId() {
        return wechatOpenId;
    }

    public String realname() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Filled from id_card in updateUserInfo.
     */
    private String idCard;
    /**
     * Read from data, not user_info, and reset to "" by logout.
     */
    public String extractCashType;

    private String totalGameCount = "0";
    private String winGameCount = "0";
    public String noviceExtractStatus;
    public boolean otherBan;

    public String barMsg = "";
    public String unionId;
    public String barButton = "";

    /**
     * The tourist fields are filled only by a code 8888 response from loginWithWechatByTourists.
     */
    public String touristNickName;
    public String phoneNumber;
    public String wechatUnionId;
    public double touristCashBalance;
    public long touristGoldCoinBalance;
    public String touristHeadImg;

    /**
     * Filled from game_info.extract_cash_enter when both objects are present.
     */
    public String cashDec = "";
    public String goldCoinDec = "";
    public int extraCount = 0;
    public String extraText = "";
    public int extraNumber = 0;
    public String wechatNickname;


    /**
     * Logs on every call; setYid calls it too, so each yid change logs twice.
     */
    public String getYid() {
        Logger.i(TAG, "getYID  yid=" + yid);
        return yid;
    }

    /**
     * Synchronized on the instance, but getYid and isUserLogin read the field without locking,
     * relying on the volatile static.
     */
    public synchronized void setYid(String yid) {
        this.yid = yid;
        CookieUtils.addCookie("yid", getYid());
        Logger.i(TAG, "setYID  yid=" + yid);
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    // 账号状态变化的监听
    public interface AccountListener {
        /**
         * Each method is driven by its own notifier: accountStateChange by notifyAccountChange
         * with updateState, updateAccountInfo by notifyAccountChange with updateUserInfo and by
         * notifyAccountInfo, addMoneyListener by notifyMoneyChanged, setTitleDesc by
         * notifyTitleChanged, and setBottomTaskCash by setBottomTaskCash.
         */
        void accountStateChange();
        void updateAccountInfo(); // 更新账号
        void addMoneyListener(); // 更新账号金额
        void setTitleDesc(); // 更新标题
        void setBottomTaskCash();
    }

    // 账号状态变化的监听器缓存
    private final List<AccountListener> accountListeners = new ArrayList<>();


    /**
     * The add is posted to the same main-looper queue as the notifiers, so a notify posted after
     * this call reaches the new listener. Null is ignored; adding the same listener twice makes it
     * run twice per notify.
     */
    public void addAccountListener(final AccountListener accountListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accountListener != null) {
                    synchronized (accountListeners) {
                        accountListeners.add(accountListener);
                    }
                }
            }
        });
    }

    /**
     * Also posted, so a notify already queued still reaches the listener; ArrayList.remove drops
     * only the first matching entry.
     */
    public void removeAccountListener(final AccountListener accountListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accountListener != null) {
                    synchronized (accountListeners) {
                        accountListeners.remove(accountListener);
                    }
                }
            }
        });
    }

    // 通知账号状态变化（退出登录，登录）等
    public void notifyAccountChange(final boolean updateState,final boolean updateUserInfo,final boolean libcardChange) {
        // Listeners run on the main thread under the list lock. A listener that calls add or
        // remove from inside its callback only posts a later change, so the loop's list is never
        // modified mid-iteration.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (accountListeners) {
                    for (AccountListener accountListener : accountListeners) {
                        if (accountListener != null) {
                            if (updateState) {
                                accountListener.accountStateChange();
                            }
                            if (updateUserInfo) {
                                accountListener.updateAccountInfo();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Replaced by dis_coin, default 0, in updateUserInfo and raised locally by addDisCoin.
     */
    private int disCoin=0 ;
    private long goldCoinBalance = 0;        // 金币数量
    private long diamondBalance = 0;              // 钻石数量
    private long cashTicket = 0;                  // 现金券数量
    private long vipCashTicket = 0;           // 会员券数量
    public String qq = "";

    /**
     * The first call with a message shows the notification and logs u_show_notification; later
     * calls only update its text.
     */
    private boolean notificationShown = false;

    public double getMoney() {
        return cashBalance;
    }

    public int getDisCoin() {
        return disCoin;
    }

    /**
     * A local change only: listeners get addMoneyListener, and the next updateUserInfo overwrites
     * it with the server value.
     */
    public void addDisCoin(int disCoin) {
        this.disCoin += disCoin;
        notifyMoneyChanged();
    }

    public long getGoldCoinBalance() {
        return goldCoinBalance;
    }

    public void notifyTitleChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (accountListeners) {
                        for (AccountListener accountListener : accountListeners) {
                            if (accountListener != null) {
                                accountListener.setTitleDesc();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * A local change until the next refresh. Example: a cashBalance of 1.5 plus addMoney(0.3)
     * reads 1.8 until updateUserInfo replaces it with cash_balance.
     */
    public void addMoney(double money) {
        cashBalance += money;
        notifyMoneyChanged();
    }

    public void notifyMoneyChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (accountListeners) {
                        for (AccountListener accountListener : accountListeners) {
                            if (accountListener != null) {
                                accountListener.addMoneyListener();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Invoked from the autoLogin and loginAsTourist responses through the stored loginCallback
     * field.
     */
    public interface LoginCallback {
        void onSuccess(String message);

        void onFailure(int code, String message);
    }

    /**
     * Called only with true, from a code 1 updateUserInfo response.
     */
    public interface CompletionCallback {
        void onFinished(boolean success);
    }

    /**
     * Returns without showing anything when there is no current activity, the permission check
     * fails or barMsg is empty.
     */
    private void showNotification() {
        Logger.i(TAG,">>>showNotification>>" +AccountManager.getInstance().barMsg);
        Activity activity = ActivityHolder.getInstance().getActivity();
        if(activity == null) {
            return;
        }
        boolean isPermissionOpen = PermissionRequester.isPermissionOpen(activity);
        if(!isPermissionOpen) {
            return;
        }
        if(TextUtils.isEmpty(AccountManager.getInstance().barMsg)) {
            return;
        }
        Logger.i(TAG, AccountManager.getInstance().barMsg + "    " + AccountManager.getInstance().barButton);
        if(notificationShown) {
            ResidentNotification.updateNotificationText(AccountManager.getInstance().barMsg, AccountManager.getInstance().barButton);
        } else {
            notificationShown = true;
            EventTracker.trackEvent("u_show_notification", null);
            ResidentNotification.showResidentNotification(activity, AccountManager.getInstance().barMsg, AccountManager.getInstance().barButton);
        }
    }

    public int counter2 = 0;
    public int counter3 = 0;

    public void setCounter2(int counter2) {
        this.counter2 = counter2;
    }

    /**
     * Sends the code with the usual device values. Every parsed response logs a wechat_login event
     * with its code, and errors log code -1. On code 1 the yid, user id, nickname and avatar are
     * set from data before the save and the notifications.
     */
    public void loginWithWeChat(String wechatCode) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("wechat_code", wechatCode);
        paramMap.put("black_box", HomeActivity.black_box);
        paramMap.put("bd_did", ActivityOpener.getBdDid());
        String business_data = new Gson().toJson(paramMap);
        if (AppConfig.encryptEnabled) {
            business_data = AesUtils.b(business_data);
        }
        PostRequest request = RetrofitHttpManager
                .post("http://api.example/login/wechat_submit")
                .params("business_data", business_data);
        request.execute(new ResponseCallBack() {

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                EventTracker.trackEvent("wechat_login", map);
                Logger.i(TAG, "loginWithWeChat onError e=" + e.getMessage());
            }

            public void parseResponse(String o) {
                super.onSuccess(o);
                Logger.i(TAG, "loginWithWeChat onSuccess result=" + o);
                try {
                    JSONObject object = new JSONObject(o);
                    int code = object.optInt("code");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "" + code);
                    EventTracker.trackEvent("wechat_login", map);

                    String message = object.optString("message");
                    if (code == 1) {
                        JSONObject data = object.optJSONObject("data");

                        // data comes from optJSONObject, but these getString calls throw
                        // JSONException when a key is missing; the catch then skips the rest of
                        // the success path.
                        String yid = data.getString("yid");
                        AccountManager.this.setYid(yid);
                        userId = data.getString("user_id");
                        nickName = data.getString("nickname");
                        avatarImage = data.getString("headimgurl");

                        boolean wechatRegister = data.optBoolean("wechat_register");
                        if (wechatRegister) {
                            ActivationHelper.onRegister();
                        }

                        // refreshUserInfo is also reached through onLoginSuccess below, and each
                        // call starts its own request.
                        refreshUserInfo();
                        AccountManager.this.saveAccount(yid, nickName, userId);
                        Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        notifyAccountChange(true,false,true);

                        onLoginSuccess();
                        EventBus.getDefault().post(new ActionEvent(1));
                        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
                    } else if (code != -6666) {
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        EventBus.getDefault().post(new ActionEvent(2));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Skips when already signed in. Setting loginAttempted before the request keeps
     * autoLoginIfNeeded with a type other than 1 from starting a second login meanwhile.
     */
    public void loginAsTourist() {
        Logger.i("touristsLogin","isUserLogin>>>"+isUserLogin());
        if (isUserLogin()) {
            return;
        }
        loginAttempted = true;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bd_did", ActivityOpener.getBdDid());
        String business_data = new Gson().toJson(paramMap);
        if (AppConfig.encryptEnabled) {
            business_data = AesUtils.b(business_data);
        }
        PostRequest request = RetrofitHttpManager
                .post("http://api.example/login/tourists_submit")
                .params("business_data", business_data);
        request.execute(new ResponseCallBack() {

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.i(TAG, "touristsLogin onError e=" + e.getMessage());
            }

            public void parseResponse(String o) {
                super.onSuccess(o);
                try {
                    Logger.i(TAG, "touristsLogin onSuccess result=" + o);
                    JSONObject object = new JSONObject(o);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 1) {
                        // ActivationHelper.onRegister runs on every successful tourist login,
                        // while loginWithWeChat calls it only when wechat_register is true.
                        ActivationHelper.onRegister();
                        String yid;
                        loginAttempted = true;
                        yid = object.getJSONObject("data").getString("yid");
                        userName = object.getJSONObject("data").getString("user_name");
                        userId = object.getJSONObject("data").getString("user_id");
                        // Forced true regardless of the response; updateUserInfo later replaces it
                        // with is_tourists.
                        isTourist = true;

                        if (!TextUtils.equals(AccountManager.this.yid, yid)) {
                            setYid(yid);
                            AccountManager.this.saveAccount(yid, userName, userId);
                        }
                        onLoginSuccess();

                        // Unlike autoLogin, this path also fires accountStateChange to listeners.
                        notifyAccountChange(true,false,true);
                        if (AccountManager.this.loginCallback != null) {
                            AccountManager.this.loginCallback.onSuccess(message);
                        }
                    } else {
                        if (AccountManager.this.loginCallback != null) {
                            AccountManager.this.loginCallback.onFailure(code, message);
                        }
                        Logger.i("touristsLogin failed", message);
                    }
                } catch (Exception e) {
                    Logger.i("touristsLogin failed", e.getMessage());
                }
            }
        });
    }

    /**
     * Binds a wechat code to the current tourist account. Code 1 switches to the returned account
     * like a normal login. Code 8888 switches to data.user and keeps the data.user_tmp values for
     * display. Any other code except -6666 toasts a non-empty message.
     */
    public void loginWithWechatByTourists(String wechatCode) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("wechat_code", wechatCode);
        paramMap.put("black_box", HomeActivity.black_box);
        paramMap.put("bd_did", ActivityOpener.getBdDid());
        String business_data = new Gson().toJson(paramMap);
        if (AppConfig.encryptEnabled) {
            business_data = AesUtils.b(business_data);
        }
        PostRequest request = RetrofitHttpManager
                .post("http://api.example/login/tourists_bind_wechat")
                .params("business_data", business_data);
        request.execute(new ResponseCallBack() {

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                EventTracker.trackEvent("tourists_bind_wechat", map);
                Logger.i(TAG, "loginWithWechatByTourists onError e=" + e.getMessage());
                Toast.makeText(AppContext.getContext(), AccountManager.this.context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
            }

            public void parseResponse(String o) {
                super.onSuccess(o);
                Logger.i(TAG, "loginWithWechatByTourists onSuccess result=" + o);
                try {
                    JSONObject object = new JSONObject(o);
                    int code = object.optInt("code");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "" + code);
                    EventTracker.trackEvent("tourists_bind_wechat", map);

                    String message = object.optString("message");
                    // userId still holds the tourist account's id here, because it is reported
                    // before the success branches replace it.
                    ActivationHelper.reportBindResult(userId, code);
                    if (code == 1) {
                        JSONObject data = object.optJSONObject("data");
                        String yid = data.getString("yid");
                        AccountManager.this.setYid(yid);
                        userId = data.getString("user_id");
                        nickName = data.optString("nickname");
                        avatarImage = data.optString("headimgurl");
                        AccountManager.this.saveAccount(yid, nickName, userId);
                        Toast.makeText(AppContext.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        onLoginSuccess();
                        refreshUserInfo();
                        notifyAccountChange(true,false,true);
                        EventBus.getDefault().post(new ActionEvent(1));
                    } else if (code == 8888) {
                        // 微信已绑定其他账号，data.user 为该账号，data.user_tmp 为当前游客账号
                        Logger.i("loginWithWechatByTourists", "code ");
                        // This branch saves the switched account but does not call onLoginSuccess,
                        // refresh the user info or notify listeners.
                        JSONObject data = object.optJSONObject("data");
                        JSONObject user = data.optJSONObject("user");
                        String yid = user.optString("yid");
                        AccountManager.this.setYid(yid);
                        userId = user.optString("_id");
                        nickName = user.optString("nick_name");
                        avatarImage = user.optString("headimgurl");
                        JSONObject userTmp = data.optJSONObject("user_tmp");
                        // When user_tmp is absent, the tourist fields keep their earlier values.
                        if (userTmp != null) {
                            touristCashBalance = userTmp.optDouble("cash_balance");
                            touristGoldCoinBalance = userTmp.optLong("gold_coin_balance");
                            touristHeadImg = userTmp.optString("headimgurl");
                            String wechatHeadImage = userTmp.optString("wechat_headimgurl");
                            // The tourist head image falls back from headimgurl to
                            // wechat_headimgurl, then to null.
                            if (StringUtils.isEmpty(touristHeadImg)) {
                                touristHeadImg = StringUtils.isNotEmpty(wechatHeadImage) ? wechatHeadImage : null;
                            }
                            touristNickName = userTmp.optString("nick_name");
                            wechatNickname = userTmp.optString("wechat_nickname");
                            // The tourist nickname falls back from nick_name to wechat_nickname,
                            // then to phone_number. Example: nick_name "", wechat_nickname "" and
                            // phone_number "p" give "p"; if all three are empty, the result is ""
                            // from optString.
                            if (StringUtils.isEmpty(touristNickName)) {
                                touristNickName = StringUtils.isNotEmpty(wechatNickname) ? wechatNickname : null;
                            }
                            phoneNumber = userTmp.optString("phone_number");
                            if (StringUtils.isEmpty(touristNickName)) {
                                touristNickName = phoneNumber;
                            }
                            wechatUnionId = userTmp.optString("wechat_unionid");
                        }
                        AccountManager.this.saveAccount(yid, nickName, userId);
                    } else if (code != -6666 && !TextUtils.isEmpty(message)) {
                        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Logger.i("WxLogin OnFailed2", e.getMessage());
                }
            }
        });
    }


    public int getCounter2() {
        return counter2;
    }

    public boolean isGuide() {
        return guide;
    }

    public int getContinuousWin() {
        return continuousWin;
    }

    public boolean isForcedVideo() {
        return forcedVideo;
    }

    public void setForcedVideo(boolean forcedVideo) {
        this.forcedVideo = forcedVideo;
    }

    public String getTotalGameCount() {
        return totalGameCount;
    }

    public String getWinGameCount() {
        return winGameCount;
    }

    /**
     * guide, continuousWin and forcedVideo are read from game_info in updateUserInfo; forcedVideo
     * can also be set directly.
     */
    public boolean guide = false;
    private int continuousWin = 0;
    private boolean forcedVideo = false;

    private BaseEntity.GameBean.DailyDrawBean dailyDraw;
    private BaseEntity.GameBean.DrawBean draw;
    /**
     * Stored by setBottomTaskCash and read back through getBottomTaskCash.
     */
    private double bottomTaskCash = 0;
    private BaseEntity.BehaviorsBean behaviors;

    public void setDailyDraw(BaseEntity.GameBean.DailyDrawBean dailyDraw) {
        this.dailyDraw = dailyDraw;
    }

    public void setDraw(BaseEntity.GameBean.DrawBean draw) {
        this.draw = draw;
    }



    /**
     * Storing behaviors triggers setTitleDesc on each listener.
     */
    public void setBehaviors(BaseEntity.BehaviorsBean behaviors) {
        this.behaviors = behaviors;
        notifyTitleChanged();
    }

    /**
     * Fires only updateAccountInfo, without the accountStateChange that notifyAccountChange can
     * add.
     */
    public void notifyAccountInfo() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (accountListeners) {
                        for (AccountListener accountListener : accountListeners) {
                            if (accountListener != null) {
                                accountListener.updateAccountInfo();
                            }
                        }
                    }
                }
            });
        }
    }



    public BaseEntity.GameBean.DailyDrawBean getDailyDraw() {
        return dailyDraw;
    }



    public BaseEntity.GameBean.DrawBean getDraw() {
        return draw;
    }



    public BaseEntity.BehaviorsBean getBehaviors() {
        return behaviors;
    }



    /**
     * The value is stored before the post, so listeners read the new amount through
     * getBottomTaskCash when they run.
     */
    public void setBottomTaskCash(double cash) {
        bottomTaskCash = cash;
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (accountListeners) {
                        for (AccountListener accountListener : accountListeners) {
                            if (accountListener != null) {
                                accountListener.setBottomTaskCash();
                            }
                        }
                    }
                }
            });
        }
    }

    public double getBottomTaskCash() {
        return bottomTaskCash;
    }


    /**
     * Loaded from preferences in the constructor, set by the login responses and updateUserInfo,
     * and reset to false by logout.
     */
    private boolean isTourist = false;
    public String cashExchangeInfo = "";
    private String tributeBucket = "";
    private String avatarImage = "";
    /**
     * Stays "-1" until updateUserInfo reads readTimePlan; a missing key then gives "" from
     * optString.
     */
    public String readTimePlan = "-1";

    /**
     * Both recommend flags start true and keep that value until an info response is parsed.
     */
    public boolean feedRecommend = true;
    public boolean smallVideoRecommend = true;

    /**
     * Callers add and remove Activity objects directly, without posting or locking, and
     * getActivities returns this same list, not a copy.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public List<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }


}
