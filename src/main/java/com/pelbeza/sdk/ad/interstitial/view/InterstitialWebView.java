/*
 * Shows an interstitial ad loaded from a URL in a WebView. A layout is inflated and its
 * placeholder image, countdown text and WebView are bound, then JsBridgeLoader loads the URL and
 * forwards touch data to the listener's onAdLoaded. A main-looper Handler runs a one-second
 * countdown seeded from the placement config and keeps the placeholder hidden until it reaches
 * zero. The view fields are set only by inflation, so startCountdown and the handler depend on it
 * having run first.
 */
package com.pelbeza.sdk.ad.interstitial.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.AdIntegrationManager;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.JsBridgeLoader;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.utils.AdClickHandler;
import com.pelbeza.sdk.ad.utils.AdConfig;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.HashMap;

public class InterstitialWebView
{
    private static final String logTag=StringFog.a(new byte[]{}, new byte[]{});

    public View contentView;

    public WebView webView;

    public ImageView placeholderImage;

    public TextView countdownText;

    public final Context context;

    /**
     * Loaded into the WebView during inflation; fixed for the life of this instance.
     */
    public final String url;

    private final String placementId;

    /**
     * Receives TouchData from the JS bridge through onAdLoaded.
     */
    final InterstitialListener listener;

    public InterstitialWebView(Context context, String adUrl, String placementId, InterstitialListener listener)
    {
        this.context=context;
        this.listener=listener;
        this.url=adUrl;
        this.placementId=placementId;
    }

    /**
     * Inflates and binds the placeholder, countdown text and WebView, and starts loading the URL.
     * It does not cache the root in contentView, start the countdown or bind clicks, and it leaves
     * the placeholder's visibility as the layout defines it.
     */
    @SuppressLint("AddJavascriptInterface")
    private View inflateWebView(Context context, ViewGroup parent)
    {
        final View view=LayoutInflater.from(context)
                .inflate(
                        IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})),
                        parent,
                        false);
        placeholderImage=view.findViewById(IdentifierGetter.getIDIdentifier(context,StringFog.a(new byte[]{}, new byte[]{})));
        placeholderImage.setImageBitmap(APAdUIHelper.getPlaceholderBitmap());
        countdownText=view.findViewById(
                IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        webView=view.findViewById(
                IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        // The lambda passes each TouchData from the bridge straight to listener.onAdLoaded.
        JsBridgeLoader.loadContent(context, webView, this.url, touchData -> listener.onAdLoaded(touchData));
        return view;
    }
    
    private void showPlaceholder()
    {
        if(placeholderImage!=null)
            placeholderImage.setVisibility(View.VISIBLE);
    }
    
    private void hidePlaceholder()
    {
        if(placeholderImage!=null)
            placeholderImage.setVisibility(View.GONE);
    }

    /**
     * Inflates only while contentView is null, so later calls return the cached root and ignore
     * their arguments. Loading starts before the countdown, and clickHandler then binds the
     * placeholder for clicks.
     */
    private View inflateWebPage(ViewGroup adBannerHolder, AdClickHandler clickHandler)
    {
        if(contentView==null)
        {
            final Context context=this.context;
            final View adBanner=LayoutInflater.from(context)
                    .inflate(IdentifierGetter.getLayoutIdentifier(context,StringFog.a(new byte[]{}, new byte[]{})),adBannerHolder,false);
          
            this.placeholderImage=adBanner.findViewById(IdentifierGetter.getIDIdentifier(context,StringFog.a(new byte[]{}, new byte[]{})));
            this.placeholderImage.setImageBitmap(APAdUIHelper.getPlaceholderBitmap());
            this.countdownText=adBanner.findViewById(IdentifierGetter.getIDIdentifier(context,StringFog.a(new byte[]{}, new byte[]{})));
            this.webView=adBanner.findViewById(IdentifierGetter.getIDIdentifier(context,StringFog.a(new byte[]{}, new byte[]{})));
            JsBridgeLoader.loadContent(context, webView, url, touchData -> listener.onAdLoaded(touchData));
            this.contentView=adBanner;
        
            this.startCountdown();
            clickHandler.bindClickListener(placeholderImage);
        }
        return contentView;
    }

    /**
     * Seeds the countdown with the strategy weight, in seconds, for this placementId. Missing
     * settings, no weight or any exception show the placeholder at once instead.
     */
    public final void startCountdown()
    {
        try
        {
            AdConfig.loadInstance();
            HashMap<String, Object> map=AdConfig.findMapByName(placementId);
            AdIntegrationManager helper=new AdIntegrationManager(map);
            AdIntegrationManager.StrategyConfig settings=helper.settings;
            if(settings!=null&&settings.hasWeight())
            { int duration=settings.getWeight();
                LogUtils.i(logTag,
                        StringFog.a(new byte[]{}, new byte[]{})+duration);
                countdownHandler.sendMessage(countdownHandler.obtainMessage(1,duration));
            }
            else
            {
                showPlaceholder();
            }
        }
        catch(Exception e)
        {
            showPlaceholder();
        }
    }

    /**
     * Runs as a field initializer during construction, so it exists before any method can post to
     * it. Positive values tick down once a second with the placeholder hidden. Example: weight 5
     * shows 5 down to 1 and reveals the placeholder about five seconds later.
     */
    private final Handler countdownHandler=new Handler(Looper.getMainLooper())
    { @Override
    public final void handleMessage(Message message)
    {
        if(message.what==1)
        {
            int countdown=(int) message.obj;
            if(countdown>0)
            {
                hidePlaceholder();
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.valueOf(countdown));
                countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(1,countdown-1),1000);
            }
            else
            {
                countdownText.setVisibility(View.GONE);
                showPlaceholder();
            }
        }
    }};

    /**
     * Builds a new TouchData from the view's current width and height, which are zero before
     * layout. The given screen size is stored in x and y, and the click point in clickX and
     * clickY.
     */
    private static TouchData createViewSizeInfo(View targetView, int screenWidth, int screenHeight,int clickX, int clickY)
    {
        TouchData sizeInfo=new TouchData();
        sizeInfo.width=targetView.getWidth();
        sizeInfo.height=targetView.getHeight();
        sizeInfo.x=screenWidth;
        sizeInfo.y=screenHeight;
        sizeInfo.clickX=clickX;
        sizeInfo.clickY=clickY;
        return sizeInfo;
    }

}
