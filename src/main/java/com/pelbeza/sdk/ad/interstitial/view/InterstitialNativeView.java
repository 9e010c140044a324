/*
 * Builds the screen for an interstitial native ad. A layout is inflated once, and its child
 * containers are cached in fields. The ad bitmap is then scaled to the screen width and placed
 * beside a native ad renderer, chosen by orientation and by how tall the image is compared with
 * the space left below it. A main-looper Handler runs a one-second countdown that keeps the
 * placeholder image hidden until it reaches zero, and startCountdown seeds it from the placement
 * config. Rendering ends by passing adContainer and the click targets to the listener, and every
 * path needs the container fields bound by inflation first.
 */
package com.pelbeza.sdk.ad.interstitial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.AdIntegrationManager;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.exposure.AdDisclaimerView;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.nativ.NativeAdChecker;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererBasic;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererChecked;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererRated;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererStrict;
import com.pelbeza.sdk.ad.utils.AdClickHandler;
import com.pelbeza.sdk.ad.utils.AdConfig;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialNativeView
{
    private static final String logTag=StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Root of the inflated layout; while it is non-null, inflateView skips inflation and returns
     * this view.
     */
    public View contentView;

    public ViewGroup adContainer;

    public ImageView placeholderImage;

    public TextView countdownText;

    public final Context context;

    public final NativeAd nativeAd;

    public View closeButton;

    public ViewGroup bannerContainer;

    public ViewGroup titleContainer;

    public ViewGroup landscapeContainer;

    public ViewGroup portraitContainer;

    public ViewGroup footerContainer;

    /**
     * App screen size in pixels, read once at construction and final, so every later scaling and
     * layout choice uses the size at that moment.
     */
    private final int screenHeight;

    private final int screenWidth;

    private String placementId;

    private final InterstitialListener listener;

    /**
     * Handles messages whose what is 1 and whose obj is the remaining seconds. A positive value is
     * shown in countdownText, keeps the placeholder hidden and posts the value minus one a second
     * later. Zero or less hides the text and shows the placeholder. Example: seeding 3 shows 3, 2,
     * 1 and reveals the placeholder about three seconds later.
     */
    private Handler countdownHandler=new Handler(Looper.getMainLooper())
    { @Override
    public final void handleMessage(@NonNull Message message)
    {
        super.handleMessage(message);
        if(message.what==1)
        {
            // The obj must be an Integer, as obtainMessage stores it; any other type fails this
            // cast with ClassCastException.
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
     * Only stores its arguments and reads the screen size; every view field stays null until a
     * layout is inflated.
     */
    public InterstitialNativeView(Context context, NativeAd nativeAd, String placementId, InterstitialListener listener)
    {
        this.nativeAd=nativeAd;
        this.context=context;
        this.placementId=placementId;

        this.screenHeight=CoreUtils.getAppScreenHeight(context);
        this.screenWidth=CoreUtils.getAppScreenWidth(context);
        this.listener=listener;
    }

    /**
     * Inflates on the first call only and binds each container field by resource name. It then
     * renders the ad bitmap if one is loaded and starts the countdown, and both steps need the
     * fields bound just above. Later calls return the cached view and ignore their arguments.
     */
    private View inflateView(ViewGroup adBannerHolder, AdClickHandler clickHandler)
    {
        if(contentView==null)
        {
            closeButton=APAdUIHelper.createCloseButton(false);
        
            final View adBanner=LayoutInflater.from(this.context)
                    .inflate(IdentifierGetter.getLayoutIdentifier(this.context,
                            StringFog.a(new byte[]{}, new byte[]{})),
                            adBannerHolder,
                            false);
            this.adContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.placeholderImage=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            placeholderImage.setImageBitmap(APAdUIHelper.getPlaceholderBitmap());
            // Kept hidden until the countdown ends, or until startCountdown finds no duration.
            hidePlaceholder();
            this.countdownText=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.titleContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.bannerContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.portraitContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.landscapeContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.footerContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                    StringFog.a(new byte[]{}, new byte[]{})));
            this.contentView=adBanner;
        
            // With no bitmap nothing is rendered, so the listener's onRenderView is not reached
            // from here.
            if(this.nativeAd.bitmap!=null)
                renderBitmap(this.nativeAd.bitmap);
            startCountdown();
            clickHandler.bindClickListener(placeholderImage);
        }
        return contentView;
    }

    private void showPlaceholder()
    {
        if(placeholderImage!=null)
            placeholderImage.setVisibility(View.VISIBLE);
    }

    /**
     * Renders only when the ad holds a bitmap; each renderBitmap call adds a new set of child
     * views to the containers.
     */
    private void applyFallbackBitmap()
    {
        if(nativeAd.bitmap!=null)
            renderBitmap(this.nativeAd.bitmap);
    }

    public final void hidePlaceholder()
    {
        if(placeholderImage!=null)
            placeholderImage.setVisibility(View.GONE);
    }
    
    /**
     * Used when the native ad check fails. The placeholder and countdown text are detached from
     * adContainer and then re-added over a centered, padded FrameLayout that holds the bitmap,
     * since a view can have only one parent. The image width is the screen width minus the padding
     * on both sides, and its height keeps the bitmap's aspect ratio.
     */
    private View buildBitmapLayout(Bitmap adBitmap)
    {
        adContainer.removeView(placeholderImage);
        adContainer.removeView(countdownText);
        FrameLayout parentLayout=new FrameLayout(context);
        FrameLayout.LayoutParams parentParams=new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.gravity=Gravity.CENTER;
        parentLayout.setLayoutParams(parentParams);
      
        // The 20dp padding is applied on every side, which is why it is subtracted twice from the
        // width below.
        int margin=AdLayoutUtils.dpToPx(context, 20.0F);
        parentLayout.setPadding(margin, margin, margin, margin);
  
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(adBitmap);
  
        // Example: screenWidth 1080 and a margin of 60px (20dp at density 3) leave 960px; a
        // 600x400 bitmap gives ratio 960/600 = 1.6 and height round(400 * 1.6) = 640.
        float ratio=(float) (screenWidth - 2 * margin) / adBitmap.getWidth();
        int height=Math.round(adBitmap.getHeight() * ratio);
  
        RelativeLayout.LayoutParams imageParams=new RelativeLayout.LayoutParams(
                screenWidth - 2 * margin,
                height);
  
        imageView.setLayoutParams(imageParams);
        parentLayout.addView(imageView);
        parentLayout.addView(placeholderImage);
        parentLayout.addView(countdownText);
        // Added last, so in the FrameLayout the close button is drawn above the image and the
        // countdown.
        parentLayout.addView(closeButton, APAdUIHelper.getCloseButtonLayoutParams());
       
        return parentLayout;
    }

    /**
     * Looks up the config map for placementId and wraps it in AdIntegrationManager. When its
     * strategy has a weight, that value is the countdown length in seconds and is posted to the
     * handler at once. With no settings, no weight or any exception, the placeholder is shown
     * right away instead.
     */
    public final void startCountdown()
    {
        try
        {
            AdConfig.loadInstance();
            HashMap<String, Object> settingsMap=AdConfig.findMapByName(placementId);
            AdIntegrationManager helper=new AdIntegrationManager(settingsMap);
            AdIntegrationManager.StrategyConfig settings=helper.settings;
            if(settings!=null&&settings.hasWeight())
            { int duration=settings.getWeight();
                LogUtils.i(logTag,
                        StringFog.a(new byte[]{}, new byte[]{})+duration);
                if(countdownHandler!=null)
                    countdownHandler.sendMessage(countdownHandler.obtainMessage(1, duration));
            }
            else
               showPlaceholder();
        }
        catch(Exception e)
        {
            showPlaceholder();
        }
    }
    
    /**
     * Scales the bitmap to the full screen width, then picks a layout. If NativeAdChecker passes,
     * portrait splits the screen between the image on top and a native view below, with the
     * renderer chosen by ratio. Landscape, or a very tall image in portrait, uses the basic
     * renderer beside a view drawn from the bitmap. If the check fails, only the padded bitmap
     * layout is shown. The listener is called only when no exception occurs.
     */
    public final void renderBitmap(final Bitmap screenshot)
    {
        List<View> clickableViews=new ArrayList<>();
        
        ImageView screenshotImage=new ImageView(context);
        screenshotImage.setImageBitmap(screenshot);
        // Example: screenWidth 1080 and a 540x720 bitmap give scaleFactor 2.0 and scaledHeight
        // 1440. With screenHeight 2340 the ratio below is 1440/900 = 1.6, which selects
        // NativeAdRendererChecked.
        float scaleFactor=(float) screenWidth / screenshot.getWidth();
        int scaledHeight=Math.round(screenshot.getHeight() * scaleFactor);
        screenshotImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, scaledHeight));
  
        // Ratio of the scaled image height to the screen height left below it; picks the layout.
        float ratio=(float) (scaledHeight * 1.0 / (screenHeight - scaledHeight));
  
        // Pins the title container to the top; the cast requires its layout params to be
        // FrameLayout params.
        FrameLayout.LayoutParams titleParams=(FrameLayout.LayoutParams) titleContainer.getLayoutParams();
        titleParams.gravity=Gravity.TOP;
        // The banner and portrait containers are reported as click targets on every path,
        // including the bitmap-only fallback.
        clickableViews.add(bannerContainer);
        clickableViews.add(portraitContainer);
        NativeAdChecker checker=new NativeAdChecker(nativeAd);
        try
        {
            if(checker.check())
            {
                // Made visible here at once; if a countdown is still running, its next tick hides
                // it again.
                placeholderImage.setVisibility(View.VISIBLE);
      
                if(CoreUtils.isActivityPortrait(context))
                {
                    // Ratio bands are [0, 0.8) rated, [0.8, 1.5) strict and [1.5, 2.6) checked.
                    // Anything else goes to the basic layout, including a negative or infinite
                    // ratio when the image is at least as tall as the screen.
                    if(0<=ratio&&ratio< 0.8)
                    {
                        NativeAdRendererRated nativeAdRater=new NativeAdRendererRated(context, nativeAd);
                        // The native view gets exactly the height left below the scaled image.
                        showPortraitLayout(nativeAdRater.getView(portraitContainer), (int) (screenHeight - scaledHeight), screenshotImage, scaledHeight);
                    }
                    else if(0.80<=ratio&&ratio<1.5)
                    {
                        NativeAdRendererStrict nativeAdStrict=new NativeAdRendererStrict(context, nativeAd);
                        showPortraitLayout(nativeAdStrict.getView(portraitContainer), (int) (screenHeight - scaledHeight), screenshotImage, scaledHeight);
                    }
                    else if(1.50<=ratio&&ratio<2.60)
                    {
                        NativeAdRendererChecked nativeAdChecked=new NativeAdRendererChecked(context, nativeAd);
                        showPortraitLayout(nativeAdChecked.getView(portraitContainer), (int) (screenHeight - scaledHeight), screenshotImage, scaledHeight);
                    }
                    else
                    {
                        NativeAdRendererBasic nativeAdBasic=new NativeAdRendererBasic(context, nativeAd);
                        View nativeAdView=nativeAdBasic.getView(landscapeContainer);
                        // Same layout as the landscape branch, used here when the image leaves too
                        // little room below it.
                        View interstitialLayout=CoreUtils.heavyDrawViewByAspectRation(screenshot, screenWidth, screenHeight);
                        showLandscapeLayout(interstitialLayout, nativeAdView);
                    }
                }
                else
                {
                    NativeAdRendererBasic landscapeAdRenderer=new NativeAdRendererBasic(context, nativeAd);
                    View nativeAdView=landscapeAdRenderer.getView(landscapeContainer);
                    View interstitialLayout=CoreUtils.heavyDrawViewByAspectRation(screenshot, screenWidth, screenHeight);
                    showLandscapeLayout(interstitialLayout, nativeAdView);
                }
            }
            else
            {
                // Fallback when the ad fails the check: the padded bitmap layout plus the
                // disclaimer notice with offset 0.
                View scaledScreenshot=buildBitmapLayout(screenshot);
                bannerContainer.addView(scaledScreenshot);
                AdDisclaimerView.showNoticeAt(context, bannerContainer, false, 0, nativeAd);
            }
            this.listener.onRenderView(adContainer, clickableViews);
        }
        catch(Exception e)
        {
            LogUtils.w(logTag,"",e);
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Stacks two LinearLayout rows so that together they fill the screen height. The native view
     * sits in portraitContainer at the remaining height. The screenshot and close button sit in
     * bannerContainer at the scaled image height. The screenHeight parameter here is that
     * remaining height, not the field.
     */
    private void showPortraitLayout(View nativeAdView,int screenHeight,ImageView screenshotImage,int scaledHeight)
    {
        portraitContainer.setBackgroundColor(Color. WHITE);
        portraitContainer.addView(nativeAdView);
        portraitContainer.setVisibility(View.VISIBLE);
        portraitContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));
      
        bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaledHeight));
        bannerContainer.addView(screenshotImage);
        bannerContainer.addView(closeButton, APAdUIHelper.getCloseButtonLayoutParams());
       
        // Offset 0 here, whereas the landscape layout passes the measured height of the native
        // view.
        AdDisclaimerView.showNoticeAt(context, bannerContainer, false, 0, nativeAd);
    }

    /**
     * Shows the footer and landscape containers and puts the drawn bitmap view in the banner and
     * the native view in landscapeContainer. The close button goes to the footer rather than over
     * the image. The measured height of the native view becomes the disclaimer offset.
     */
    private void showLandscapeLayout(View screenshotView,View nativeAdView)
    {
        footerContainer.setVisibility(View.VISIBLE);
        landscapeContainer.setVisibility(View.VISIBLE);
      
        bannerContainer.addView(screenshotView);
        landscapeContainer.addView(nativeAdView);
        footerContainer.addView(closeButton);
      
        int footerHeight=ViewUtils.measureHeight(nativeAdView);
        AdDisclaimerView.showNoticeAt(context, bannerContainer, false, footerHeight, nativeAd);
    }

    /**
     * Inflates and binds the same fields as inflateView, but on every call and without caching,
     * rendering, countdown or click binding. Each call replaces the stored close button and
     * container references.
     */
    private View inflateDefaultView(ViewGroup adBannerHolder)
    {
        this.closeButton=APAdUIHelper.createCloseButton(false);
     
        final View adBanner=LayoutInflater.from(this.context)
                .inflate(IdentifierGetter.getLayoutIdentifier(this.context,
                        StringFog.a(new byte[]{}, new byte[]{})),
                        adBannerHolder,
                        false);
        this.adContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context, StringFog.a(new byte[]{}, new byte[]{})));
        this.placeholderImage=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context, StringFog.a(new byte[]{}, new byte[]{})));
        placeholderImage.setImageBitmap(APAdUIHelper.getPlaceholderBitmap());
        hidePlaceholder();
        this.countdownText=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context, StringFog.a(new byte[]{}, new byte[]{})));
        this.titleContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                StringFog.a(new byte[]{}, new byte[]{}))); 
        this.bannerContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                StringFog.a(new byte[]{}, new byte[]{})));
        this.portraitContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                StringFog.a(new byte[]{}, new byte[]{}))); 
        this.landscapeContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                StringFog.a(new byte[]{}, new byte[]{})));
        this.footerContainer=adBanner.findViewById(IdentifierGetter.getIDIdentifier(this.context,
                StringFog.a(new byte[]{}, new byte[]{})));
        return adBanner;
    }

}
