package com.lannevel.box.x5Webview;

/**
 * The same web page under the X5 name; the system WebView shows it.
 */
public class X5WebViewActivity extends WebViewActivity {
}
