/*
 * Builds Android banner view trees in code: a WebView banner from HTML, an image banner whose
 * layout depends on the image's width once scaled to banner height, and a rounded-icon banner with
 * text and an action button. The constructor converts fixed dp sizes to pixels once, and every
 * builder then reads those fields together with bannerHeight. Each builder wraps its row in a
 * FrameLayout of parent width and bannerHeight, and adds the view from APAdUIHelper last so it
 * draws above the content. bannerHeight starts at zero, so unless it is assigned before a build,
 * the containers, images and buttons all get zero height.
 */
package com.pelbeza.sdk.ad.base.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.JsBridgeLoader;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.ad.widget.RoundImageView;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;

public class BannerRenderer {

    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Pixel height shared by every container, image and button column; truncated to int wherever
     * it becomes a layout size.
     */
    public float bannerHeight = 0;
    /**
     * Read here only for logging; layout widths come from the bannerLinearLayoutWidth argument
     * instead.
     */
    public float bannerWidth = 0;
    public Context context;
    public float labelHeight = 0;
    /**
     * Button width plus both margins is the horizontal slot a button column takes, 68 + 15 + 14 =
     * 97 dp.
     */
    public float buttonWidth = 0;
    public float buttonLeftMargin = 0;
    public float buttonRightMargin = 0;
    /**
     * Passed to TextView.setTextSize(float), so it is in sp, not pixels.
     */
    public float buttonTextSize = 0;
    /**
     * Extra room, beyond the button slot, that buildBanner needs before it adds a text column.
     */
    public float spacing = 0;
    public int titleTextSize = 0;
    public int subtitleTextSize = 0;
    public int textMarginLeft;
    public int imageSize;
    public int imageMargin;
    /**
     * Gap above the subtitle line.
     */
    public int topMargin;

    /**
     * Dimensions are computed once from this context's density, so later density changes do not
     * update them.
     */
    public BannerRenderer(Context context) {
        this.context = context;
        initDimensions();
    }

    private void setBannerSize(float width, int height) {
        this.bannerWidth = width;
        this.bannerHeight = height;
    }

    /**
     * Truncates rather than rounds, so 50.7 px becomes 50.
     */
    private int getBannerHeight() {
        return (int) bannerHeight;
    }

    private int getBannerWidth() {
        return (int) bannerWidth;
    }

