package com.pelbeza.sdk.ad.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectUtils {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static Class loadClass(String name) {
        String base64Decoded = StringUtils.base64Decode(name);
        // Base64解码有问题
        if (base64Decoded == null || base64Decoded.trim().equals("") || !StringUtils.isAsciiPrintable(base64Decoded)) {
            base64Decoded = name;
        }

        try {
            return Class.forName(base64Decoded);
        } catch (ClassNotFoundException e) {
            LogUtils.w(TAG, e.toString());
        }
        return null;
    }

    private static String describeArgs(Object[] args) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringFog.a(new byte[]{}, new byte[]{}));

        if (args == null) {
            sb.append(StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            for (Object arg : args) {
                if (arg != null) {
                    sb.append(arg.getClass().getName())
                            .append(StringFog.a(new byte[]{}, new byte[]{}))
                            .append(arg)
                            .append("\n");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append(StringFog.a(new byte[]{}, new byte[]{}));
        return sb.toString();
    }

    private static String getStringArg(Object[] args, int index, String methodName) {
        if (args == null || args.length < index + 1 || args[index] == null) {
            return null;
        }

        Method method = getMethod(args[index].getClass(), methodName);
        return (String) invokeMethod(args[index], method);
    }

    public static Method getMethod(Class clazz, String methodName, Class<?>... classes) {
        try {
            return clazz.getMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, e.toString());
        }

        return null;
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, e.toString());
        } catch (InvocationTargetException e) {
            LogUtils.w(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
        return null;
    }

    private static Constructor getConstructor(Class clazz, Class<?>... classes) {
        try {
            return clazz.getConstructor(classes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, e.toString());
        }

        return null;
    }

    private static Method getDeclaredMethod(Class clazz, String methodName, Class<?>... classes) {
        try {
            return clazz.getDeclaredMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, e.toString());
        }

        return null;
    }

    private static Object newInstance(Constructor constructor, Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (InstantiationException e) {
            LogUtils.w(TAG, e.toString());
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, e.toString());
        } catch (InvocationTargetException e) {
            LogUtils.w(TAG, e.toString());
        }

        return null;
    }

    private static int getStaticInt(Class clazz, String fieldName) {
        try {
            Field field = clazz.getField(fieldName);
            return field.getInt(clazz);
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, e.toString());
        } catch (NoSuchFieldException e) {
            LogUtils.w(TAG, e.toString());
        }
        return 0;
    }

    private static Object getStaticField(Class clazz, String fieldName) {
        try {
            Field field = clazz.getField(fieldName);
            return field.get(clazz);
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, e.toString());
        } catch (NoSuchFieldException e) {
            LogUtils.w(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
        return null;
    }


    public static Object newProxy(final Class iface, final InvocationHandler handler) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, new InvocationHandler() {

            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                        StringFog.a(new byte[]{}, new byte[]{}) + method.getName() +
                        StringFog.a(new byte[]{}, new byte[]{}) + iface.getName() +
                        StringFog.a(new byte[]{}, new byte[]{}) + describeArgs(args));

                return handler.invoke(proxy, method, args);
            }
        });
    }
}
