/*
 * Runs JavaScript in a WebView. From KITKAT on it uses evaluateJavascript, which can pass the
 * result to a callback. Older versions load a javascript: URL.
 */
package ru.pelrorex.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewUtils {

    public static void evaluateJS(WebView webView, String expression) {
        // A null callback discards the result.
        evaluateJS(webView, expression, null);
    }

    @SuppressLint("NewApi")
    public static void evaluateJS(WebView webView, String expression, ValueCallback<String> resultCallback) {
        if (BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.KITKAT)) {
            webView.evaluateJavascript(expression, resultCallback);
        } else {
            // This path never calls resultCallback.
            webView.loadUrl("javascript:" + expression);
        }
    }

}
