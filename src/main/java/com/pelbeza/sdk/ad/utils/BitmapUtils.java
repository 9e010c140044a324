package com.pelbeza.sdk.ad.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

public class BitmapUtils {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static Bitmap scaleAndCrop(Bitmap source, int targetWidth, int targetHeight) throws Exception {
        if (source.getConfig() == Bitmap.Config.ARGB_8888) {
            Bitmap tempSource = source.copy(Bitmap.Config.RGB_565, true);
            source.recycle();
            source = tempSource;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        Matrix matrix = new Matrix();
        float scale = Math.max((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);

        matrix.postScale(scale, scale);

        try {
            Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);

            int scaledWidth = scaledBitmap.getWidth();
            int scaledHeight = scaledBitmap.getHeight();

            int xOffset = (scaledWidth > targetWidth) ? (scaledWidth - targetWidth) / 2 : 0;
            int yOffset = (scaledHeight > targetHeight) ? (scaledHeight - targetHeight) / 2 : 0;

            // the horizontal offset is only used when the height is not cropped
            if (scaledHeight > targetHeight) {
                xOffset = 0;
            }

            return cropBitmap(scaledBitmap, xOffset, yOffset, targetWidth, targetHeight);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            throw new RuntimeException(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

    private static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) throws Exception {
        if (x + width > source.getWidth()) {
            width = source.getWidth() - x;
        }
        if (y + height > source.getHeight()) {
            height = source.getHeight() - y;
        }
        try {
            return Bitmap.createBitmap(source, x, y, width, height);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "", e);
            throw new RuntimeException(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

}
