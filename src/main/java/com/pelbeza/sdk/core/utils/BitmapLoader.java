/*
 * Downloads images over HTTP and decodes them into bitmaps, either one at a time or as a batch.
 * loadBitmap reports each result through a BitmapCallback. The batch helpers chain their calls so
 * that each download starts only from the callback of the previous one, which keeps at most one
 * request per batch in flight. loadBitmaps collects the results in a map keyed by URI and calls
 * its BitmapsCallback once, after the last URI has either succeeded or failed.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.http.HttpCallback;
import com.pelbeza.sdk.core.utils.http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader
{
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Recursive step; currentIndex must lie within uris. Example with three URIs where the second
     * fails: the map ends up holding the first and third, and onBitmapsLoaded runs once, after the
     * third completes.
     */
    private static void loadBitmapsSequentially(final Context context, final String[] uris, final int currentIndex, final Map<String, Bitmap> bitmapMap, final BitmapsCallback callback) {
        Log.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + uris[currentIndex]);

        loadBitmap(uris[currentIndex], new BitmapCallback() {
            @Override
            public final void onSuccess(Bitmap bitmap) {
                // A URI listed twice is downloaded twice, and the later bitmap replaces the
                // earlier one.
                bitmapMap.put(uris[currentIndex], bitmap);
                loadNext();
            }
            private void loadNext() {
                if (currentIndex + 1 < uris.length) {

                    loadBitmapsSequentially(context, uris, currentIndex + 1, bitmapMap, callback);
                }else{
                        callback.onBitmapsLoaded(bitmapMap);
                }
            }
            @Override
            public void onFailure() {
                // A failure is skipped rather than reported, so callers see it only as a missing
                // map key.
                loadNext();
            }
        });
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    public static void loadBitmap(String uri, final BitmapCallback callback) {
        HttpRequest.get(uri, new HttpCallback() {

            private void deliverBitmap(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            private void deliverFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            private static Bitmap decodeBitmap(byte[] datas) throws Exception {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, which halves memory at the
                // cost of the alpha channel.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                return BitmapFactory.decodeByteArray(datas, 0, datas.length, opts);
            }

            @Override
            public final void success(byte[] datas) {
                try
                {
                    Bitmap bitmap = decodeBitmap(datas);
                    // decodeByteArray returns null for data it cannot decode, and that counts as a
                    // failure.
                    if (bitmap != null)
                    {
                        deliverBitmap(bitmap);
                    } else
                    {
                        deliverFailure();
                    }

                } catch (OutOfMemoryError e) {
                    // Running out of memory during decoding is reported as an ordinary failure
                    // instead of propagating.
                    deliverFailure();
                } catch (Throwable t) {
                    deliverFailure();
                }
            }

            @Override
            public final void fail(int type, String message) {
                deliverFailure();
            }
            @Override
            public final void before() {}

            @Override
            public final void after() {}

            @Override
            public final void cancel() {}

        });
    }

    /**
     * Appends bitmaps in completion order and skips failures, so a position in the list need not
     * match the URI's index in uris.
     */
    private static void loadBitmapsIntoList(final Context context, final String[] uris, final int currentIndex, final List<Bitmap> bitmapList, final CompletionCallback callback) {


        Log.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + uris[currentIndex]);
        loadBitmap(uris[currentIndex], new BitmapCallback()
        {
            private void loadNext() {
                if (currentIndex + 1 < uris.length) {
                    loadBitmapsIntoList(context, uris, currentIndex + 1, bitmapList, callback);
                }
            }

            @Override
            public final void onSuccess(Bitmap bitmap) {
                bitmapList.add(bitmap);
                loadNext();
            }

            @Override
            public final void onFailure() {
                loadNext();
            }
        });
    }

    private static void loadBitmapList(Context context, CompletionCallback callback, String... uris) {
        List<Bitmap> bitmaps = new ArrayList();
        if ((uris == null) || (uris.length == 0)) {
            return;
        }
        loadBitmapsIntoList(context, uris, 0, bitmaps, callback);
    }

    /**
     * With no URIs, the callback fires at once and synchronously with an empty map.
     */
    public static void loadBitmaps(Context context, BitmapsCallback callback, String... uris) {
        Map<String, Bitmap> bitmaps = new HashMap();
        if (uris == null || uris.length == 0) {
            callback.onBitmapsLoaded(bitmaps);
            return;
        }
        loadBitmapsSequentially(context, uris, 0, bitmaps, callback);
    }

    public static abstract interface CompletionCallback {
        public abstract void onComplete();
    }


    public static abstract interface BitmapsCallback {
        public abstract void onBitmapsLoaded(Map<String, Bitmap> bitmaps);
    }

    /**
     * loadBitmap calls one of these from the HTTP success or fail callback; a cancel calls
     * neither, so a batch waiting on that request does not continue.
     */
    public static abstract interface BitmapCallback {
        public abstract void onSuccess(Bitmap bitmap);

        public abstract void onFailure();
    }
}
