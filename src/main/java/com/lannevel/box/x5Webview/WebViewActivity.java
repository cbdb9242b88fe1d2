/*
 * Opens a page in a platform WebView under a title bar whose text and colour come from intent
 * extras. Callers start it through the static helper, which can add further extras.
 */
package com.lannevel.box.x5Webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kgk.kxss.R;

/**
 * A web page (rules, agreements, help) with a title bar. Extras: "url", "title", "from",
 * "key_title_color_black".
 */
public class WebViewActivity extends Activity {

    public static void startWebViewActivity(Context context, String url, IntentConfig config) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (config != null) {
            config.configure(intent);
        }
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        // A missing title extra leaves the bar blank.
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("key_title_color_black", false)) {
            tvTitle.setTextColor(Color.BLACK);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, link taps would leave for an outside browser; the default client keeps
        // them in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public interface IntentConfig {
        void configure(@NonNull Intent intent);
    }
}
