/*
 * Decides whether the device model matches a blocklist and caches that answer in two atomic flags.
 * checkBlockedDevice first reads a Config switch, and when it is off the answer is false.
 * Otherwise it matches Build.MODEL against the built-in list and, only on a miss, merges entries
 * from APConfigManager's loaded JSON and matches again. setBlockedResult records the answer and
 * marks it loaded, so later calls return the cached flag without reloading.
 */
package com.pelbeza.sdk.core.utils;

import android.os.Build;
import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BlockedDeviceChecker {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Seeded with the built-in entries in the static block and extended by loadBlockedModels;
     * being a set, entries repeated in the config are kept once.
     */
    private static final Set<String> blockedModels = new HashSet<>();
    /**
     * Becomes true only through setBlockedResult; while it is false, each call recomputes the
     * answer.
     */
    private static final AtomicBoolean configLoaded = new AtomicBoolean(false);

    private static final AtomicBoolean blocked = new AtomicBoolean(false);
    private static String cachedModel;


    static {
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
        blockedModels.add(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    public static final boolean checkBlockedDevice() {
        try {
            if (!configLoaded.get()) {
                LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                //开关
                if (!isBlockSpecificDevice()) {
                    LogUtils.i(TAG, StringFog.decrypt(new byte[]{},
                            new byte[]{}));
                    setBlockedResult(false);
                } else {
                    // The built-in list is tried first so that a match skips loading the config.
                    boolean isBlocked = modelMatchesBlocklist();

                    LogUtils.i(TAG, StringFog.decrypt(new byte[]{},
                            new byte[]{}) + isBlocked);
                    if (!isBlocked) {
                        LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        // loadBlockedModels only adds to the set, so the second match runs over
                        // the built-in entries plus the config entries.
                        loadBlockedModels();
                        isBlocked = modelMatchesBlocklist();
                        LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + isBlocked);
                    }

                    setBlockedResult(isBlocked);
                }
            }

            //返回原子更新的布尔型
            return blocked.get();
        } catch (Throwable e) {
            // Any failure yields false, and if it happens before setBlockedResult runs,
            // configLoaded stays false so the next call tries again.
            return false;
        }
    }

    private static final String getDeviceModel() {
        try {
            // Build.MODEL is cached on first use; an empty or null model is read again on the next
            // call and reported as an empty string.
            if (TextUtils.isEmpty(cachedModel)) {
                cachedModel = Build.MODEL;
            }
            if (cachedModel == null) {
                return "";
            }
        } catch (Throwable t) {
            return "";
        }
        return cachedModel;
    }

    //使用Config中的常量判断
    private static final boolean isBlockSpecificDevice() {
        try {
            return Config.BLOCK_SPECIFIC_DEVICE;
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 获取配置文件中的数据，取得黑名单
     */
    private static final void loadBlockedModels() {
        try {
            APConfigManager.getInstance().loadConfig(false);

            // The config entry is a single delimited string that is split below; pieces left empty
            // by the split are skipped.
            String blockListStr = APConfigManager.getInstance().getConfig().getJson().optString(StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (blockListStr != null) {
                String[] models = blockListStr.split(StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (models != null) {
                    for (String model : models) {
                        try {
                            if (!TextUtils.isEmpty(model)) {
                                // A failure on one entry is logged and the loop goes on with the
                                // rest.
                                blockedModels.add(model);
                            }
                        } catch (Exception e) {
                            LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Matching is a case-insensitive substring test: for example, an entry "x5" matches a model
     * "Model X5 Pro", because "model x5 pro" contains "x5".
     */
    private static final boolean modelMatchesBlocklist() {
        String deviceModel = getDeviceModel();
        LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + deviceModel + StringFog.decrypt(new byte[]{}, new byte[]{}) + blockedModels.size() + StringFog.decrypt(new byte[]{}, new byte[]{}) + blockedModels);
        // An empty model never matches, so a device whose model cannot be read counts as not
        // blocked.
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        Iterator<String> iterator = blockedModels.iterator();
        while (iterator.hasNext()) {
            String model = iterator.next();
            if (deviceModel.toLowerCase().contains(model.toLowerCase())) {
                LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + model);
                return true;
            }
        }
        return false;
    }

    /**
     * Both flags are set together, so after the first complete check checkBlockedDevice only
     * returns the stored result.
     */
    private static final void setBlockedResult(boolean blockedResult) {
        configLoaded.set(true);
        blocked.set(blockedResult);
    }
}
