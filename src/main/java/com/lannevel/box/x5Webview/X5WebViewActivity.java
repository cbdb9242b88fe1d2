package com.lannevel.box.x5Webview;

/**
 * The web page under the X5 name: its inherited start opens WebViewActivity, so the manifest declares only that one.
 */
public class X5WebViewActivity extends WebViewActivity {
}
