/*
 * Inflates title_view_layout into itself and shows AccountManager's money in tv_title_money,
 * formatted with AppConfig.cashRoundPattern. It registers as an account listener when attached and
 * unregisters when detached, so balance callbacks refresh the text only while it is in a window.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kgk.kxss.R;

import app.util.AccountManager;
import app.util.AppConfig;

import java.text.DecimalFormat;

/**
 * Page title bar showing the user's cash balance next to the cash icon (title_left / cash_img,
 * where reward icons fly to). It follows balance changes while attached.
 */
public class TitleView extends RelativeLayout implements AccountManager.AccountListener {
    private final TextView tvCash;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this, true);
        tvCash = findViewById(R.id.tv_title_money);
        // The text is filled once at construction so the balance shows before any account event.
        refreshData();
    }

    public void refreshData() {
        // A new DecimalFormat on each refresh picks up the current pattern; for example, the
        // pattern "0.00" shows 3.5 as 3.50.
        tvCash.setText(new DecimalFormat(AppConfig.cashRoundPattern).format(AccountManager.getInstance().getMoney()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addAccountListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener on detach keeps AccountManager from holding on to a view that has
        // left the window and updating it.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void accountStateChange() {
        refreshData();
    }

    @Override
    public void updateAccountInfo() {
        refreshData();
    }

    @Override
    public void addMoneyListener() {
        refreshData();
    }

    /**
     * This callback and setBottomTaskCash do not touch the balance, so both are left empty.
     */
    @Override
    public void setTitleDesc() {
    }

    @Override
    public void setBottomTaskCash() {
    }
}
