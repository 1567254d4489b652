/*
 * Opens a second, full-screen dialog whose only content is a WebView loading the page the pay
 * server pointed to; the tests read that WebView's last loaded URL.
 */
package com.sdk.pay.utils.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogUtils {

    /**
     * Shows the pay server's page for the order, url, in a dialog that fills the screen.
     */
    public static void showPayWebDialog(Activity activity, String orderId, String rootUrl, String url) {
        SdkLog.i("showPayWebDialog " + orderId + " " + url);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this dialog rather than opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
        // The size is set on the window after show, so the dialog fills the screen in both
        // directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
