/*
 * Builds the on-screen guide animation for ads. The result is a bottom-anchored, horizontally
 * centred container holding a translucent circle with one or two icons, plus a two-line caption
 * underneath on English locales. One icon runs an endlessly repeating animator. createView
 * recomputes the static size fields from the current screen, then builds type 2 (two stacked
 * icons, one hopping) or type 3 (one swinging icon). createContainer and createTextLayout read
 * those static fields, so they size correctly only after createView or initSizes has set them.
 */
package com.pelbeza.sdk.ad.utils;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.widget.CircleBgView;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.DeviceInfoUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

public class AdAnimationViews {

    /**
     * These static sizes are overwritten on every createView call. Views built earlier keep the
     * numbers copied into their own layout params.
     */
    private static int screenWidth;//屏幕宽度
    private static int screenHeight;//屏幕高度
    private static int layoutHeight;//layout总高度
    private static int circleSize;//圆形背景大小
    private static int iconSize;//图标大小
    private static int titleTextSize;//标题的字号
    private static int subtitleTextSize;//子标题字号
    private static int titleHeight;//标题高度
    private static int subtitleHeight;//子标题高度
    private static int textBlockHeight;//文字高度

    /**
     * 计算尺寸
     */
    private static void initSizes(){
        // Example on a 1080×1920 screen with density and scaledDensity 3: circleSize 324, iconSize
        // 324*3/5 = 194, titleTextSize 53/3 + 0.5 → 18 sp, titleHeight 53 + 45 = 98 px,
        // subtitleHeight 39 + 45 = 84 px, textBlockHeight 182, layoutHeight 506.
        screenWidth = CoreUtils.getScreenWidth(APCore.getContext());
        screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
        // Using 30% of the shorter side gives the same circle in portrait and landscape.
        circleSize = (int) (Math.min(screenWidth,screenHeight)*0.3);//圆形背景大小
        iconSize = circleSize*3/5;//图标大小
        titleTextSize= AdLayoutUtils.pxToSp(APCore.getContext(),53);//标题的字号
        subtitleTextSize=AdLayoutUtils.pxToSp(APCore.getContext(),39);//子标题字号
        // The fixed 53 and 39 are pixel text heights plus a 15 dp gap, so row height grows with
        // density only through the gap.
        titleHeight=53+AdLayoutUtils.dpToPx(APCore.getContext(),15);//标题高度
        subtitleHeight=39+AdLayoutUtils.dpToPx(APCore.getContext(),15);//子标题高度
        textBlockHeight=titleHeight+subtitleHeight;//文字高度
        layoutHeight=circleSize+textBlockHeight;//layout总高度
    }

    /**
     * 双图标弹跳动画
     */
    private static View createDoubleIconView(boolean showClickTip, int offsetY) {
        RelativeLayout resultView = createContainer(showClickTip, offsetY);

        RelativeLayout mCircleView = new RelativeLayout(APCore.getContext());
        // Only CENTER_HORIZONTAL is set, so the circle sits at the top of the container. The
        // bottom-aligned caption fills the textBlockHeight strip below it.
        RelativeLayout.LayoutParams circleViewParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
        circleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCircleView.setLayoutParams(circleViewParams);
        final CircleBgView iv1 = new CircleBgView(APCore.getContext());
        iv1.setAlpha(0.3f);
        iv1.setPositionX(circleSize/2);
        // The container has not been laid out yet, so getTop() is 0 and the centre is
        // (circleSize/2, circleSize/2) inside the circle's square.
        iv1.setPositionY(resultView.getTop()+circleSize/2);
        iv1.setRadius(circleSize/2);
        mCircleView.addView(iv1);
        ImageView iv3 = new ImageView(APCore.getContext());
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv3.setLayoutParams(params3);
        iv3.setImageBitmap(APAdUIHelper.getBounceIconBitmap());
        mCircleView.addView(iv3);
        // iv2 is added after iv3, so it is drawn above the hopping icon; both share the same
        // centred iconSize square.
        ImageView iv2 = new ImageView(APCore.getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv2.setLayoutParams(params2);
        iv2.setImageBitmap(APAdUIHelper.getOverlayIconBitmap());
        mCircleView.addView(iv2);
        resultView.addView(mCircleView);

        // Without the caption, the bottom textBlockHeight strip of the container stays empty.
        if(DeviceInfoUtils.isEnglishLocale()){//为国外
            resultView.addView(createTextLayout(StringFog.a(new byte[]{}, new byte[]{})));
        }

        // The nine keyframes are spaced 187.5 ms apart over 1500 ms. The icon reaches -70 and
        // returns twice in the first 750 ms, then holds at 0 for 750 ms on every repeat.
        final ObjectAnimator rll = ObjectAnimator.ofFloat(iv3, StringFog.a(new byte[]{}, new byte[]{}),  0, -70, 0, -70, 0, 0,0,0,0).setDuration(1500);
        rll.setInterpolator(new AccelerateDecelerateInterpolator());
        rll.setRepeatCount(ObjectAnimator.INFINITE);
        rll.start();
        rll.setStartDelay(500);

        return resultView;
    }

    /**
     * The root is screenWidth × layoutHeight. Because its params are FrameLayout params, the
     * bottom-centre gravity and the margin take effect only inside a FrameLayout.
     */
    private static RelativeLayout createContainer(boolean showClickTip, int offsetY) {
        RelativeLayout resultView = new RelativeLayout(APCore.getContext());
        resultView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(APCore.getContext(),StringFog.a(new byte[]{}, new byte[]{})));
        FrameLayout.LayoutParams mResultViewParams = new FrameLayout.LayoutParams(screenWidth, layoutHeight);
        mResultViewParams.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        if (showClickTip) {
            // offsetY is read as dp, and zero or negative falls back to 100. For example, offsetY
            // 0 lifts the block 100 dp and offsetY 40 lifts it 40 dp. Without showClickTip the
            // block rests on the bottom edge.
            int bottomMargin=offsetY<=0?100:offsetY;
            mResultViewParams.bottomMargin = AdLayoutUtils.dpToPx(APCore.getContext(), bottomMargin);
        }
        resultView.setLayoutParams(mResultViewParams);
        return resultView;
    }


