/*
 * Builds the individual views of a splash ad screen: titles, app icons, a five-star rating,
 * labels, an image card and an action button. Each builder returns a styled view with layout
 * params already set. The FrameLayout variants are placed by fixed top margins, or by a
 * caller-supplied y for image-top layouts. The RelativeLayout variants are stacked BELOW an anchor
 * view's id, so each anchor must have an id set. createImageCard stores the card's image height in
 * a static field that createActionButton reads later. Colors come from strings parsed by
 * Color.parseColor, which throws IllegalArgumentException on a malformed value.
 */
package com.pelbeza.sdk.ad.api.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.ad.utils.BitmapUtils;
import com.pelbeza.sdk.ad.widget.ADRatingStarView;
import com.pelbeza.sdk.ad.widget.RoundImageView;
import com.pelbeza.sdk.core.utils.CoreUtils;

/**
 *Splash view creator
 *
 */
final class SplashViewFactory {

    private static final int MAX_STARS = 5;
    /**
     * Shared by every call in the process: it is 0 until createImageCard runs, then holds the last
     * card's height in pixels, which createActionButton uses to place its button below that card.
     */
    private static int imageHeight;

    /**
     * Image-top layouts get white text 85dp from the parent top; other layouts get a parsed color
     * and 66dp, so the title sits higher over a lighter background area.
     */
    static TextView createTitleText(Context context, boolean isImageTop) {
        TextView keepGoing = new TextView(context);
        keepGoing.setId(View.generateViewId());
        keepGoing.setText(CoreUtils.getResString(context,
                StringFog.a(new byte[]{}, new byte[]{})));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        if (isImageTop) {
            titleParams.topMargin = AdLayoutUtils.dpToPx(context, 85);
            keepGoing.setTextColor(Color.WHITE);
        } else {
            keepGoing.setTextColor(Color.parseColor(StringFog.a
                    (new byte[]{}, new byte[]{})));
            titleParams.topMargin = AdLayoutUtils.dpToPx(context, 66);
        }
        keepGoing.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        keepGoing.setTextSize(32);
        keepGoing.setGravity(Gravity.CENTER);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        keepGoing.setLayoutParams(titleParams);
        return keepGoing;
    }

