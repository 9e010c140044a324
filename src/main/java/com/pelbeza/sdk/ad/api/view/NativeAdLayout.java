/*
 * Arranges a native ad inside an inflated layout according to the proportions of the ad's main
 * image. getView inflates the layout once, looks up the cover image and the bottom, media, extra
 * and close containers, and binds the click handler to the cover. It then runs bindAd, which
 * scales the image to screen width and either splits the screen between the image and a renderer
 * chosen by their height ratio, or shows the image alone. bindAd needs those container fields set
 * first, and it ends by registering the bottom and media containers as click views on adData.
 */
package com.pelbeza.sdk.ad.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.exposure.AdDisclaimerView;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.nativ.NativeAdChecker;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererBasic;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererChecked;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererRated;
import com.pelbeza.sdk.ad.nativeview.NativeAdRendererStrict;
import com.pelbeza.sdk.ad.utils.AdClickHandler;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告排布样式
 */
public class NativeAdLayout {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    private APIBaseAD adData;
    public Context context;
    private int screenHeight;
    private int screenWidth;

    public AdClickHandler imageBinder;

    public ImageView coverImage;
    public ViewGroup bottomContainer;
    public ViewGroup mediaContainer;
    public ViewGroup extraContainer;
    public ViewGroup closeContainer;
    public ViewGroup adContainer;
    public View contentView;

    public NativeAdLayout(Context context, APIBaseAD ad, AdClickHandler binder) {
        this.adData = ad;
        this.context = context;
        this.imageBinder = binder;
        // Both screen sizes are read once here, so later size or orientation changes do not reach
        // the layout math in bindAd.
        screenHeight = CoreUtils.getAppScreenHeight(context);
        screenWidth = CoreUtils.getScreenWidth(context);
    }

