package com.pelbeza.sdk.ad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;

/**
 * ☆webView配置类
 */
public class WebViewConfigurator {
    // 配置webview设置与点击后的跳转
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(Context context, WebView webView) {
        try {
            WebSettings settings = webView.getSettings();
            // 允许JavaScript自动打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(false); // 禁止显示缩放控件
            settings.setJavaScriptEnabled(true); // 是否启用JS，为了更好的兼容性最好尝试启用

            //禁止webview加载一些文件，可以防止访问到本地的文件
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSavePassword(false); // 不保存密码，避免信息泄露
            webView.setWebViewClient(new WebViewClient() {
                @SuppressLint("QueryPermissionsNeeded")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null || url.equals("") || url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) || url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    Intent intent = new Intent();
                    String fallbackUrl = "";

                    //解析参数
                    if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            restrictToBrowsable(intent);
                            fallbackUrl = intent.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        try {
                            intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                            restrictToBrowsable(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.setData(Uri.parse(url));
                    }

                    // 检查是否存在匹配的应用
                    PackageManager packageManager = webView.getContext().getPackageManager();
                    boolean resolved = intent.resolveActivity(packageManager) != null;

                    if (resolved) {
                        CoreUtils.startActivity(context, intent);
                    } else if (!TextUtils.isEmpty(fallbackUrl)) {
                        // 降级处理
                        if(fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{})) || fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{})))
                            return super.shouldOverrideUrlLoading(view, fallbackUrl);
                        else {
                            try {
                                intent = Intent.parseUri(fallbackUrl,0);
                                restrictToBrowsable(intent);
                                // 检查是否存在匹配的应用
                                if (intent.resolveActivity(packageManager) != null) {
                                    CoreUtils.startActivity(context, intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient()); // 设置默认的WebChromeClient
        } catch(Exception e) {
        }
    }

    // 网页传入的Intent只允许打开可浏览的页面，不指定具体组件且不授予URI权限
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }
}
