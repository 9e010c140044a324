/*
 * Converts between bytes, hex strings, text and input streams. toHexString maps each byte to two
 * digits taken from one of two lookup tables. Text conversions pass the charset name through
 * resolveCharset, which substitutes a fallback name for an empty or unsupported name. Stream
 * conversions go through readStreamBytes, which drains the stream and then closes it. Failures
 * come back as null or an empty string instead of exceptions.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 编码转换工具类。
 */
public class HexUtils {

    /**
     * Index i holds the digit for value i, so a masked nibble from 0 to 15 indexes the table
     * directly; the lower-case table follows the same layout.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};
    private static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
    /**
     * 字节流转十六进制字符串
     *
     * @return 十六进制字符串
     */
    public static String toHexString(byte[] data, boolean isUpper) {
        // Null input and zero-length input both return an empty string, never null.
        if (data == null) {
            return "";
        }
        char[] digits = (isUpper) ? HexUtils.HEX_DIGITS : HexUtils.HEX_DIGITS_LOWER;
        int size = data.length;
        if (size <= 0) {
            return "";
        }
        // The output has exactly two chars per byte, high nibble first.
        char[] resultArray = new char[size << 1];
        int pos = 0;
        for (int i = 0; i < size; i++) {
            // Masking after the shift removes sign extension: byte 0xA5 is -91, -91 >> 4 is -6 and
            // -6 & 0xF is 10, giving 'A'; -91 & 0xF is 5, giving '5', so the pair is "A5".
            resultArray[pos++] = digits[(data[i] >> 4) & 0xF];
            resultArray[pos++] = digits[data[i] & 0xF];
        }
        return new String(resultArray);
    }

    public static String toHexString(byte[] data) {
        // Uses upper-case digits.
        return toHexString(data, true);
    }

    /**
     * 根据编码方式，将指定的字节数组转换成字符串。
     *
     * @return 转换后的字符串
     */
    private static String decodeBytes(byte[] bytes, String charsetName) {
        // Null bytes return null; if the resolved charset is still rejected, the platform default
        // charset decodes the bytes instead.
        if (bytes != null) {
            try {
                return new String(bytes, HexUtils.resolveCharset(charsetName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return new String(bytes);
            }
        }
        return null;
    }

    /**
     * 使用默认编码方式，将指定的字节数组转换成字符串。
     *
     * @return 转换后的字符串
     */
    public static String bytesToString(byte[] bytes) {
        // An empty name makes resolveCharset choose its fallback charset.
        return decodeBytes(bytes, "");
    }

    /**
     * 根据编码方式，将输入流转换成字符串。
     *
     * @return 转换后的字符串
     */
    private static String streamToString(InputStream is, String charsetName) {
        // A null stream, a read failure or an unsupported charset all return "", so callers cannot
        // tell these cases apart from an empty stream.
        if (is == null) return "";
        try {
            ByteArrayOutputStream baos = readStreamBytes(is);
            if (baos == null) {
                return "";
            } else {
                return baos.toString(HexUtils.resolveCharset(charsetName));
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 根据编码方式，将指定的字符串转换成字节数组。
     *
     * @return 转换后的字节数组
     */
    private static byte[] stringToBytes(String str, String charsetName) {
        if (str != null) {
            try {
                return str.getBytes(HexUtils.resolveCharset(charsetName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return str.getBytes();
            }
        }
        return null;
    }

    /**
     * 使用默认编码方式，将指定的字符串转换成字节数组。
     *
     * @return 转换后的字节数组
     */
    private static byte[] stringToBytes(String str) {
        return HexUtils.stringToBytes(str, "");
    }

    /**
     * 将输入流转换成字节数组。
     *
     * @return 字节数组
     */
    public static byte[] streamToBytes(InputStream is) {
        // Unlike streamToString, a null stream or a read failure returns null, while an empty
        // stream returns a zero-length array.
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = readStreamBytes(is);
        return baos == null ? null : baos.toByteArray();
    }

    /**
     * 解析编码名称。
     *
     * @return 可用的编码方式名称
     */
    private static String resolveCharset(final String srcCharset) {
        // Any supported name passes through unchanged; an empty or unsupported name is replaced by
        // the value from StringFog.a.
        if (CoreUtils.isEmpty(srcCharset) || !Charset.isSupported(srcCharset)) {
            return StringFog.a(new byte[]{}, new byte[]{});
        }
        return srcCharset;
    }

    /**
     * 将输入流转换成字节数组输出流。
     *
     * @return 字节数组输出流
     */
    private static ByteArrayOutputStream readStreamBytes(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the stream in 8192-byte chunks until read returns -1.
            byte[] b = new byte[8192];
            int len;
            while ((len = is.read(b, 0, 8192)) != -1) {
                baos.write(b, 0, len);
            }
            return baos;
        } catch (IOException e) {
            e.printStackTrace();
            // A read error drops the partial data and returns null.
            return null;
        } finally {
            // The stream is closed whether or not the read succeeded, so callers must not reuse it
            // after any conversion that reads through here.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
