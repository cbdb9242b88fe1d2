/*
 * Builds the app's modal dialogs and one centered toast: reward, withdraw and lottery results, a
 * privacy prompt, a blocking notice, a download prompt, a task-video offer and two login prompts.
 * Each static method inflates a layout into a dialog, often stretches the window to fill the
 * screen, fills in text (much of it HTML through Html.fromHtml), wires up the buttons and usually
 * calls show() itself. The permission and privacy builders return their dialog unshown, so the
 * caller must show it. The login dialogs and the agreement check dialog lead into each other, and
 * results pass through static state such as AppConfig, WxRequestState, HomeActivity.autoCashMoney
 * and AccountManager.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.entity.BaseEntity;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.lannevel.box.x5Webview.WebViewActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.callevex.video.customview.CustomLinearLayoutManager;
import com.callevex.video.customview.MarqueeView;
import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.me.withdraw.WithdrawSuccessEntity;
import com.callevex.video.home.play.adapter.LuckListAdapter;
import com.callevex.video.home.play.entity.DayDrawEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogHelper {
    public static String redPackDialogTag = "redPackDialog";
    public static String pendingEventName = "";
    public static String pendingPageName = "";
    public static String successDialogTag = "successDialog";
    public static String failDialogTag = "failDialog";


    /**
     * Passes null text, so TextUtils.isEmpty keeps the layout's default message. Like the method
     * it delegates to, it returns the dialog without showing it.
     */
    public static Dialog showPermissionNeverAskDialog(final Context context) {
        return showPermissionNeverAskDialogWithText(context, null);
    }

    /**
     * Shows a full-screen dialog with the withdrawn cash amount and the next-level message, and
     * logs an analytics event with the amount. A null dataBean skips the tracking and the text
     * setup, so the layout's own text stays. The dialog is shown before it is returned.
     */
    public static Dialog showWithdrawSuccessEntityDialog(Context context, WithdrawSuccessEntity dataBean) {
        if (dataBean != null) {
            // String concatenation turns whatever getCash_num() returns into the "money" value, so
            // 0.3 is sent as "0.3".
            String moneyKey = "";
            moneyKey += dataBean.getCash_num();
            Map<String, String> params = new HashMap<>();
            params.put("money", moneyKey);
            EventTracker.trackEvent("u_show_withdraw_success_dialog", params);
        }

        // The window is set to MATCH_PARENT in both directions and pinned to the top, so the
        // layout fills the screen and does its own centering.
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        dialog.findViewById(R.id.tv_reward_cash_unit).setVisibility(View.GONE);
        // These two ids come from the com.necer R class, so the get_reward_cash layout has to
        // declare views with those ids or findViewById returns null.
        TextView btnOk = dialog.findViewById(com.necer.R.id.right);
        TextView tvContent = dialog.findViewById(com.necer.R.id.content);
        if (dataBean != null) {
            String key = dataBean.getTitle();
            ArrayList<SpanTextHelper.SpanItem> span = new ArrayList<>();
            // Only the cash amount inside the title is styled, at 20dp and in the view's current
            // color; SpanTextHelper.buildSpannable decides how it locates that text in the title.
            span.add(new SpanTextHelper.SpanItem("" + dataBean.getCash_num(), ScreenUtils.dpToPx(context, 20.0F), tvContent.getCurrentTextColor(), true));
            tvContent.setText(SpanTextHelper.buildSpannable(context, key, span));
            TextView tv2 = dialog.findViewById(R.id.content_2);
            String content = dataBean.getContent();
            // The next level is highlighted only when its text appears in the content. For
            // example, next level 3 with content containing "3" styles that "3", and otherwise the
            // content is set as plain text. getContent() is dereferenced here, so it must not be
            // null when dataBean is given.
            if (content.contains(dataBean.getNext_level() + "")) {
                ArrayList<SpanTextHelper.SpanItem> span1 = new ArrayList<>();
                span1.add(new SpanTextHelper.SpanItem(dataBean.getNext_level() + "", ScreenUtils.dpToPx(context, 20.0F), tv2.getCurrentTextColor(), true));
                tv2.setText(SpanTextHelper.buildSpannable(context, content, span1));
            } else {
                tv2.setText(content);
            }
        }

        dialog.findViewById(com.necer.R.id.left).setOnClickListener(view -> {
            dialog.dismiss();
        });
        // The right button switches the home screen to the answer tab and then closes the dialog.
        // The left button only closes it.
        btnOk.setOnClickListener(view -> {
            HomeTabSwitcher.openPage("key_answer_page");
            dialog.dismiss();
        });

        dialog.show();
        return dialog;
    }

    /**
     * Builds a dialog that sends the user to the app's system settings page. It is not cancelable,
     * so the back key does not close it, and only the two buttons dismiss it. A null or empty text
     * keeps the layout's default wording. The dialog is returned unshown.
     */
    public static Dialog showPermissionNeverAskDialogWithText(final Context context, String text) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView tvContent = dialog.findViewById(R.id.tv_permisstion_content);
        TextView btnCancel = dialog.findViewById(R.id.btn_close);
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(text)) {
            tvContent.setText(text);
        }
        btnOk.setOnClickListener(v -> {
            PermissionUtils.openAppSettings(context);
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Shows a full-screen notice that the user cannot leave with the back key or any other key.
     * With a positive showSeconds it closes itself after that many seconds. Otherwise its close
     * icon ends the whole app.
     */
    public static void showNoticeDialog(final Context context, String content, long showSeconds) {
        // This is a plain Dialog, unlike the TouchTraceDialog the other builders use.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_notice_content_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setCancelable(false);
        // Returning true consumes every key event, including back, so together with
        // setCancelable(false) no key closes the notice.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        ImageView ivClose = dialog.findViewById(R.id.dialog_exist);
        TextView tvNotice = dialog.findViewById(R.id.tv_notice);
        tvNotice.setText(content);
        // Timed mode: the close icon is hidden and the dismiss is posted on that view's handler.
        // With showSeconds = 5 it runs after 5 * 1000 = 5000 ms; the product is long arithmetic,
        // so large values do not overflow.
        if (showSeconds > 0) {
            ivClose.setVisibility(View.GONE);
            ivClose.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The auto-dismiss happens only when the context is an Activity that is
                        // not destroyed. With any other context the notice stays up. Exceptions
                        // are swallowed.
                        if (context != null && context instanceof Activity) {
                            if (!((Activity) context).isDestroyed())
                                dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }, showSeconds * 1000);
        } else {
            // Manual mode: tapping close finishes the host Activity if it is still alive, then
            // System.exit(0) ends the process. Any exception is swallowed, so a failure leaves the
            // notice on screen.
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (context != null && context instanceof Activity) {
                            if (!((Activity) context).isDestroyed())
                                ((Activity) context).finish();
                        }
                        System.exit(0);
                    } catch (Exception e) {

                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Builds the privacy consent dialog and returns it unshown. Confirm logs an event and
     * dismisses. Cancel logs an event and calls the listener but does not dismiss, so the listener
     * decides what happens next. The description holds two inline links that open the privacy and
     * agreement pages in WebViewActivity.
     */
    public static Dialog showPrivacyInfoDialog(final Context context, PrivacyCancelListener listener) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);
        TextView tvOk = dialog.findViewById(R.id.dialog_ok);
        tvOk.setOnClickListener(v -> {
            EventTracker.trackEvent("b_click_enter", EventParams.buildParams(null, null, null, null, null));
            dialog.dismiss();
        });
        TextView tvCancel = dialog.findViewById(R.id.dialog_cancel);
        tvCancel.setOnClickListener(v -> {
            EventTracker.trackEvent("b_click_cancel", EventParams.buildParams(null, null, null, null, null));
            // A null listener makes cancel log the event and do nothing else, so the dialog stays
            // open.
            if (listener != null)
                listener.onPrivacyCancel();
        });
        TextView tvDescription = dialog.findViewById(R.id.dialog_description9);
        // The description is built from five string resources appended in this order: the opening
        // text, the first link, the joining word, the second link, and the closing text.
        SpannableString beginDesc = new SpannableString(context.getResources().getString(R.string.info_protected_desc9));
        SpannableString andDesc = new SpannableString(context.getResources().getString(R.string.and_1));
        SpannableString startDesc = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        SpannableString centerDesc = new SpannableString(context.getResources().getString(R.string.info_protected_desc10));
        // The whole first link text opens the privacy URL. Before opening it, the click stores a
        // URL in AppConfig and logs "u_watch_rule" with rule_type "privacy". The extras give the
        // web page a "from" source, an empty title and a black title color.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppConfig.pendingAgreementUrl = UrlConfig.getPrivacyUrl();
                Map<String, String> params = new HashMap<>();
                params.put("rule_type", "privacy");
                EventTracker.trackEvent("u_watch_rule", params);
                Logger.debug("devtag", "close openPop " + UrlConfig.getPrivacyUrl());
                WebViewActivity.startWebViewActivity(context, UrlConfig.getPrivacyUrl(), new WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling from super, which usually includes an underline,
                // then forces the link color and fake-bold text so the link stands out from the
                // surrounding text.
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setFakeBoldText(true);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing to cover text inserted at its
        // edges, so the text appended next is not clickable.
        startDesc.setSpan(clickableSpan, 0, startDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString endDesc = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        // The second span follows the same pattern for the agreement URL and logs rule_type
        // "agreement".
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppConfig.pendingPrivacyUrl = UrlConfig.getAgreementUrl();
                Map<String, String> params = new HashMap<>();
                params.put("rule_type", "agreement");
                EventTracker.trackEvent("u_watch_rule", params);
                Logger.debug("devtag", "close openPop " + UrlConfig.getAgreementUrl());
                WebViewActivity.startWebViewActivity(context, UrlConfig.getAgreementUrl(), new WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setFakeBoldText(true);
            }
        };
        endDesc.setSpan(clickableSpan, 0, endDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescription.append(beginDesc);
        tvDescription.append(startDesc);
        tvDescription.append(andDesc);
        tvDescription.append(endDesc);
        tvDescription.append(centerDesc);
        // ClickableSpan clicks only reach onClick when the TextView uses LinkMovementMethod;
        // without it the links render but do nothing.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // Consuming long clicks stops the text-selection and copy behavior that a long press would
        // otherwise start on the link text.
        tvDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Touching outside does not close the dialog. setCancelable is not called here, so the
        // dialog's default cancel behavior for the back key is kept.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a two-button prompt with optional content text, description and icon. The left button
     * closes it and tells mListener. The right button downloads jumpUrl to targetPath through
     * FileDownloader and shows the progress inside the dialog. When the download completes, the
     * dialog closes and AppConfig.coinCount may be set.
     */
    public static Dialog showLeftRightButtonDialog(Context context, final String jumpUrl, final String targetPath, final int coinFlag, String content, String desc, String left, String right, int iconRes, DialogInterface.OnDismissListener onDismiss, LeftClickListener mListener) {
        final TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);

        TextView contentTv = dialog.findViewById(R.id.content_text);
        TextView leftBtn = dialog.findViewById(R.id.btn_left);
        final TextView rightBtn = dialog.findViewById(R.id.btn_right);
        final RelativeLayout layProgress = dialog.findViewById(R.id.rl_progress);
        final ProgressBar progressBar = dialog.findViewById(R.id.progress);
        final TextView tvProgress = dialog.findViewById(R.id.tv_progress);

        // Null or empty content hides the view instead of leaving an empty gap. desc gets the same
        // treatment below.
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        leftBtn.setText(left);
        rightBtn.setText(right);


        TextView descTv = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        }

        ImageView iconView = dialog.findViewById(cn.jzvd.R.id.icon);
        // Both -1 and 0 mean there is no icon, so the image view is hidden. Any other value is
        // used as a drawable resource id.
        if (iconRes == -1 || iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        }

        // Only a non-null dismiss listener is installed, so no existing listener is replaced with
        // null.
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }

        // The dialog is dismissed before mListener runs, so the listener never sees this dialog on
        // screen.
        leftBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onLeftClick();
            }
        });
        // Tapping the right button reveals the progress row and swaps the label to the downloading
        // text before the download begins.
        rightBtn.setOnClickListener(v -> {
            layProgress.setVisibility(View.VISIBLE);
            rightBtn.setText(context.getResources().getString(R.string.downloading));
            FileDownloader.getInstance().downloadApk(jumpUrl, targetPath, new FileDownloader.ProgressCallback() {
                @Override
                public void onProgress(int totalRead, int fileSize) {
                    progressBar.setMax(fileSize);
                    progressBar.setProgress(totalRead);
                    // The percentage uses float division and then rounds. For example, 512 of 2048
                    // bytes gives 0.25 * 100 = 25, shown as "25%". With fileSize 0 and totalRead 0
                    // the division gives NaN, and Math.round turns that into 0.
                    tvProgress.setText(Math.round(totalRead * 1.f / fileSize * 100) + "%");
                }

                @Override
                public void onCompleted() {
                    rightBtn.setText(context.getResources().getString(R.string.finish));
                    // Only coinFlag 1 sets AppConfig.coinCount to 1. Any other flag leaves it
                    // unchanged.
                    if (coinFlag == 1) {
                        AppConfig.coinCount = 1;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        });

        dialog.show();
        return dialog;
    }

    /**
     * Shows the login dialog with an agreement checkbox that starts unchecked. Tapping login while
     * unchecked closes this dialog and opens the agreement check dialog. Tapping it while checked
     * sends a SendAuth request through WxApiProvider. cancelable controls both the back key and
     * taps outside.
     */
    public static Dialog showWxLoginDialog(Context context, boolean cancelable) {
        EventTracker.trackEvent("login_dialog_show", null);
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        // When AppConfig.redEnvelopeForbidden is 1 the tips view is hidden. Any other value leaves
        // it as the layout defines it.
        if(AppConfig.redEnvelopeForbidden == 1){
            dialog.findViewById(R.id.wx_tips).setVisibility(View.GONE);
        }

        dialog.setOnDismissListener(dialog1 -> {
        });

        // A one-element array gives the lambdas below a mutable flag while the local variable
        // itself stays effectively final, which Java requires for captured locals.
        final boolean[] agreed = {false};

        final ImageView checkBox = dialog.findViewById(R.id.check_box);
        checkBox.setVisibility(View.VISIBLE);
        agreed[0] = false;
        checkBox.setOnClickListener(view -> {
            agreed[0] = !agreed[0];
            if (agreed[0]) {
                checkBox.setImageResource(R.drawable.login_check_select);
            } else {
                checkBox.setImageResource(R.drawable.login_check_normal);
            }
        });

        // The dialog closes first on both paths. On the unchecked path the check dialog replaces
        // it with isWithdraw false, so cancelling there reopens this login dialog as cancelable.
        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(view -> {
            dialog.dismiss();
            if (!agreed[0]) {
                showWxLoginCheckDialog(context, false, "");
                return;
            }
            EventTracker.trackEvent("login_dialog_wx_click", null);

            Logger.debug("WXTest", "dialog show");
            // The pending payload is written to the shared static before the request goes out, so
            // it is already set when the auth response comes back.
            WxRequestState.pendingPayload = "login_weChat";
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is "state" followed by the current epoch milliseconds, so each request
            // gets its own value.
            req.state = "state" + System.currentTimeMillis();
            WxApiProvider mWxApi = new WxApiProvider(context);
            boolean result = mWxApi.getApi().sendReq(req);
            // sendReq returns false when the request could not be handed off, and a short toast is
            // shown in that case.
            if(!result){
                Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
            }
        });
        // The rule links are appended to whatever text the layout already holds in tv_user_rules.
        setUserRulesText(context, dialog.findViewById(R.id.tv_user_rules));

        if (!dialog.isShowing() || !AccountManager.getInstance().isUserLogin()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows a full-screen login prompt that also shows the withdrawn amount. It cannot be
     * cancelled by the back key or by taps outside; only tv_close or the login button dismiss it.
     * On a successful sendReq the amount is stored in HomeActivity.autoCashMoney.
     */
    public static Dialog showWithdrawLoginDialog(Context context, String autoCashMoney) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog_withdraw);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final boolean[] agreed = {false};

        TextView tvMoney = dialog.findViewById(R.id.withdraw_tv_money);
        // The amount is inserted into HTML as it is and drawn in the highlight color, so any
        // markup in autoCashMoney would also be parsed.
        tvMoney.setText(Html.fromHtml("提现成功<font color = '#EB4A47'>" + autoCashMoney + "</font> 元"));

        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(view -> {
            dialog.dismiss();
            // An unchecked box routes to the check dialog with isWithdraw true and the amount, so
            // that dialog can store the amount after its own login, and cancelling there does not
            // reopen any login dialog.
            if (!agreed[0]) {
                showWxLoginCheckDialog(context, true, autoCashMoney);
                return;
            }

            Logger.debug("WXTest", "dialog show");
            WxRequestState.pendingPayload = "login_weChat";
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "state" + System.currentTimeMillis();
            WxApiProvider mWxApi = new WxApiProvider(context);
            boolean result = mWxApi.getApi().sendReq(req);
            if(!result){
                Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
            } else {
                HomeActivity.autoCashMoney = autoCashMoney;
            }
        });

        final ImageView checkBox = dialog.findViewById(R.id.check_box);
        // The checkbox listener is attached after the login listener, but the order does not
        // matter because the login click reads agreed[0] only when it happens.
        checkBox.setOnClickListener(view -> {
            agreed[0] = !agreed[0];
            if (agreed[0]) {
                checkBox.setImageResource(R.drawable.login_check_select);
            } else {
                checkBox.setImageResource(R.drawable.login_check_normal);
            }
        });

        setUserRulesText(context, dialog.findViewById(R.id.tv_user_rules));

        if (!dialog.isShowing() || !AccountManager.getInstance().isUserLogin()) {
            dialog.show();
        }

        // The close listener is attached after show(). That works because the listener is read at
        // tap time, not when the dialog is shown.
        View lltClose = dialog.findViewById(R.id.tv_close);
        lltClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Asks the user to accept the privacy and agreement links before logging in. Confirm sends the
     * same SendAuth login request as the login dialogs, with no checkbox needed. When isWithdraw
     * is true, a successful send also stores autoCashMoney in HomeActivity.
     */
    private static void showWxLoginCheckDialog(Context context, boolean isWithdraw, String autoCashMoney) {
        EventTracker.trackEvent("login_dialog_check_show", null);
        final TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_check_dialog);
        TextView descTv = dialog.findViewById(R.id.tv_title);
        SpannableString andDesc = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString startDesc = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // These links open X5WebViewActivity rather than WebViewActivity. Their drawState drops
        // the underline instead of adding bold.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.debug("devtag", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, UrlConfig.getPrivacyUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        startDesc.setSpan(clickableSpan, 0, startDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString endDesc = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.debug("devtag", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, UrlConfig.getAgreementUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        endDesc.setSpan(clickableSpan, 0, endDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv.append(startDesc);
        descTv.append(andDesc);
        descTv.append(endDesc);
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Cancel reopens the ordinary login dialog only for the non-withdraw flow, and always with
        // cancelable set to true. In the withdraw flow, cancel simply closes.
        dialog.findViewById(R.id.lay_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            if (!isWithdraw) showWxLoginDialog(context, true);
        });
        dialog.findViewById(R.id.lay_ok).setOnClickListener(view -> {
            dialog.dismiss();
            EventTracker.trackEvent("login_dialog_wx_click", null);

            Logger.debug("WXTest", "dialog show");
            WxRequestState.pendingPayload = "login_weChat";
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "state" + System.currentTimeMillis();
            WxApiProvider mWxApi = new WxApiProvider(context);
            boolean result = mWxApi.getApi().sendReq(req);
            if(!result){
                Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
            } else {
                // Only the withdraw flow records the amount, and only after sendReq succeeds.
                if (isWithdraw) {
                    HomeActivity.autoCashMoney = autoCashMoney;
                }
            }
        });
        dialog.show();
    }

    /**
     * Appends the login notice followed by the privacy link, the joining word and the agreement
     * link, each link opening X5WebViewActivity. It uses append rather than setText, so calling it
     * twice on the same TextView would repeat the text. Both callers pass a view from a newly
     * inflated dialog.
     */
    private static void setUserRulesText(Context context, TextView descTV) {
        SpannableString beginDesc = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString andDesc = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString startDesc = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.debug("devtag", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, UrlConfig.getPrivacyUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        startDesc.setSpan(clickableSpan, 0, startDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString endDesc = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.debug("devtag", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, UrlConfig.getAgreementUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(@NonNull Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        endDesc.setSpan(clickableSpan, 0, endDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTV.append(beginDesc);
        descTV.append(startDesc);
        descTV.append(andDesc);
        descTV.append(endDesc);
        descTV.setMovementMethod(LinkMovementMethod.getInstance());
        descTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Shows a short toast with a custom layout in the middle of the screen. content is parsed as
     * HTML, so callers can pass tags such as br and font. Nothing is shown when ActivityHolder has
     * no activity or that activity is destroyed. Any exception while building the toast is
     * swallowed silently.
     */
    public static void showCenterToast(String content) {
        try {
            if (ActivityHolder.getInstance().getActivity() == null ||
                    ActivityHolder.getInstance().getActivity().isDestroyed()) {
                return;
            }
            // The toast takes the application context, while its view is inflated from the current
            // activity so the layout gets that activity's theme.
            Toast mToast = new Toast(BaseApplication.getContext());
            View view = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.center_toast, null);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            tvDesc.setText(Html.fromHtml(content));
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a full-screen, non-cancelable table of streak bonus tiers. The tiers are fixed HTML
     * with the numbers highlighted. Both close views just dismiss it.
     */
    public static void showPairedInfoDialog(Context context) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_paird_info);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // A dim amount of 0.8 darkens most of the screen behind the dialog.
        window.setDimAmount(0.8f);

        TextView tvInfo = dialog.findViewById(R.id.tv_info);
        tvInfo.setText(Html.fromHtml("连对达到<font color=#EB4A47>5题</font>闯关奖金增加<font color=#EB4A47>10%</font><br><br>" +
                "连对达到<font color=#EB4A47>15题</font>闯关奖金增加<font color=#EB4A47>20%</font><br><br>" +
                "连对达到<font color=#EB4A47>30题</font>闯关奖金增加<font color=#EB4A47>30%</font><br><br>" +
                "连对达到<font color=#EB4A47>50题</font>闯关奖金增加<font color=#EB4A47>50%</font><br>"));

        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows a bottom-anchored, full-width lottery sheet with a scrolling message marquee, an HTML
     * title and a vertical list of prizes. Item taps are handled by their type code. dataBean must
     * not be null, because its getters are called directly.
     */
    public static void showDayDrawDialog(Context context, DayDrawEntity.DataBean dataBean) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_day_darw);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Gravity BOTTOM with MATCH_PARENT width makes a bottom sheet. The height is left to the
        // layout.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        MarqueeView marqueeView = dialog.findViewById(R.id.marquee);
        marqueeView.setImage(true);
        marqueeView.setMessages(dataBean.getScroll_msg());

        // The tip dialog opens on top of this sheet, which stays open underneath.
        dialog.findViewById(R.id.iv_tip).setOnClickListener(view -> {
            showDayWithdrawTipDialog(context);
        });

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(dataBean.getDec()));

        RecyclerView rvView = dialog.findViewById(R.id.luck_list);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvView.setLayoutManager(manager);

        LuckListAdapter mAdapter = new LuckListAdapter(context, dataBean.getDraw());
        mAdapter.setOnItemClickListner(new LuckListAdapter.OnLuckItemClickListener() {
            @Override
            public void onLuckItemClick(int id, int type) {
                // Type 0 only closes the sheet. Type 1 closes it and launches the item id with the
                // "daily" source. Types 2 and 3 show a center toast and keep the sheet open. Any
                // other type does nothing.
                if (type == 0) {
                    dialog.dismiss();
                } else if (type == 1) {
                    dialog.dismiss();
                    ActivityLauncher.launch(context, id, "daily");
                } else if (type == 2) {
                    showCenterToast("余额不足<br><font color=#FFDA50>继续答题去赚钱</font>");
                }else if(type == 3){
                    showCenterToast("");
                }
            }
        });
        rvView.setAdapter(mAdapter);

        dialog.findViewById(R.id.tv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows a full-screen, non-cancelable explanation that only tv_close can dismiss.
     */
    public static void showDayWithdrawTipDialog(Context context) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_day_withdraw_tip);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows a full-screen result with the drawn amount and a live countdown. The dialog closes
     * itself when the countdown ends. iv_close opens the profile tab and posts a refresh event;
     * tv_close only dismisses.
     */
    public static void showDrawSuccessWithCashDialog(Context context, double extractCash, int countDown) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_draw_success_with_cash);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvInfo = dialog.findViewById(R.id.tv_info);
        TextView tvTime = dialog.findViewById(R.id.tv_time);

        // extractCash is joined with Double's string form, so 0.5 shows as "0.5" and 1.0 as "1.0".
        tvInfo.setText(Html.fromHtml("获得<font color=#EB4A47>提现" + extractCash + ""));

        // countDown * 1000 is int arithmetic, so values above 2147483 seconds overflow before the
        // long conversion. Ticks fire every 1000 ms, starting right after start().
        new CountDownTimer(countDown * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are cut down to whole seconds for TimeFormatter. For
                // example, 89400 ms becomes 89 seconds.
                tvTime.setText(Html.fromHtml("可提现时间：" + "<font color='#EB4A47'>" + TimeFormatter.format(millisUntilFinished / 1000) + "</font>"));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            HomeTabSwitcher.openPage("key_my_page");
            // The EventBus post with PersonRefreshMessageEvent(1) lets any registered subscriber
            // react to the tab switch that was just requested.
            EventBus.getDefault().post(new PersonRefreshMessageEvent(1));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows a full-screen "no win" result with the win chance for the next draw. iv_close sends
     * the user to the answer tab; tv_close only dismisses.
     */
    public static void showDrawErrorDialog(Context context, int currentProgress) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_draw_error);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvInfo = dialog.findViewById(R.id.tv_info);
        // currentProgress is shown as a whole-number percent, so 30 displays as "30%".
        tvInfo.setText(Html.fromHtml("下一次抽中<font color=#EB4A47>提现概率" + currentProgress + "%</font>"));
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            HomeTabSwitcher.openPage("key_answer_page");
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows the cash prize from a draw and, unless leftCount is "0", how many questions remain
     * until the next draw. leftCount must not be null, because equals is called on it.
     */
    public static void showDrawSuccessWithMoneyDialog(Context context, double cashMoney, String leftCount) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_draw_success_with_money);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvInfo = dialog.findViewById(R.id.tv_info);
        TextView tvBottomInfo = dialog.findViewById(R.id.tv_bottom_info);

        tvInfo.setText(Html.fromHtml("获得红包奖励 <font color = '#EB4A47'>" + cashMoney + "</font> 元"));
        // Only the exact string "0" hides the bottom line. Values like "00" or "" still show it.
        if (!leftCount.equals("0")) {
            tvBottomInfo.setVisibility(View.VISIBLE);
            tvBottomInfo.setText(Html.fromHtml("距离下次抽奖机会还差<font color = '#EB4A47'>" + leftCount + "</font>题"));
        } else {
            tvBottomInfo.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Plays a sound and offers a rewarded video for a task. If the user watches it to the end, the
     * ad result is passed to rewardCallback. When AccountManager has behavior data with a
     * description, a progress row shows the limit and percent. tv_only_cash and tv_close both just
     * dismiss, with no callback.
     */
    public static void showTaskVideoDialog(Context context, String task_id, String title, String reward, int highest, RewardCallback rewardCallback) {
        MusicPlayer.getInstance().playRawResource(context, R.raw.receive_task);
        Dialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_task_video);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        window.setDimAmount(0.8f);

        TextView tvHighest = dialog.findViewById(R.id.tv_highest);

        // Only highest == 1 shows the highest-reward badge.
        if (highest == 1) {
            tvHighest.setVisibility(View.VISIBLE);
        } else {
            tvHighest.setVisibility(View.GONE);
        }
        BaseEntity.BehaviorsBean behavior = AccountManager.getInstance().getBehaviors();

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(title + ""));

        TextView tvCash = dialog.findViewById(R.id.tv_cash);
        tvCash.setText("+" + reward + "");

        RelativeLayout relativeLayout = dialog.findViewById(R.id.progress_bottom_rl);
        // The progress row is shown only when behavior data exists and its description is not
        // empty. Otherwise the row is hidden.
        if (behavior != null && !TextUtils.isEmpty(behavior.getDec())) {
            relativeLayout.setVisibility(View.VISIBLE);
            TextView tvCashCount = dialog.findViewById(R.id.tv_next_cash);
            tvCashCount.setText(behavior.getLimit() + "");

            TextView tvEndTitle = dialog.findViewById(R.id.tv_end_title);
            tvEndTitle.setText(Html.fromHtml(behavior.getDec()));

            ProgressBar progressBar = dialog.findViewById(R.id.progress);
            progressBar.setMax(100);
            // The bar uses the integer part of the content. For example, 37.86 sets progress 37
            // out of 100, while the label below keeps two decimals and shows "37.86%".
            progressBar.setProgress(new Double(behavior.getContent()).intValue());

            TextView tvProgress = dialog.findViewById(R.id.tv_progress);
            tvProgress.setText(new DecimalFormat("0.00").format(behavior.getContent()) + "%");
        } else {
            relativeLayout.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.iv_video).setOnClickListener(view -> {
            EventTracker.trackEvent("b_receive_task", null);
            dialog.dismiss();
            // The dialog is dismissed before the ad starts. The last argument is HTML text with
            // the reward amount, passed on to the ad manager.
            AdManager.getInstance().showRewardAd(new AdManager.AdListener() {
                @Override
                public void onAdLoaded(String adType) {

                }

                @Override
                public void onAdResult(String adType, boolean isFinish, String cpm, String adId, String adSource, boolean adClose, boolean isApp) {
                    // A video that is not watched to the end only shows a toast. A finished video
                    // logs b_ad_complete with ad_type "task" and forwards the ad details to a
                    // non-null callback.
                    if (!isFinish) {
                        showCenterToast("跳过视频,获取大额奖励失败");
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("ad_type", "task");
                        EventTracker.trackEvent("b_ad_complete", params);
                        if (rewardCallback != null) {
                            rewardCallback.onAdRewardResult(cpm, adId, adSource, adClose, isApp);
                        }
                    }
                }

                @Override
                public void onAdFailed(String adType) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ad_type", "task");
                    EventTracker.trackEvent("", params);
                }

                @Override
                public void onAdClicked(String adType) {

                }
            }, AdManager.getRewardScene(), null, "看完视频最高<br>领取<font color=#FFDA50>" + reward + "元</font>");
        });

        dialog.findViewById(R.id.tv_only_cash).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows a full-screen withdraw result with the amount and the questions left before the next
     * draw. The button logs an event and switches to the answer tab. AccountManager.getDraw() must
     * return non-null data.
     */
    public static Dialog showWithdrawSuccessDialog(Context context, double cashMoney, String currentProgress) {
        EventTracker.trackEvent("u_show_with_success_dialog", null);
        Dialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_success);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvDesc = dialog.findViewById(R.id.tv_desc);
        tvTitle.setText(Html.fromHtml("提现<font color=#EB4A47>" + cashMoney + "</font>元"));
        BaseEntity.GameBean.DrawBean drawBean = AccountManager.getInstance().getDraw();
        // The remaining count is limit minus value, with negatives shown as 0. For example, limit
        // 10 and value 7 give 3, and value 12 gives -2, which is shown as 0.
        int nextCount = drawBean.getLimit() - drawBean.getValue();
        tvDesc.setText(Html.fromHtml("距离下次抽奖机会，还差<font color=#EB4A47>" + (nextCount >= 0 ? nextCount : 0) + ""));

        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("b_click_continue_money", null);
                HomeTabSwitcher.openPage("key_answer_page");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Plays a sound and shows a full-screen, non-cancelable guide. Tapping the background image
     * closes it and then calls the optional dismiss listener.
     */
    public static void showNewUserGuideDialog(Context context, GuideDismissListener dismissListener) {
        EventTracker.trackEvent("u_show_new_guid", null);
        MusicPlayer.getInstance().playRawResource(context, R.raw.guide_dialog);
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.guide_new_user_dialog2);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // FLAG_TRANSLUCENT_STATUS lets the guide draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        window.setDimAmount(0.8f);

        View imageView = dialog.findViewById(R.id.iv_bg);
        imageView.setOnClickListener(v -> {
            dialog.dismiss();
            if (dismissListener != null) {
                dismissListener.onGuideDismiss();
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Plays a sound, logs two events and shows a full-screen, non-cancelable card with the current
     * balance and the credited amount. The button switches to the profile tab; close only
     * dismisses.
     */
    public static Dialog showNewWithdrawGuideDialog(Context context, double cashMoney) {
        EventTracker.trackEvent("b_show_new_withdraw_guide", null);
        MusicPlayer.getInstance().playRawResource(context, R.raw.lottery_success);
        EventTracker.trackEvent("u_show_with_success_dialog", null);
        Dialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_with_guide);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // "0.00" always prints two decimals using HALF_EVEN rounding. For example, 1.5 becomes
        // "1.50" and 0.125 becomes "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        TextView tvDesc = dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(Html.fromHtml("红包余额：" + "<font color=#EB4A47>" + decimalFormat.format(AccountManager.getInstance().getMoney()) + "</font>元"));

        TextView tvCash = dialog.findViewById(R.id.tv_cash);
        tvCash.setText("+" + decimalFormat.format(cashMoney) + "");

        dialog.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeTabSwitcher.openPage("key_my_page");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a full-screen answer-review result. rightOrError 1 selects the right background, and
     * any other value selects the error one. When showNextAnswer is true, the close icon shows a
     * next-answer image instead. Both close views just dismiss.
     */
    public static Dialog showReviewAnswerDialog(Context context, int rightOrError, boolean showNextAnswer) {
        TouchTraceDialog dialog = new TouchTraceDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_review_answer);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView ivBg = dialog.findViewById(R.id.iv_bg);
        TextView tvDes = dialog.findViewById(R.id.tv_dec);

        if (rightOrError == 1) {
            ivBg.setBackgroundResource(R.drawable.review_right_bg);
            tvDes.setText("");
        } else {
            ivBg.setBackgroundResource(R.drawable.review_error_bg);
            tvDes.setText("");
        }

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        if (showNextAnswer) {
            ivClose.setBackgroundResource(R.drawable.review_next_answer);
        }
        ivClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    //--接口-------------------------------------------------------------------------------------------------------------------

    public interface PrivacyCancelListener {
        /**
         * Called when the privacy dialog's cancel button is tapped. The dialog is still showing at
         * that moment.
         */
        void onPrivacyCancel();
    }

    public interface GuideDismissListener {
        /**
         * Called after the guide dialog has been dismissed by a tap on its background.
         */
        void onGuideDismiss();
    }

    public interface LeftClickListener {
        /**
         * Called after the two-button dialog is dismissed from its left button.
         */
        void onLeftClick();
    }

    public interface RewardCallback {
        /**
         * Called only when a rewarded video finished, with the values the ad manager reported for
         * it.
         */
        void onAdRewardResult(String cpm, String adId, String adSource, boolean adClose, boolean isApp);
    }
}
