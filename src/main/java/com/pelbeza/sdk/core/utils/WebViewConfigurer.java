/*
 * Applies one fixed set of WebSettings to a WebView: it turns on JavaScript and DOM storage and
 * turns off file access, saved passwords and zoom.
 */
package com.pelbeza.sdk.core.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewConfigurer {
    public static void configureWebView(WebView webView) {
        try {
            // The setters run in order inside one catch-all, so a throw from any of them, such as
            // from a null webView, leaves the later settings unapplied.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setSavePassword(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBlockNetworkImage(false);// 关闭阻止加载图片网络资源
            webSettings.setSupportZoom(false);// 启用或禁用支持缩放
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
            webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        } catch (Throwable e) {
        }
    }
}