    /**
     * 摇一摇动画
     */
    private static View createShakeView(boolean showClickTip, int offsetY) {
        RelativeLayout resultView = createContainer(showClickTip, offsetY);

        RelativeLayout mCircleView = new RelativeLayout(APCore.getContext());
        RelativeLayout.LayoutParams circleViewParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
        circleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCircleView.setLayoutParams(circleViewParams);
        final CircleBgView iv1 = new CircleBgView(APCore.getContext());
        iv1.setAlpha(0.3f);
        iv1.setPositionX(circleSize/2);
        iv1.setPositionY(resultView.getTop()+circleSize/2);
        iv1.setRadius(circleSize/2);
        mCircleView.addView(iv1);
        ImageView iv2 = new ImageView(APCore.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv2.setLayoutParams(params);
        iv2.setImageBitmap(APAdUIHelper.getShakeIconBitmap());
        mCircleView.addView(iv2);
        resultView.addView(mCircleView);



        if(DeviceInfoUtils.isEnglishLocale()){//为国外
            resultView.addView(createTextLayout(StringFog.a(new byte[]{}, new byte[]{})));
        }


        startShakeAnimation(iv2, iconSize);
        return resultView;
    }

    /**
     * The caption is textBlockHeight tall and aligned to the parent's bottom, so it lands under
     * the circle only in a createContainer view. The first row shows title; the second row's text
     * is fixed.
     */
    private static ViewGroup createTextLayout(String title) {
        LinearLayout textLayout = new LinearLayout(APCore.getContext());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textBlockHeight);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayout.setLayoutParams(params1);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleTV = new TextView(APCore.getContext());
        // Both rows use precomputed pixel heights, so together they exactly fill textBlockHeight.
        titleTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        titleTV.setText(title);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Color.parseColor throws IllegalArgumentException for a string that is not a colour,
        // which would abort building the caption.
        titleTV.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        // setTextSize reads the value as sp, so the size converted from 53 px renders at about 53
        // px again.
        titleTV.setTextSize(titleTextSize);
        // Radius 10 with zero offsets draws an even glow around the glyphs instead of a drop
        // shadow.
        titleTV.setShadowLayer(10f, 0f, 0f, Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        textLayout.addView(titleTV);

        TextView textView = new TextView(APCore.getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subtitleHeight);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params3);
        textView.setText(StringFog.a(new byte[]{}, new byte[]{}));
        textView.setTextColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        textView.setTextSize(subtitleTextSize);
        textLayout.addView(textView);

        return textLayout;
    }

    /**
     * Ten keyframes over 1300 ms are about 144 ms apart. The swing through -10, 15, -10, 15, 10
     * back to 0 takes about 722 ms, then the icon rests for about 578 ms before repeating.
     */
    private static void startShakeAnimation(View view, int iconSize) {
        ObjectAnimator rll = ObjectAnimator.ofFloat(view, StringFog.a(new byte[]{}, new byte[]{}), -10, 15, -10, 15, 10, 0,0,0,0,0).setDuration(1300);
        rll.setRepeatCount(ObjectAnimator.INFINITE);
        // 轴心设在视图左下角
        view.setPivotX(0);
        // The pivot matters only for rotation and scale. iconSize equals the icon's layout height
        // because its params are iconSize square.
        view.setPivotY(iconSize);
        rll.start();
        rll.setStartDelay(500);
    }

