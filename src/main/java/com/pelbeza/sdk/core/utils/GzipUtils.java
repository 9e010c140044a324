/*
 * Compresses and decompresses byte arrays with GZIP entirely in memory. Both methods log an
 * IOException and pass it to CoreUtils.handleExceptions instead of throwing, then return whatever
 * bytes reached the output buffer. A null input returns a zero-length array.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩 解压缩工具
 */
public class GzipUtils {
    private static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{}); //Log标签

    public static byte[] gzipCompress(byte[] source) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream zipOut = null;

        try {
            if (source != null) {
                // The GZIP stream is created only for non-null input, so null returns the empty
                // buffer untouched.
                zipOut = new GZIPOutputStream(os);
                zipOut.write(source);
                // finish writes the GZIP trailer before the buffer is read; without the trailer
                // the output would not decompress.
                zipOut.finish();
                zipOut.flush();
                zipOut.close();
            }
        } catch (IOException e) {
            LogUtils.w(LOG_TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        return os.toByteArray();
    }

    /**
     * 解压缩
     */
    public static byte[] gzipDecompress(byte[] input) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ByteArrayInputStream is = null;
        GZIPInputStream ungzip = null;
        byte[] buffer = new byte[1024];
        int n;

        try {
            if (input != null) {
                is = new ByteArrayInputStream(input);
                ungzip = new GZIPInputStream(is);

                // Reads 1024-byte chunks until read returns -1; corrupt or non-GZIP input throws,
                // and the bytes decoded before that point are still returned.
                while ((n = ungzip.read(buffer)) >= 0) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            LogUtils.w(LOG_TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        if (input != null) {
            try {
                // Closing runs only for non-null input, and any failure here is logged and
                // reported the same way as a read failure.
                os.close();
                is.close();
                ungzip.close();
            } catch (Exception e) {
                LogUtils.w(LOG_TAG, e.toString());
                CoreUtils.handleExceptions(e);
            }
        }

        return os.toByteArray();
    }
}
