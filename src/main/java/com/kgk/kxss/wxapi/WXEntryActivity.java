package com.kgk.kxss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.AccountManager;
import app.util.ActionEvent;
import app.util.WxRequestState;
import app.util.WxApiProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调: the WeChat SDK delivers its answers to <package>.wxapi.WXEntryActivity. A granted login
 * request (WxRequestState.pendingPayload "login_weChat") logs in with its code: a tourist binds
 * the WeChat account, anyone else logs in with it. A refused one lets the splash ask again.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not an intent WeChat handles: close at once rather than stay as an empty screen.
        if (!new WxApiProvider(this).getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for this reused instance.
        setIntent(intent);
        new WxApiProvider(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && "login_weChat".equals(WxRequestState.pendingPayload)) {
            // Cleared before acting, so a repeated response cannot log in a second time.
            WxRequestState.pendingPayload = "";
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                // Any code but ERR_OK counts as refused, a cancel included.
                EventBus.getDefault().post(new ActionEvent(2));
            } else if (AccountManager.getInstance().isTourist()) {
                AccountManager.getInstance().loginWithWechatByTourists(((SendAuth.Resp) resp).code);
            } else {
                AccountManager.getInstance().loginWithWeChat(((SendAuth.Resp) resp).code);
            }
        }
        // Always closes, whatever the response was.
        finish();
    }
}
