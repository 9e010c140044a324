/*
 * Shows a web page in an inflated layout that pairs a WebView with a ProgressBar. getView inflates
 * that layout once, caches it in pageView and calls setupWebView. setupWebView installs two
 * clients: one keeps matching URLs inside the WebView and hands other URLs to an activity that can
 * open them, and the other mirrors load progress on the bar. The progress helpers and setupWebView
 * use progressBar and webView, so they work only after a layout has been inflated.
 */
package com.pelbeza.sdk.ad.api.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIAD;
import com.pelbeza.sdk.ad.api.APIADVideoController;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.WebViewConfigurer;

/**
 * 落地页视图
 */
public class LandingPageView {

    public static final int MSG_SHOW_PROGRESS = 10001;
    public static final int MSG_HIDE_PROGRESS = 10002;
    private Context context;
    private APIAD ad;
    private int adType;
    private APIADVideoController.Listener controller;
    private View pageView;
    private WebView webView;
    ProgressBar progressBar;

    public LandingPageView(Context context, APIAD ad, int adType, APIADVideoController.Listener controller) {
        this.context = context;
        this.ad = ad;
        this.adType = adType;
        this.controller = controller;

    }

    /**
     * Only the first call inflates; later calls return the cached pageView and ignore the
     * container passed in. setupWebView runs in the first branch, after webView has been looked
     * up, so the clients are installed once per instance.
     */
    private View getView(ViewGroup container) {
        if (pageView == null) {
            View view = LayoutInflater.from(context).inflate(
                    IdentifierGetter.getLayoutIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})), container, false);
            progressBar = (ProgressBar) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            webView = (WebView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            pageView = view;
            setupWebView();
            return view;
        } else {
            return pageView;
        }
    }

    /**
     * Inflates a fresh layout on every call and points progressBar and webView at it, but does not
     * store it in pageView or call setupWebView.
     */
    private View createView(ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(
                IdentifierGetter.getLayoutIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})), container, false);
        progressBar = (ProgressBar) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView = (WebView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        return view;
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void setupWebView() {
        WebViewConfigurer.configureWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs, and those matching the three prefix checks (the last one
                // ignoring case), go to the default WebViewClient handling, which leaves the
                // WebView to load them itself.
                if (url == null || url.equals("") || url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) || url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 其他协议交给能处理的应用打开
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed activity accepts the URL, and
                // then nothing is launched.
                boolean isUrlValid = intent.resolveActivity(APCore.getContext().getPackageManager()) != null;
                if (isUrlValid) {
                    CoreUtils.startActivity(APCore.getContext(), intent);
                }
                // Returning true for every URL that reaches here, whether or not an activity was
                // launched, stops the WebView from loading it.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // updateProgress runs before the 100 check, so at completion the bar is first set
                // full and then hidden; in the reverse order the update would make it visible
                // again.
                updateProgress(newProgress);
                if (newProgress == 100) {
                    hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void updateProgress(int newProgress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
    }

}
