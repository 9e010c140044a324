/*
 * Adds a notice overlay for a native ad to a given parent view. The text comes from string
 * resources filled with the ad's tracking info, is parsed as HTML, and has each link replaced by a
 * LinkSpan. Tapping a link copies the tracking info into a new AdData and opens AdWebDialog on the
 * currently resumed activity. Nothing is shown when the notice is disabled or tracking info is
 * null. Any exception is printed and swallowed, and because addView is the last step, a failure
 * leaves the parent unchanged.
 */
package com.pelbeza.sdk.ad.api.exposure;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.data.AdData;
import com.pelbeza.sdk.ad.api.model.TrackingInfo;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.ad.widget.AdWebDialog;
import com.pelbeza.sdk.ad.widget.OutlineTextView;
import com.pelbeza.sdk.core.utils.ActivityHandler;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

public class AdDisclaimerView {
    public static void showNotice(Context context, ViewGroup mWebView, boolean bannerAd, NativeAd nativeAd) {
        // A zero offset means the bottom margin is just the fixed 10dp.
        showNoticeAt(context, mWebView, bannerAd, 0, nativeAd);
    }

    /**
     * offsetY is in pixels and is added unconverted to the bottom margin. bannerAd chooses top or
     * bottom placement.
     */
    public static void showNoticeAt(Context context, ViewGroup parent, boolean bannerAd, int offsetY, NativeAd nativeAd) {
        try {
            // A null nativeAd throws here, and the outer catch handles it like any other failure.
            if (!nativeAd.noticeEnabled || nativeAd.trackingInfo == null) return;

            FrameLayout container = new FrameLayout(context);
            container.setTag(StringFog.a(new byte[]{}, new byte[]{}));

            OutlineTextView mDisclaimerTextView = new OutlineTextView(context);
            mDisclaimerTextView.setAutoLinkMask(Linkify.WEB_URLS);
            mDisclaimerTextView.setTextSize(10F);
            mDisclaimerTextView.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
            mDisclaimerTextView.setStrokeColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));

            // Each resource is looked up by name through IdentifierGetter, and each of these three
            // format strings is filled with one tracking field. getString throws for an id that
            // names no resource, and the catch then drops the whole notice.
            String adId = String.format(context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{}))), nativeAd.trackingInfo.adId);
            String downloadNum = String.format(context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{}))), nativeAd.trackingInfo.advTrackAddress);
            String authenticationNum = String.format(context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{}))), nativeAd.trackingInfo.advId);
            String advert = context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            String licenceNumber = context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            String adpName = context.getString(IdentifierGetter.getStringIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            // The six strings fill one format string in this order, and Html.fromHtml turns its
            // anchor tags into URLSpans.
            Spanned result = Html.fromHtml(String.format(StringFog.a(new byte[]{}, new byte[]{}), adId, downloadNum, authenticationNum, advert, licenceNumber, adpName));

            SpannableStringBuilder spannable = new SpannableStringBuilder(result);
            URLSpan[] urls = spannable.getSpans(0, result.length(), URLSpan.class);
            // Replace every link with a span that opens the ad info dialog for its index
            for (int i = 0; i < urls.length; i++) {
                URLSpan link = urls[i];
                int start = spannable.getSpanStart(link);
                int end = spannable.getSpanEnd(link);
                int flag = spannable.getSpanFlags(link);
                // The index is the link's position in the array that getSpans returned; the third
                // link, for example, gets 2, and that index is later passed to AdWebDialog as the
                // mode.
                LinkSpan clickSpan = new LinkSpan(i, nativeAd);
                spannable.setSpan(clickSpan, start, end, flag);
                // Removing the URLSpan leaves LinkSpan as the only clickable span over the range,
                // so a tap cannot open the raw URL instead.
                spannable.removeSpan(link);
                // The color span reuses the link's range and flags, so it recolors exactly the
                // text the removed URLSpan covered.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{}))), start, end, flag);
            }

            mDisclaimerTextView.setText2(spannable);
            // Without LinkMovementMethod, taps on the text never reach the ClickableSpan's
            // onClick.
            mDisclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());

            container.setPadding(AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F));
            container.addView(mDisclaimerTextView);

            GradientDrawable rBackground = new GradientDrawable();
            rBackground.setShape(GradientDrawable.RECTANGLE);
            rBackground.setColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
            // The eight values are x/y radius pairs for the four corners, all 5dp, matching the
            // container's padding.
            rBackground.setCornerRadii(new float[]{AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F),
                    AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F),
                    AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F),
                    AdLayoutUtils.dpToPx(context, 5F), AdLayoutUtils.dpToPx(context, 5F)});
            container.setBackground(rBackground);

            FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Banners sit at the top below a 50dp margin; every other ad sits at the bottom. No
            // horizontal gravity is set.
            containerLayoutParams.gravity = bannerAd ? Gravity.TOP : Gravity.BOTTOM;
            containerLayoutParams.leftMargin = AdLayoutUtils.dpToPx(context, 10F);
            containerLayoutParams.rightMargin = AdLayoutUtils.dpToPx(context, 10F);
            if (bannerAd) {
                containerLayoutParams.topMargin = AdLayoutUtils.dpToPx(context, 50F);
            }

            // For example, at density 3 with offsetY 40, the margin is 30 + 40 = 70 pixels. Zero
            // or a negative offset gives 30 pixels.
            if (offsetY > 0) {
                containerLayoutParams.bottomMargin = AdLayoutUtils.dpToPx(context, 10F) + offsetY;
            } else {
                containerLayoutParams.bottomMargin = AdLayoutUtils.dpToPx(context, 10F);
            }

            parent.addView(container, containerLayoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the link index and a reference to the ad. Tracking info is read only at tap time.
     */
    static class LinkSpan extends ClickableSpan {
        private int index;
        private NativeAd nativeAd;

        public LinkSpan(int index, NativeAd nativeAd) {
            this.index = index;
            this.nativeAd = nativeAd;
        }

        @Override
        public void onClick(@NonNull View widget) {
            final AdData adData = new AdData();
            // Reading trackingInfo at tap time means later changes to the ad's tracking info show
            // up in the dialog.
            TrackingInfo info = nativeAd.trackingInfo;
            adData.adId = info.adId;
            adData.advId = info.advId;
            adData.advTrackAddress = info.advTrackAddress;
            adData.advName = info.advName;
            adData.adpId = info.adpId;
            adData.adpName = info.adpName;
            adData.phoneNum = info.phoneNum;
            // The dialog opens on whichever activity is resumed at tap time. The index selects the
            // mode, and the button listener does nothing.
            AdWebDialog.showAdWithMode(ActivityHandler.getCurrentResumedActivity(), adData, index, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
    }
}