    /**
     * The passed bitmap is recycled after being copied, so the caller must not draw it again; the
     * RGB_565 copy keeps no alpha channel, so transparent pixels are not preserved.
     */
    @RequiresApi
    private static ImageView createRoundIcon(Context context, Bitmap bitmap, int size) {
        Bitmap temp = bitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap.recycle();

        final RoundImageView firstAppIcon = new RoundImageView(context);
        firstAppIcon.setCornerRadius(54);
        firstAppIcon.setId(View.generateViewId());
        RelativeLayout.LayoutParams appIconLayoutParamsFirst = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                AdLayoutUtils.dpToPx(context, 80),
                AdLayoutUtils.dpToPx(context, 80)
        ));
        // The icon is 80dp tall, so subtracting 40dp centres it vertically on y = size; for
        // example, size 600px with 40dp converting to 120px gives a top margin of 480px.
        appIconLayoutParamsFirst.topMargin = size - AdLayoutUtils.dpToPx(context, 40);
        appIconLayoutParamsFirst.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstAppIcon.setLayoutParams(appIconLayoutParamsFirst);
        firstAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        firstAppIcon.setImageBitmap(temp);
        return firstAppIcon;
    }

    /**
     * Placed 33dp below topView, which must already have an id; 70dp side margins and a two-line
     * limit keep long descriptions from spanning the full width, with the overflow ellipsized.
     */
    @RequiresApi
    private static TextView createDescriptionText(Context context, View topView, String text) {
        TextView tvDesc = new TextView(context);
        tvDesc.setId(View.generateViewId());
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        tvDesc.setTextSize(17);
        tvDesc.setTextColor(Color.parseColor(StringFog.a
                (new byte[]{}, new byte[]{})));
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setText(text);
        descLayoutParams.addRule(RelativeLayout.BELOW, topView.getId());
        descLayoutParams.leftMargin = AdLayoutUtils.dpToPx(context, 70);
        descLayoutParams.rightMargin = AdLayoutUtils.dpToPx(context, 70);
        descLayoutParams.topMargin = AdLayoutUtils.dpToPx(context, 33);
        tvDesc.setLayoutParams(descLayoutParams);
        return tvDesc;
    }

    /**
     * RelativeLayout counterpart of the image-top branch of createTitleText: same text, white
     * color and 85dp top margin, but centred horizontally by a layout rule instead of gravity.
     */
    private static TextView createCenteredTitle(Context context) {
        TextView keepGoing = new TextView(context);
        keepGoing.setId(View.generateViewId());
        keepGoing.setText(CoreUtils.getResString(context,
                StringFog.a(new byte[]{}, new byte[]{})));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        titleParams.topMargin = AdLayoutUtils.dpToPx(context, 85);
        keepGoing.setTextColor(Color.WHITE);
        keepGoing.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        keepGoing.setTextSize(32);
        keepGoing.setGravity(Gravity.CENTER);
        titleParams.alignWithParent = true;
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        keepGoing.setLayoutParams(titleParams);
        return keepGoing;
    }

    /**
     * Image-top layouts place the stars at the caller's starY; other layouts use a fixed 120dp.
     * The star row is 16dp tall and its stars are spaced 5dp apart.
     */
    static View createStarRating(Context context, float rate, int starY, boolean isImageTop) {
        ADRatingStarView ratingStarView = new ADRatingStarView(context);
        FrameLayout.LayoutParams starLayoutParameters = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AdLayoutUtils.dpToPx(context, 16)
        ));
        starLayoutParameters.gravity = Gravity.CENTER_HORIZONTAL;
        if (isImageTop) {
            starLayoutParameters.topMargin = starY;
        } else {
            starLayoutParameters.topMargin = AdLayoutUtils.dpToPx(context, 120);
        }
        ratingStarView.setLayoutParams(starLayoutParameters);
        ratingStarView.setStarForegroundColor(Color.parseColor(StringFog.a(
                new byte[]{}, new byte[]{})));
        ratingStarView.setStarNum(MAX_STARS);
        // Ratings outside (0, 5] show five full stars; for example, 0 or 7 become 5, while 3.5 is
        // kept as 3.5.
        if (rate <= 0 || rate > MAX_STARS) {
            ratingStarView.setRating(MAX_STARS);
        } else {
            ratingStarView.setRating(rate);
        }
        ratingStarView.setClickable(false);
        ratingStarView.setStarMargin(AdLayoutUtils.dpToPx(context, 5));
        return ratingStarView;
    }

    @RequiresApi
    private static View createStarRatingRow(Context context, View topView, float rate) {
        RelativeLayout starLayout = new RelativeLayout(context);
        starLayout.setId(View.generateViewId());

        ADRatingStarView ratingStarView = new ADRatingStarView(context);
        ratingStarView.setStarNum(MAX_STARS);

        // The star count and the 16dp star height used below feed the container width, so changing
        // either here also requires changing the size formula.
        final int starNum = MAX_STARS;
        final int starRadius = 8;
        // width of all stars plus the gaps between them, with a little extra room
        float size = (ADRatingStarView.StarMeasure.getStarWidth(AdLayoutUtils.dpToPx(context, 16)) * starNum)
                + AdLayoutUtils.dpToPx(context, 5) * (starNum - 1) + 2.5f;

        RelativeLayout.LayoutParams wwLayoutParams = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams((int) size,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        wwLayoutParams.addRule(RelativeLayout.BELOW, topView.getId());
        // Combined with BELOW, the row sits 20dp under topView and is centred horizontally in its
        // parent.
        wwLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wwLayoutParams.topMargin = AdLayoutUtils.dpToPx(context, 20);
        starLayout.setLayoutParams(wwLayoutParams);

        ratingStarView.setStarMargin(AdLayoutUtils.dpToPx(context, 5));
        ratingStarView.setStarForegroundColor(Color.parseColor(StringFog.a(
                new byte[]{}, new byte[]{})));

        // Twice starRadius gives 16dp, the same star height used in the width formula, so the star
        // view fills its container exactly.
        final int starH = AdLayoutUtils.dpToPx(context, starRadius * 2);
        final int starW = (int) size;
        ratingStarView.setLayoutParams(new FrameLayout.LayoutParams(starW, starH));

        if (rate <= 0 || rate > MAX_STARS) {
            ratingStarView.setRating(MAX_STARS);
        } else {
            ratingStarView.setRating(rate);
        }
        ratingStarView.setClickable(false);
        starLayout.addView(ratingStarView);
        return starLayout;
    }

    /**
     * Card width is actualWidth minus 17dp on each side, and its height is a fixed fraction of
     * that width. For example, with actualWidth 1080 and 17dp converting to 51px, the width is
     * 978; the height is 652 when the CTA is upper (ratio 2/3), otherwise (int)(978 * 0.57798165)
     * = 565. The card always starts 158dp from the parent top.
     */
    static LinearLayout createImageCard(Context context, float actualWidth, Bitmap imageBitmap, boolean isCTAUpper) throws Exception {
        LinearLayout cardLayout = new LinearLayout(context);
        int imageViewWidth = (int) (actualWidth - 2 * AdLayoutUtils.dpToPx(context, 17));
        if (isCTAUpper) {
            // Written to the shared static, so a later createActionButton call in a non-image-top
            // layout positions itself from this value.
            imageHeight = (int) (imageViewWidth * 0.6666667f);
        } else {
            imageHeight = (int) (imageViewWidth * 0.57798165f);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(imageViewWidth, imageHeight));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int offset = AdLayoutUtils.dpToPx(context, 158);
        params.topMargin = offset;
        cardLayout.setLayoutParams(params);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        int padding6 = AdLayoutUtils.dpToPx(context, 6);
        cardLayout.setPadding(padding6, padding6, padding6, padding6);
        ShapeDrawable shad1 = createRoundedBackground(StringFog.a(
                new byte[]{},
                new byte[]{}
        ));
        cardLayout.setBackground(shad1);
        // Passes the card width minus one side's padding as the image's outer width;
        // createCardImage then derives both image dimensions from it.
        cardLayout.addView(createCardImage(context, imageBitmap, imageViewWidth - padding6, padding6));
        return cardLayout;
    }

    /**
     * The image's size comes from imageViewW, not from the bitmap, and scaleAndCrop fits the
     * bitmap to that size. For example, imageViewW 960 with 7dp converting to 21px and padding 18
     * gives a width of 939 and a height of (int)(960 * 0.5623003) - 18 = 539 - 18 = 521.
     */
    private static View createCardImage(Context context, Bitmap imageBitmap, int imageViewW, int padding) throws Exception {
        int imageW = imageViewW - AdLayoutUtils.dpToPx(context, 7);
        int imageH = (int) (imageViewW * 0.5623003f) - padding;
        RoundImageView cardImage = new RoundImageView(context);
        float mCornerRadius = 10f;
        cardImage.setCornerRadius(mCornerRadius);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                new ViewGroup.LayoutParams(imageW, imageH)
        );
        params.gravity = Gravity.CENTER;
        cardImage.setLayoutParams(params);
        cardImage.setImageBitmap(BitmapUtils.scaleAndCrop(imageBitmap, imageW, imageH));
        return cardImage;
    }

    /**
     * FrameLayout version of createRoundIcon, centred on y = size in the same way; it uses the
     * bitmap as given, without copying or recycling it.
     */
    private static ImageView createAppIcon(Context context, Bitmap appIcon, int size) {
        final RoundImageView firstAppIcon = new RoundImageView(context);
        firstAppIcon.setCornerRadius(54);
        FrameLayout.LayoutParams appIconLayoutParamsFirst = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                AdLayoutUtils.dpToPx(context, 80),
                AdLayoutUtils.dpToPx(context, 80)
        ));
        appIconLayoutParamsFirst.topMargin = size - AdLayoutUtils.dpToPx(context, 40);
        appIconLayoutParamsFirst.gravity = Gravity.CENTER_HORIZONTAL;
        firstAppIcon.setLayoutParams(appIconLayoutParamsFirst);
        firstAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        firstAppIcon.setImageBitmap(appIcon);
        return firstAppIcon;
    }

    static TextView createLabelText(Context context, String label, int starY, boolean isImageTop) {
        TextView labelTextView = new TextView(context);
        labelTextView.setTextColor(Color.BLACK);
        labelTextView.setSingleLine(true);
        labelTextView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams titleParams;
        // Image-top labels are centred 26dp below starY, 30dp tall; other labels get no top
        // margin, are 33dp tall and use 14sp text centred only vertically, so the caller's
        // container decides where they sit.
        if (isImageTop) {
            titleParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdLayoutUtils.dpToPx(context, 30)
            ));
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            labelTextView.setGravity(Gravity.CENTER);
            titleParams.topMargin = starY + AdLayoutUtils.dpToPx(context, 26);
        } else {
            titleParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdLayoutUtils.dpToPx(context, 33)
            ));
            labelTextView.setTextSize(14);
            labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        }
        labelTextView.setLayoutParams(titleParams);
        labelTextView.setText(label);
        return labelTextView;
    }

    @RequiresApi
    private static TextView createRelativeLabel(Context context, View relativeView, String label) {
        TextView labelTextView = new TextView(context);
        labelTextView.setId(View.generateViewId());
        labelTextView.setTextColor(Color.BLACK);
        labelTextView.setSingleLine(true);
        labelTextView.setMaxLines(1);
        labelTextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams;

        titleParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AdLayoutUtils.dpToPx(context, 30)
        ));
        labelTextView.setTextSize(16);
        titleParams.addRule(RelativeLayout.ALIGN_BASELINE);
        labelTextView.setGravity(Gravity.CENTER);
        // relativeView must carry an id, as produced by generateViewId in the other relative
        // builders; the label is placed 26dp beneath it, centred in a 30dp-high full-width line.
        titleParams.addRule(RelativeLayout.BELOW, relativeView.getId());
        titleParams.topMargin = AdLayoutUtils.dpToPx(context, 26);

        labelTextView.setLayoutParams(titleParams);
        labelTextView.setText(label);
        return labelTextView;
    }

    /**
     * Fixed-position message for FrameLayout parents: 159dp from the top, 50dp tall and inset 70dp
     * on each side, showing at most two lines before ellipsizing.
     */
    private static TextView createMessageText(Context context, String text) {
        TextView tvContent = new TextView(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AdLayoutUtils.dpToPx(context, 50)
        ));
        tvContent.setTextSize(20);
        tvContent.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setMaxLines(2);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setText(text);
        contentParams.leftMargin = AdLayoutUtils.dpToPx(context, 70);
        contentParams.rightMargin = AdLayoutUtils.dpToPx(context, 70);
        contentParams.topMargin = AdLayoutUtils.dpToPx(context, 159);
        tvContent.setLayoutParams(contentParams);
        return tvContent;
    }

    /**
     * The button is always 120dp by 40dp and centred horizontally; only its top margin and its
     * text vary. centered selects which of two resource strings becomes the label.
     */
    static TextView createActionButton(Context context, int buttonY, boolean centered, boolean isImageTop) {
        TextView clickButton = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                AdLayoutUtils.dpToPx(context, 120),
                AdLayoutUtils.dpToPx(context, 40)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (isImageTop) {
            params.topMargin = buttonY;
        } else {
            // The 440dp fallback applies when no image card has been built yet, so imageHeight is
            // still 0.
            if (imageHeight <= 0) {
                params.topMargin = AdLayoutUtils.dpToPx(context, 440);
            } else {
                // The card starts 158dp from the top and is imageHeight tall, so 218dp +
                // imageHeight leaves a 60dp gap below the card. For example, with a density giving
                // 654px for 218dp and imageHeight 565, the top margin is 1219px.
                params.topMargin = AdLayoutUtils.dpToPx(context, 180 + 38) + imageHeight;
            }
        }
        clickButton.setLayoutParams(params);
        clickButton.setTextColor(Color.WHITE);
        clickButton.setPadding(30, 10, 30, 10);
        clickButton.setTextSize(16);
        clickButton.setGravity(Gravity.CENTER);
        if (centered) {
            clickButton.setText(CoreUtils.getResString(context,
                    StringFog.a(new byte[]{}, new byte[]{})));
        } else {
            clickButton.setText(CoreUtils.getResString(context,
                    StringFog.a(new byte[]{}, new byte[]{})));
        }
        clickButton.setBackground(createRoundedBackground(StringFog.a
                (new byte[]{}, new byte[]{})));
        return clickButton;
    }

    /**
     * RelativeLayout counterpart of createActionButton: the same size, styling and text choice,
     * placed 25dp below relativeView instead of at an absolute y.
     */
    private static TextView createRelativeButton(Context context, View relativeView, boolean centered) {
        TextView clickButton = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AdLayoutUtils.dpToPx(context, 120),
                AdLayoutUtils.dpToPx(context, 40)
        );
        params.addRule(RelativeLayout.BELOW, relativeView.getId());
        params.topMargin = AdLayoutUtils.dpToPx(context, 25);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickButton.setLayoutParams(params);
        clickButton.setTextColor(Color.WHITE);
        clickButton.setPadding(30, 10, 30, 10);
        clickButton.setTextSize(16);
        clickButton.setGravity(Gravity.CENTER);
        if (centered) {
            clickButton.setText(CoreUtils.getResString(context,
                    StringFog.a(new byte[]{}, new byte[]{})));
        } else {
            clickButton.setText(CoreUtils.getResString(context,
                    StringFog.a(new byte[]{}, new byte[]{})));
        }
        clickButton.setBackground(createRoundedBackground(StringFog.a
                (new byte[]{}, new byte[]{})));
        return clickButton;
    }

    /**
     * Returns a filled, anti-aliased rectangle with every corner rounded by 15px; hexColor must be
     * a format Color.parseColor accepts, or the call throws.
     */
    static ShapeDrawable createRoundedBackground(String hexColor) {
        float[] outerR = new float[8];
        int cornerRadius = 15;
        // RoundRectShape expects eight radii, an x and y pair for each of the four corners; the
        // null inset arguments make it a solid shape with no inner cutout.
        for (int i = 0; i < outerR.length; i++) {
            outerR[i] = cornerRadius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable shape = new ShapeDrawable(roundRectShape);
        shape.getPaint().setColor(Color.parseColor(hexColor));
        shape.getPaint().setAntiAlias(true);
        shape.getPaint().setStyle(Paint.Style.FILL);
        return shape;
    }
}