    /**
     * Only the first call inflates and binds; afterwards the cached contentView is returned
     * whatever container is passed. bindAd must run after all the lookups above, because it adds
     * children to those containers.
     */
    private View getView(ViewGroup container) {
        if (contentView == null) {
            View view = LayoutInflater.from(context).inflate(
                IdentifierGetter.getLayoutIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})), container, false);
            adContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            coverImage = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            coverImage.setImageBitmap(APAdUIHelper.getDefaultImage());
            imageBinder.bindClickListener(coverImage);
            bottomContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            mediaContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            extraContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            closeContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
            contentView = view;
            bindAd();
            return view;
        } else {
            return contentView;
        }
    }

    /**
     * Does the same inflation and lookups as getView, including the default cover image and the
     * click binding, but inflates anew on each call and neither stores contentView nor calls
     * bindAd.
     */
    private View createView(ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(
            IdentifierGetter.getLayoutIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})), container, false);
        adContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        coverImage = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        coverImage.setImageBitmap(APAdUIHelper.getDefaultImage());
        imageBinder.bindClickListener(coverImage);
        bottomContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        mediaContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        extraContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        closeContainer = view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        return view;
    }

    /**
     * 按图片比例排布广告视图
     */
    public final void bindAd() {
        try {
            Bitmap imageBitmap = adData.imageBitmap;
            // Only these two containers are registered as click views at the end; extraContainer
            // and closeContainer are not.
            final List<View> arrayList = new ArrayList<>();
            arrayList.add(bottomContainer);
            arrayList.add(mediaContainer);
            NativeAd nativeAd = new NativeAd(adData.getTitle(), adData.getDescription(), adData.getIconUrl(), adData.getImageUrl(), adData.iconBitmap, adData.imageBitmap, adData.getActionText(), adData.getAppName(), adData.getSlotId(), adData.getVideoUrl());
            nativeAd.landingUrl = adData.getLandingUrl();
            final NativeAdChecker checker = new NativeAdChecker(nativeAd);
            coverImage.setVisibility(View.VISIBLE);
            // Scales the image to fill the screen width. For example, a 1200x600 bitmap on a
            // 1080-wide screen gives reSize 0.9 and imageViewHeight round(600 * 0.9) = 540.
            float reSize = screenWidth / (float) imageBitmap.getWidth();
            int imageViewHeight = Math.round(imageBitmap.getHeight() * reSize); // 图片实际大小
            if (checker.shouldSplitLayout()) {
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(imageBitmap);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, imageViewHeight));
                // In the split layout the image gets imageViewHeight and the renderer gets the
                // rest of screenHeight. With a 1920-high screen and the 540 above, otherHeight is
                // 1380 and rate is about 0.39, which picks NativeAdRendererRated. A 1080x1200
                // bitmap gives 1200 over 720, a rate of about 1.67, which picks
                // NativeAdRendererChecked.
                int otherHeight = screenHeight - imageViewHeight; // 剩余部分
                float rate = (float) (imageViewHeight * 1.0 / otherHeight);
                if (CoreUtils.isActivityPortrait(context)) {
                    // Rates of 2.6 and above fall to the last branch. So do negative rates, where
                    // an image taller than the screen makes otherHeight negative, and an
                    // otherHeight of 0, where the division gives infinity or NaN and fails every
                    // check.
                    if (rate >= 0.0f && rate < 0.8) {
                        View videoPlayer = new NativeAdRendererRated(context, nativeAd).getView(mediaContainer);
                        showTopImageLayout(videoPlayer, otherHeight, imageView, imageViewHeight, nativeAd);
                    } else if (rate >= 0.8 && rate < 1.5) {
                        View videoPlayer = new NativeAdRendererStrict(context, nativeAd).getView(mediaContainer);
                        showTopImageLayout(videoPlayer, otherHeight, imageView, imageViewHeight, nativeAd);
                    } else if (rate >= 1.5 && rate < 2.6) {
                        View videoPlayer = new NativeAdRendererChecked(context, nativeAd).getView(mediaContainer);
                        showTopImageLayout(videoPlayer, otherHeight, imageView, imageViewHeight, nativeAd);
                    } else {
                        // This branch does not use the scaled imageView. It passes a view drawn
                        // from the bitmap and both screen sizes, and its renderer goes into
                        // extraContainer instead of mediaContainer.
                        View videoPlayer = new NativeAdRendererBasic(context, nativeAd).getView(extraContainer);
                        showLayoutWithExtra(CoreUtils.heavyDrawViewByAspectRation(imageBitmap, screenWidth, screenHeight), videoPlayer, nativeAd);
                    }
                } else { //横屏模式
                    // In landscape, every split-layout ad takes this path whatever its rate.
                    View videoPlayer = new NativeAdRendererBasic(context, nativeAd).getView(extraContainer);
                    showLayoutWithExtra(CoreUtils.heavyDrawViewByAspectRation(imageBitmap, screenWidth, screenHeight), videoPlayer, nativeAd);
                }
            } else {
                float screenRatio = (float) screenWidth / screenHeight;
                // 图片比屏幕更窄时铺满屏幕高度
                int finalHeight = (float) imageBitmap.getWidth() / imageBitmap.getHeight() < screenRatio ? screenHeight : imageViewHeight;
                bottomContainer.addView(createImageLayout(imageBitmap, finalHeight));
                bottomContainer.addView(APAdUIHelper.createAdMarkView(false), APAdUIHelper.getAdMarkLayoutParams());
                AdDisclaimerView.showNoticeAt(context, bottomContainer, false, 0, nativeAd);
            }
            for (View v : arrayList) {
                adData.registerClickView(adContainer, v);
            }
        } catch (Throwable tr) {
            LogUtils.w(TAG, "", tr);
            CoreUtils.handleExceptions(tr);
        }
    }

    /**
     * 单独的图片显示布局
     */
    private View createImageLayout(Bitmap backImage, int finalHeight) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(context);

        // The image is sized to the full screen width and the chosen height, centred in a frame
        // that matches the parent's width and wraps its height.
        ViewGroup.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, finalHeight);
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageBitmap(backImage);
        frameLayout.addView(imageView);
        return frameLayout;
    }

    /**
     * heightVideo and heightImage are otherHeight and imageViewHeight from bindAd, so the two
     * containers together take exactly screenHeight. The image, the ad mark and the disclaimer
     * notice all go into bottomContainer.
     */
    private void showTopImageLayout(View videoPlayer, int heightVideo, ImageView imageView, int heightImage, NativeAd na) {
        mediaContainer.setBackgroundColor(Color.WHITE);
        mediaContainer.addView(videoPlayer);
        mediaContainer.setVisibility(View.VISIBLE);
        mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightVideo));
        bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightImage));
        bottomContainer.addView(imageView);
        bottomContainer.addView(APAdUIHelper.createAdMarkView(false), APAdUIHelper.getAdMarkLayoutParams());
        AdDisclaimerView.showNoticeAt(context, bottomContainer, false, 0, na);
    }

    private void showLayoutWithExtra(View imageLayout, View extraView, NativeAd adData) {
        closeContainer.setVisibility(View.VISIBLE);
        extraContainer.setVisibility(View.VISIBLE);

        bottomContainer.addView(imageLayout);// 图片
        extraContainer.addView(extraView);
        closeContainer.addView(APAdUIHelper.createAdMarkView(false));//ad mark
        // The other call sites pass 0 here, while this one passes the measured height of extraView
        // to the disclaimer notice.
        AdDisclaimerView.showNoticeAt(context, bottomContainer, false, ViewUtils.measureHeight(extraView), adData);
    }
}