    /**
     * Returns a RelativeLayout of bannerHeight with the label centered in it. With
     * manualAddTextView true the container is exactly margin + button + margin wide, so it fits
     * after a fixed-width text column; with false it uses MATCH_PARENT and takes whatever width
     * the row has left. Its LinearLayout params mean it must be added to a LinearLayout.
     */
    private View buildButton(String text, boolean manualAddTextView) {
        RelativeLayout actionButtonContainer = new RelativeLayout(context);
        actionButtonContainer.setLayoutParams(new LinearLayout.LayoutParams(manualAddTextView ?
                (int) (buttonLeftMargin + buttonWidth + buttonRightMargin) : ViewGroup.LayoutParams.MATCH_PARENT,
                getBannerHeight()));
        TextView actionButtonTextView = new TextView(context);
        actionButtonTextView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(context,
                StringFog.a(new byte[]{}, new byte[]{})));
        actionButtonTextView.setText(text);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) buttonWidth, (int) labelHeight);
        layoutParams.leftMargin = (int) buttonLeftMargin;
        layoutParams.rightMargin = (int) buttonRightMargin;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        actionButtonTextView.setLayoutParams(layoutParams);
        actionButtonTextView.setGravity(Gravity.CENTER);
        actionButtonTextView.setTextSize(buttonTextSize);
        actionButtonTextView.setTextColor(Color.WHITE);
        actionButtonContainer.addView(actionButtonTextView);
        return actionButtonContainer;
    }

    /**
     * 构建文本内容视图
     */
    private View buildTextColumn(int reserveForButton, String title, String subtitle) {
        LinearLayout textLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams textColumnLayoutParams = new LinearLayout.LayoutParams(reserveForButton, getBannerHeight());
        textLinearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        textLinearLayout.setOrientation(LinearLayout.VERTICAL);
        textLinearLayout.setLayoutParams(textColumnLayoutParams);
        if (CoreUtils.isNotEmpty(title)) {
            // 放在竖直布局顶部的文字
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.leftMargin = textMarginLeft;
            TextView labelTitle = new TextView(context);
            labelTitle.setLayoutParams(titleParams);
            labelTitle.setText(title);
            // One line with a trailing ellipsis keeps long text from growing past bannerHeight.
            labelTitle.setMaxLines(1);
            labelTitle.setEllipsize(TextUtils.TruncateAt.END);
            labelTitle.setTextSize(titleTextSize);
            labelTitle.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
            textLinearLayout.addView(labelTitle);
        }

        if (CoreUtils.isNotEmpty(subtitle)) {
            LinearLayout.LayoutParams labelDescParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            labelDescParams.leftMargin = textMarginLeft;
            // Applied even when no title is shown, so a lone subtitle is still pushed down by this
            // gap.
            labelDescParams.topMargin = topMargin;
            TextView labelDesc = new TextView(context);
            labelDesc.setLayoutParams(labelDescParams);
            labelDesc.setText(subtitle);
            labelDesc.setMaxLines(1);
            labelDesc.setEllipsize(TextUtils.TruncateAt.END);
            labelDesc.setTextSize(subtitleTextSize);
            labelDesc.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
            textLinearLayout.addView(labelDesc);

        }
        return textLinearLayout;
    }

    /**
     * Must run before any builder, because every builder reads these fields.
     */
    private void initDimensions() {
        buttonWidth = AdLayoutUtils.dpToPx(context, 68.0F);
        labelHeight = AdLayoutUtils.dpToPx(context, 28.0F);
        buttonTextSize = 12.0F;
        buttonLeftMargin = AdLayoutUtils.dpToPx(context, 15.0F);
        buttonRightMargin = AdLayoutUtils.dpToPx(context, 14.0F);
        textMarginLeft = AdLayoutUtils.dpToPx(context, 10.0F);
        titleTextSize = 14;
        subtitleTextSize = 11;
        topMargin = AdLayoutUtils.dpToPx(context, 5.0F);
        // Five times the measured width of a text sample, plus the text's left margin; with a 30
        // px sample and a 20 px margin this is 170 px.
        spacing = AdLayoutUtils.measureTextWidth(context, StringFog.a(new byte[]{}, new byte[]{})) * 5.0F + textMarginLeft;
        imageSize = AdLayoutUtils.dpToPx(context, 40.0F);
        imageMargin = AdLayoutUtils.dpToPx(context, 14.0F);
    }

    /**
     * The WebView fills the width at bannerHeight, and JsBridgeLoader loads the HTML into it and
     * reports to the given listener.
     */
    public final ViewGroup buildWebBanner(String cardHtmlContent, JsBridgeLoader.MetricsListener viewLayoutListener) {
        FrameLayout flFrameLayout = new FrameLayout(context);
        flFrameLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getBannerHeight()));
        WebView wvWebView = new WebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getBannerHeight());
        wvWebView.setLayoutParams(params);
        JsBridgeLoader.loadContent(context, wvWebView, cardHtmlContent, viewLayoutListener);
        flFrameLayout.addView(wvWebView);
        // Added after the content, so FrameLayout draws it on top.
        flFrameLayout.addView(APAdUIHelper.a(true), APAdUIHelper.a());
        return flFrameLayout;
    }

    /**
     * 根据图片按高度缩放后的宽度, 决定是否显示文字和按钮
     */
    public final ViewGroup buildBanner(Bitmap header, String paragraph, String advertiser, String cta, int bannerLinearLayoutWidth) {
        FrameLayout flFrameLayout = new FrameLayout(context);
        flFrameLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getBannerHeight()));
        LinearLayout linearLayout = new LinearLayout(context);

        ImageView view = new ImageView(context);

        float originHeight = header.getHeight();
        float originWidth = header.getWidth();

        LogUtils.d(logTag, StringFog.a(new byte[]{}, new byte[]{}) + originHeight + StringFog.a(new byte[]{}, new byte[]{}) + originWidth);

        float scaleHeight = bannerHeight;

        // Keeps the aspect ratio: width is multiplied by bannerHeight / originHeight, so 600 x 200
        // at height 100 gives 300.
        float scaleWidth = (scaleHeight * originWidth / originHeight);

        LogUtils.d(logTag, StringFog.a(new byte[]{}, new byte[]{}) + scaleWidth + StringFog.a(new byte[]{}, new byte[]{}) + bannerLinearLayoutWidth + StringFog.a(new byte[]{}, new byte[]{}) + this.bannerWidth);

        // Image at least as wide as the row: only the image is shown, cropped to the row width.
        if (scaleWidth >= bannerLinearLayoutWidth) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}));
            view.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            bannerLinearLayoutWidth, getBannerHeight()));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(header);
            linearLayout.addView(view);
        } else if (scaleWidth < bannerLinearLayoutWidth && scaleWidth >= bannerLinearLayoutWidth * 0.8) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}));
            view.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            bannerLinearLayoutWidth, getBannerHeight()));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(header);
            linearLayout.addView(view);
            linearLayout.addView(buildButton(cta, false));
        } else if (scaleWidth < bannerLinearLayoutWidth * 0.8) {
            // The leftover fits the button slot but not slot plus spacing: the image keeps its
            // scaled width and the button fills the rest.
            if ((bannerLinearLayoutWidth - scaleWidth) >= buttonWidth + buttonLeftMargin + buttonRightMargin && (bannerLinearLayoutWidth - scaleWidth) < buttonWidth + buttonLeftMargin + buttonRightMargin + spacing) {
                LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(header);
                linearLayout.addView(view, new LinearLayout.LayoutParams((int) scaleWidth, getBannerHeight()));
                linearLayout.addView(buildButton(cta, false));
            } else if ((bannerLinearLayoutWidth - scaleWidth) < buttonWidth + buttonLeftMargin + buttonRightMargin) {
                LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}));
                // Row width minus the button slot, so 1000 − 194 gives an 806 px image.
                int labelLayoutWidth = (int) ((float) bannerLinearLayoutWidth - (buttonWidth + buttonLeftMargin + buttonRightMargin));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(header);
                linearLayout.addView(view, new LinearLayout.LayoutParams(labelLayoutWidth, getBannerHeight()));
                linearLayout.addView(buildButton(cta, false));
            } else if ((bannerLinearLayoutWidth - scaleWidth) >= buttonWidth + buttonLeftMargin + buttonRightMargin + spacing) {
                LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}));
                // The leftover after the image, minus the button slot, becomes the text column's
                // width.
                int labelLayoutWidth = (int) ((bannerLinearLayoutWidth - scaleWidth) - (buttonLeftMargin + buttonWidth + buttonRightMargin));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(header);
                linearLayout.addView(view, new LinearLayout.LayoutParams((int) scaleWidth, getBannerHeight()));
                linearLayout.addView(buildTextColumn(labelLayoutWidth, paragraph, advertiser));
                linearLayout.addView(buildButton(cta, true));
            }
        }
        flFrameLayout.addView(linearLayout);
        flFrameLayout.addView(APAdUIHelper.a(true), APAdUIHelper.a());
        return flFrameLayout;
    }

    /**
     * Always lays out icon, text and button, whatever the row width; text gets whatever remains.
     */
    public final ViewGroup buildRoundImageBanner(Bitmap bitmap, String title, String subtitle, String cta, int bannerLinearLayoutWidth) {
        FrameLayout flFrameLayout = new FrameLayout(context);
        flFrameLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getBannerHeight()));
        LinearLayout linearLayout = new LinearLayout(context);
        LogUtils.w(logTag,
                StringFog.a(new byte[]{}, new byte[]{}));

        RoundImageView view = new RoundImageView(context);
        // Square icon of imageSize, offset by imageMargin and centered vertically within the row.
        LinearLayout.LayoutParams roundViewLp = new LinearLayout.LayoutParams(imageSize, imageSize);
        roundViewLp.leftMargin = imageMargin;
        roundViewLp.gravity = Gravity.CENTER_VERTICAL;
        view.setImageBitmap(bitmap);
        view.setCornerRadius(AdLayoutUtils.dpToPx(context, 7f));
        linearLayout.addView(view, roundViewLp);

        // At density 2 with a 1000 px row: 1000 − (80 + 28) − 194 = 698 px for the text column.
        int textWidth = (int) (bannerLinearLayoutWidth - (imageSize + imageMargin) - (buttonLeftMargin + buttonWidth + buttonRightMargin));
        linearLayout.addView(buildTextColumn(textWidth, title, subtitle));
        linearLayout.addView(buildButton(cta, true));

        flFrameLayout.addView(linearLayout);
        flFrameLayout.addView(APAdUIHelper.a(true), APAdUIHelper.a());
        return flFrameLayout;
    }
}