    /**
     * 弹跳动画
     */
    private static void startBounceAnimation(View view) {
        // Same keyframes and timing as the double-icon hop, applied to any given view.
        final ObjectAnimator rll = ObjectAnimator.ofFloat(view, StringFog.a(new byte[]{}, new byte[]{}),  0, -70, 0, -70, 0, 0,0,0,0).setDuration(1500);
        rll.setInterpolator(new AccelerateDecelerateInterpolator());
        rll.setRepeatCount(ObjectAnimator.INFINITE);
        rll.start();
        rll.setStartDelay(500);
    }

    /**
     * 创建指导动画
     *
     * @param type  类型
     * @return 所创建的视图
     */
    public static View createView(int type, boolean showClickTip, int offsetY) {

        // Same formulas as initSizes, rerun on each call so the sizes follow the current screen,
        // for example after rotation.
        screenWidth = CoreUtils.getScreenWidth(APCore.getContext());
        screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
        circleSize = (int) (Math.min(screenWidth,screenHeight)*0.3);//圆形背景大小
        iconSize = circleSize*3/5;//图标大小
        titleTextSize=AdLayoutUtils.pxToSp(APCore.getContext(),53);//标题的字号
        subtitleTextSize=AdLayoutUtils.pxToSp(APCore.getContext(),39);//子标题字号
        titleHeight=53+AdLayoutUtils.dpToPx(APCore.getContext(),15);//标题高度
        subtitleHeight=39+AdLayoutUtils.dpToPx(APCore.getContext(),15);//子标题高度
        textBlockHeight=titleHeight+subtitleHeight;//文字高度
        layoutHeight=circleSize+textBlockHeight;//layout总高度

        // Only types 2 and 3 produce a view; any other type returns null, which callers must
        // check.
        switch (type) {

            case 2:  //双图标弹跳动画
                RelativeLayout resultView = createContainer(showClickTip, offsetY);

                RelativeLayout mCircleView = new RelativeLayout(APCore.getContext());
                RelativeLayout.LayoutParams circleViewParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
                circleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mCircleView.setLayoutParams(circleViewParams);
                final CircleBgView iv1 = new CircleBgView(APCore.getContext());
                iv1.setAlpha(0.3f);
                iv1.setPositionX(circleSize/2);
                iv1.setPositionY(resultView.getTop()+circleSize/2);
                iv1.setRadius(circleSize/2);
                mCircleView.addView(iv1);
                ImageView iv3 = new ImageView(APCore.getContext());
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv3.setLayoutParams(params3);
                iv3.setImageBitmap(APAdUIHelper.getBounceIconBitmap());
                mCircleView.addView(iv3);

                ImageView iv2 = new ImageView(APCore.getContext());
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv2.setLayoutParams(params2);
                iv2.setImageBitmap(APAdUIHelper.getOverlayIconBitmap());
                mCircleView.addView(iv2);
                resultView.addView(mCircleView);

                if(DeviceInfoUtils.isEnglishLocale()){//为国外
                    resultView.addView(createTextLayout(StringFog.a(new byte[]{}, new byte[]{})));                }


                final ObjectAnimator rll = ObjectAnimator.ofFloat(iv3, StringFog.a(new byte[]{}, new byte[]{}),  0, -70, 0, -70, 0, 0,0,0,0).setDuration(1500);
                rll.setInterpolator(new AccelerateDecelerateInterpolator());
                rll.setRepeatCount(ObjectAnimator.INFINITE);
                rll.start();
                rll.setStartDelay(500);
                return resultView;

            case 3://摇一摇动画
                // Switch cases share one scope, so case 2's locals are reused and the new views
                // need fresh names.
                resultView = createContainer(showClickTip, offsetY);

                mCircleView = new RelativeLayout(APCore.getContext());
                circleViewParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
                circleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mCircleView.setLayoutParams(circleViewParams);
                final CircleBgView iv4 = new CircleBgView(APCore.getContext());
                iv4.setAlpha(0.3f);
                iv4.setPositionX(circleSize/2);
                iv4.setPositionY(resultView.getTop()+circleSize/2);
                iv4.setRadius(circleSize/2);
                mCircleView.addView(iv4);
                ImageView iv5 = new ImageView(APCore.getContext());
                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                params5.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv5.setLayoutParams(params5);
                iv5.setImageBitmap(APAdUIHelper.getShakeIconBitmap());

                mCircleView.addView(iv5);
                resultView.addView(mCircleView);

                if(DeviceInfoUtils.isEnglishLocale()){//为国外
                    resultView.addView(createTextLayout(StringFog.a(new byte[]{}, new byte[]{})));
                }


                // The container is returned with its animator already running.
                startShakeAnimation(iv5, iconSize);
                return resultView;
            default:
                return null;
        }


    }

}
