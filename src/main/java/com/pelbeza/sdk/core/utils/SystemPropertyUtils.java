/*
 * Reads a named property by looking up a class and a two-string method by reflection at run time
 * and invoking that method. It can also run a shell command and capture its output. Both paths
 * return an empty string instead of throwing when something fails.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /**
     * Joins standard output line by line, adding "\n" after each line; any Throwable leaves the
     * result as "", so partial output is never returned.
     */
    private static String getCommandResult(String command) {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            InputStreamReader isReader = new InputStreamReader(inputStream);
            BufferedReader bReader = new BufferedReader(isReader);
            String line = null;
            while ((line = bReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            FileCopier.closeQuietly(bReader);
            FileCopier.closeQuietly(isReader);
            FileCopier.closeQuietly(inputStream);
            // The process is destroyed only after its output has been read to the end.
            process.destroy();
            str = sb.toString();
        } catch (Throwable t) {
        }
        return str;
    }

    public static String get(String name) {
        // Passes an empty string as the default.
        return get(name, "");
    }

    /**
     * The method is invoked with the Class object as receiver, which works only if the reflected
     * method is static.
     */
    public static String get(String prop, String defValue) {
        String value = defValue;
        try {
            //获取类的对象
            Class<?> cls = Class.forName(StringFog.a(new byte[]{}, new byte[]{}));
            //调用方法参数
            Class<?>[] argsClass = new Class[]{String.class, String.class};
            //获取方法
            Method method = cls.getMethod(StringFog.a(new byte[]{}, new byte[]{}), argsClass);
            //调用
            value = (String) (method.invoke(cls, prop, defValue));
        } catch (Throwable t) {
            LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), "", t);
            // On any failure the value becomes null, so the caller gets "" rather than defValue.
            value = null;
        }
        // A null returned by the reflected method also becomes "".
        return null != value ? value : "";
    }
}
