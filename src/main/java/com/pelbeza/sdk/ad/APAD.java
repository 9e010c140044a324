/*
 * Starts the ad SDK and holds objects until its configuration has loaded. init runs the private
 * constructor, which registers a config listener, an APKInstallReceiver and a kill reset. Other
 * code calls enqueue and removePending to add objects to or drop them from pendingQueue. When the
 * listener hears onConfigReady, it sets configReady and flushPending drains the queue, invoking a
 * named method on each object by reflection. All state is static, so every caller shares one queue
 * and one set of flags.
 */
package com.pelbeza.sdk.ad;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.receiver.APKInstallReceiver;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.ad.utils.ReflectUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.receiver.ReceiverRegistrar;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.concurrent.LinkedBlockingQueue;

public class APAD {

    /**
     * Shared log tag for every LogUtils call in this class.
     */
    private static final String tag = StringFog.a(new byte[]{}, new byte[]{});

    private static boolean mobileNetworkDirectlyDownload = true; // 是否可以使用流量下载
    private static boolean configReady = false;                  // SDK 配置是否已加载完成
    /**
     * LinkedBlockingQueue is a concurrent queue, so add, poll, contains and remove may come from
     * different threads without extra locking here.
     */
    private static LinkedBlockingQueue<Object> pendingQueue = new LinkedBlockingQueue<>(); // 等待配置加载完成后处理的对象队列

    /**
     * SDK 入口。
     */
    @Keep
    public static synchronized void init() {
        // The instance is not kept; only the constructor's registrations matter, and each call to
        // init runs them again.
        new APAD(); // 初始化在构造函数中完成
    }

    private APAD() {
        // 监听配置回调
        // 配置就绪后，处理 pendingQueue 中缓存的对象
        APConfigManager.getInstance().addConfigListener(new APConfigManager.ConfigListener() {
            @Override
            public final void onLoadStarted() {
            }

            @Override
            public final void onConfigReady() {
                // The flag is set before draining, so isConfigReady already reports true while
                // queued objects are being processed.
                configReady = true;
                flushPending();
            }

            @Override
            public final void onLoadFailed() {
            }
        });

        // 注册 APKInstallReceiver 广播接收器
        Context ctx = APCore.getContext();
        // Registration goes through the application context, so the receiver is not tied to a
        // shorter-lived context passed in.
        APAD.registerInstallReceiver(ctx);

        AdDisplayCache.registerKillReset();
    }

    // ====================== 公开静态 API ======================

    /**
     * 是否允许在移动网络下直接下载
     */
    public static boolean isMobileNetworkDirectlyDownload() {
        return mobileNetworkDirectlyDownload;
    }

    /**
     * 将一个对象加入等待队列，配置就绪后再处理
     */
    public static void enqueue(Object obj) {
        // LinkedBlockingQueue rejects null elements with a NullPointerException, so null is
        // dropped here instead.
        if (obj == null) {
            return;
        }
        LogUtils.d(tag, StringFog.a(new byte[]{}, new byte[]{}) + obj);
        // The queue has no capacity bound, so add never blocks. Duplicates are kept, and each copy
        // is processed separately on flush.
        pendingQueue.add(obj);
    }

    /**
     * 设置是否在移动网络下直接下载
     */
    public static void setIsMobileNetworkDirectlyDownload(boolean directly) {
        mobileNetworkDirectlyDownload = directly;
    }

    /**
     * 从等待队列中移除一个对象
     */
    public static void removePending(Object o) {
        if (o == null) {
            return;
        }
        // The contains check only feeds the log line; remove drops just the first element equal to
        // o, so one of two queued duplicates stays.
        boolean contains = pendingQueue.contains(o);
        LogUtils.d(tag, StringFog.a(new byte[]{}, new byte[]{}) + o + StringFog.a(new byte[]{}, new byte[]{}) + contains);
        if (contains) {
            pendingQueue.remove(o);
        }
    }

    // ====================== 内部工具方法 ======================

    /**
     * 判断是否可以把对象加入 pendingQueue
     * 条件：configReady=false（配置没加载完） AND pendingQueue 不包含这个对象
     */
    private static boolean canEnqueue(Object obj) {
        return !configReady && !pendingQueue.contains(obj);
    }

    /**
     * 配置就绪后，逐个取出 pendingQueue 中的对象，并通过反射调用其方法
     */
    private static void flushPending() {
        // The size is read once, so objects added during the loop wait for a later flush. For
        // example, with 3 queued and one enqueued mid-loop, only 3 are polled.
        int count = pendingQueue.size();
        for (int i = 0; i < count; i++) {
            // poll returns null if a concurrent removePending emptied the queue early, which the
            // null check below absorbs.
            Object obj = pendingQueue.poll();
            LogUtils.d(tag, StringFog.a(new byte[]{}, new byte[]{}) + obj);
            if (obj != null) {
                try {
                    // The method is looked up by name on the object's runtime class and invoked
                    // with no arguments. A failure is logged and the loop moves on, so one bad
                    // object does not stop the rest.
                    ReflectUtils.invokeMethod(obj, ReflectUtils.getMethod(obj.getClass(), StringFog.a(new byte[]{}, new byte[]{})));
                } catch (Exception e) {
                    LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), e);
                }
            }
        }
    }

    /**
     * 注册 APKInstallReceiver 广播接收器
     */
    private static void registerInstallReceiver(Context context) {
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        APKInstallReceiver installReceiver = new APKInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringFog.a(new byte[]{}, new byte[]{}));
        // With a data scheme set, the filter matches only broadcasts whose data URI uses that
        // scheme, in addition to the action.
        intentFilter.addDataScheme(StringFog.a(new byte[]{}, new byte[]{}));
        ReceiverRegistrar.register(context.getApplicationContext(), installReceiver, intentFilter);
    }

    /**
     * 查询当前配置是否已加载完成
     */
    public static boolean isConfigReady() {
        return configReady;
    }
}
