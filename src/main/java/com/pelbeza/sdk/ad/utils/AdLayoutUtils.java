/*
 * Layout helpers for ad views. They cover rounding conversions between px, dp and sp,
 * aspect-preserving sizing for images and views, a full-screen cover view for bitmaps, and video
 * size lookup through MediaMetadataRetriever. On Android 10 and later, getFileVideoSize turns a
 * path into a file Uri and hands it to getUriVideoSize. Both return zeros, or a partly filled
 * array, when reading fails.
 */
package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.io.File;

public class AdLayoutUtils {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});


    //获取适当的宽高
    private static int[] fitSize(float imgWidth, float imgHeight, float maxW, float maxH) {
        // The image is fitted inside maxW × maxH at its own ratio. For 1920×1080 into 1000×1000,
        // hFit is 562.5, which fits, giving {1000, 562}. For 1080×1920, hFit is 1777.8, so the
        // height is clamped, giving {562, 1000}. A zero imgHeight makes the ratio infinite and
        // yields {maxW, 0}.
        int[] xy = new int[2];
        float ratio = 1.0f * imgWidth / imgHeight;
        float hFit = maxW / ratio;
        float wFit = maxH * ratio;
        if (hFit > maxH) {
            hFit = maxH;
            wFit = hFit * ratio;
        } else {
            wFit = maxW;
            hFit = wFit / ratio;
        }
        xy[0] = (int) wFit;
        xy[1] = (int) hFit;
        return xy;
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 100 px at density 2.75
        // is 36.36 + 0.5, giving 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    //把像素值转化为sp单位
    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so larger system text maps the same px to
        // fewer sp.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转px
     */
    private static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);

    }

    /**
     * The view is stretched to displayWidth while keeping its measured ratio. For example, 200×100
     * with displayWidth 1080 becomes 1080×540. A zero measured side returns the WRAP_CONTENT
     * params unchanged.
     */
    private static ViewGroup.LayoutParams createAspectLayoutParams(View orig, int displayWidth) {
        int width = 0, height = 0;

        ViewGroup.LayoutParams usedParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );//default value;

        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size.
        orig.measure(0, 0);
        width = orig.getMeasuredWidth();
        height = orig.getMeasuredHeight();

        if (width <= 0 || height <= 0) return usedParams;


        Log.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);

        // Height is computed before width is overwritten because the ratio needs the measured
        // width.
        height = (int) (displayWidth / ((float) width / height));
        width = displayWidth;

        Log.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height);

        usedParams.width = width;
        usedParams.height = height;
        return usedParams;

    }

    public static int[] getFileVideoSize(String videoPath) {
        int[] wh = {0, 0}; // width, heights
        try {
            // On API 29 and later, the file is read through a Uri and the APCore context instead
            // of a plain path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = Uri.fromFile(new File(videoPath));
                return getUriVideoSize(uri);
            }
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoPath);
            // A missing key gives null, and parseInt(null) throws NumberFormatException. The catch
            // then leaves zeros; the width survives if only the height fails.
            wh[0] = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            wh[1] = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
        return wh;
    }

    /**
     * The ratio comes from the params while the width comes from the view. Params 16×9 on a 720 px
     * view become 720×405, and before layout getWidth() is 0, so both become 0.
     */
    private static void adjustHeightToWidth(View view, ViewGroup.LayoutParams layoutParams) {
        int w = layoutParams.width;
        int h = layoutParams.height;
        int viewWidth = view.getWidth();
        int viewHeight = 0;
        layoutParams.width = viewWidth;

        viewHeight = (int) (viewWidth / (1.0f * w / h));
        layoutParams.height = viewHeight;
    }


    /**
     * The bitmap is scaled to cover the whole screen without distortion, cropping the overflow.
     */
    private static View createFullScreenBitmapView(Bitmap bitmap) {

        int newWidth = 0, newHeight = 0;
        int leftMargin = 0, bottomMargin = 0;

        float bmpWidth = bitmap.getWidth();
        float bmpHeight = bitmap.getHeight();
        float bmpAspectRatio = bmpWidth / bmpHeight;


        int screenWidth = CoreUtils.getScreenWidth(APCore.getContext());
        int screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
        float screenAspectRatio = (float) screenWidth / (float) screenHeight;


        // At most one of the three checks matches, so they never overwrite each other.
        if (screenAspectRatio == bmpAspectRatio) {
            newWidth = screenWidth;
            newHeight = screenHeight;
        }

        // A 1080×1920 screen (0.5625) with a 720×1600 bitmap (0.45) gives 1080×2400. The extra 480
        // px hangs below the screen.
        if (screenAspectRatio > bmpAspectRatio) {//宽度满屏，高度等比缩放
            newWidth = screenWidth;
            newHeight = (int) (screenWidth / bmpAspectRatio);
        }

        if (screenAspectRatio < bmpAspectRatio) {//高度满屏，宽度等比缩放
            newHeight = screenHeight;
            newWidth = (int) (screenHeight * bmpAspectRatio);
            // A 1000×1000 bitmap on 1080×1920 becomes 1920×1920 with leftMargin -420, cropping 420
            // px on each side.
            leftMargin = (int) (0.0f - ((float) newWidth - screenWidth) / 2.0f);
        }


        AbsoluteLayout wrapper = new AbsoluteLayout(APCore.getContext());
        // The fourth argument is the y position, which stays 0, so images are always top-aligned.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(newWidth, newHeight, leftMargin, bottomMargin);
        ImageView imageView = new ImageView(APCore.getContext());
        imageView.setBackground(new BitmapDrawable(bitmap));
        wrapper.addView(imageView, params);

        ViewGroup.LayoutParams wrapperParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapper.setLayoutParams(wrapperParams);

        return wrapper;

    }

    //把密度转换为像素
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static float measureTextWidth(Context context, String text) {
        Paint paint = new TextPaint();
        // The width is measured at a fixed 14 sp, so it matches only text drawn at that size.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);  // 设置字体大小
        float width = paint.measureText(text);
        return width;
    }

    private static int[] getVideoSize(String path) {
        return getFileVideoSize(path);
    }

    //获取视频的宽和高
    private static int[] getUriVideoSize(Uri videoUri) {
        int[] wh = {0, 0}; // width, heights
        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(APCore.getContext(), videoUri);
            wh[0] = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            wh[1] = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
        return wh;
    }


}
