/*
 * Keeps a process-wide, in-memory table of ad show records, plus a saved last-show timestamp, and
 * uses both to decide whether an ad may be displayed. Records are grouped by an outer key. Each
 * inner entry maps an ad type or unit id to a shown flag: addRecord or fetchRecords create it as
 * false, and markShown later sets it to true. canShow validates the handler's ad info and format
 * against per-type key lists, while isAvailable consults the flags; both also require
 * isWithinCooldown to be false, which compares the saved timestamp with a configured interval in
 * hours. registerKillReset wipes the table when the app is killed.
 */
package com.pelbeza.sdk.ad.utils.display;

import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.constants.AdConstants;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.MapUtils;
import com.pelbeza.sdk.core.utils.PreferencesHelper;
import com.pelbeza.sdk.core.utils.http.MapHttpCallback;
import com.pelbeza.sdk.core.utils.http.RequestSender;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：广告时段显示限制
 */
public class AdDisplayCache {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Allowed format keys for INTERSTITIAL in canShow; the fallback list below replaces it when
     * the ad info's type matches the value compared in canShow.
     */
    private static final List<String> cTypeKeys = Arrays.asList(
            AdConstants.FORMAT_X,
            AdConstants.FORMAT_T
    );

    private static final List<String> cTypeFallbackKeys = Arrays.asList(
            AdConstants.FORMAT_Y,
            AdConstants.FORMAT_UPPER_A,
            AdConstants.FORMAT_T
    );

    private static final List<String> eTypeKeys = Arrays.asList(
            AdConstants.FORMAT_X
    );

    /**
     * For SPLASH the standard and fallback lists hold the same single key, so choosing between
     * them cannot change the outcome.
     */
    private static final List<String> eTypeFallbackKeys = Arrays.asList(
            AdConstants.FORMAT_X
    );

    private static final List<String> bTypeKeys = Arrays.asList(
            AdConstants.FORMAT_X
    );

    private static final List<String> bTypeFallbackKeys = Arrays.asList(
            AdConstants.FORMAT_Y
    );

    /**
     * NATIVE has no fallback list, so canShow always checks it against these three keys.
     */
    private static final List<String> dTypeKeys = Arrays.asList(
            AdConstants.FORMAT_X,
            AdConstants.FORMAT_Y,
            AdConstants.FORMAT_U
    );
    /**
     * 内层值	是否已显示
     */
    private static final Map<String, Map<String, Boolean>> showRecords = new HashMap<>();

    /**
     * Must be called to hook the kill monitor. After that, every recorded flag is dropped on app
     * kill, while the last show time in preferences survives because only the map is cleared.
     */
    public static void registerKillReset() {
        AppLifecycleTracker.registerAppKillMonitor(new AppLifecycleTracker.KillListener() {
            @Override
            public final void onAppKill() {
                LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                showRecords.clear();
            }
        });
    }

    /*是否可以显示广告*/
    public static boolean isAvailable(String key, String adType) {
        try {
            Map<String, Boolean> typeCacheMap = showRecords.get(key);
            if (typeCacheMap != null) {
                LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + Boolean.TRUE.equals(typeCacheMap.get(adType)) + StringFog.decrypt(new byte[]{}, new byte[]{}) + isWithinCooldown());
                // Returns true only when the record for adType exists, its flag was set to true by
                // markShown, and no cooldown is running. A missing outer key, a missing inner
                // entry or a false flag all fall through to false.
                if (Boolean.TRUE.equals(typeCacheMap.get(adType)) && !isWithinCooldown()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /*是否在冷却区间中*/
    public static boolean isWithinCooldown() {
        // Kept when the config lookup below throws, for example when the nested object or field is
        // absent.
        int intervalHours = 24; // 默认值 24 小时

        try {
            intervalHours = APConfigManager.getInstance().getConfig()
                    .getJson()
                    .getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}))
                    .getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
        }

        // An interval of zero turns the cooldown off entirely.
        if (intervalHours == 0) return false;

        long lastShowTime = PreferencesHelper.getInstance(APCore.getContext()).getLong(StringFog.decrypt(new byte[]{}, new byte[]{}), 0L);
        // Zero is the preference default, meaning saveLastShowTime has never run, so there is
        // nothing to wait for.
        if (lastShowTime == 0) return false;

        // 输出广告间隔、上次展示时间和剩余等待时间
        LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + intervalHours + StringFog.decrypt(new byte[]{}, new byte[]{}) + lastShowTime + StringFog.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringFog.decrypt(new byte[]{}, new byte[]{}) + (intervalHours * 60L * 60L * 1000L - (System.currentTimeMillis() - lastShowTime)) + StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The cast to long happens before the multiplications, so the product is computed in long
        // arithmetic. With 24 hours the window is 86,400,000 ms, so a show 3 hours ago (10,800,000
        // ms elapsed) still counts as cooling down.
        return System.currentTimeMillis() - lastShowTime < (long) intervalHours * 60 * 60 * 1000;
    }

    /*是否有记录*/
    public static boolean hasRecord(String key, String adType) {
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(key)) return false;
        try {
            // An absent outer key makes get return null. The resulting NullPointerException is
            // caught, so the method returns false.
            return showRecords.get(key).containsKey(adType);
        } catch (Exception defaultResult) {
        }
        return false;
    }

    /*添加记录*/
    public static void addRecord(String key, String adType) {
        try {
            Map<String, Boolean> status = showRecords.get(key);
            if (status == null) {
                status = new HashMap<>();
            }
            // New records start as not shown; calling again for the same pair resets a true flag
            // back to false.
            status.put(adType, false);
            // The put is needed when the inner map was just created; for an existing map it simply
            // stores the same map again.
            showRecords.put(key, status);
        } catch (Exception ignored) {
        }
    }

    /*保存上一次广告展示时间*/
    public static void saveLastShowTime() {
        // Stored as wall-clock milliseconds; isWithinCooldown measures the cooldown from this
        // value.
        PreferencesHelper.getInstance(APCore.getContext()).putLong(StringFog.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    /**
     * Drops every inner record for the key at once; an unknown key only logs.
     */
    public static void clearRecords(String key) {
        try {
            boolean haskey = showRecords.containsKey(key);
            LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + key + StringFog.decrypt(new byte[]{}, new byte[]{}) + haskey);
            if (haskey) {
                showRecords.remove(key);
            }
        } catch (Exception ignored) {
        }
    }

    public static void markShown(String key, String adType) {
        try {
            Map<String, Boolean> status = showRecords.get(key);
            // Only flips records that already exist, so markShown before addRecord or fetchRecords
            // leaves the table unchanged.
            if (status != null && status.containsKey(adType)) {
                status.put(adType, true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends appKey, adType, unitId and an empty JSON object as request parameters. The callback
     * runs later, so hasRecord or isAvailable called before it arrives see no entry for the unit.
     */
    public static void fetchRecords(String appKey, String adType, String unitId, final String key) {
        RequestSender.request(StringFog.decrypt(new byte[]{}, new byte[]{}), MapUtils.toMap(new String[]{},
                new Object[]{appKey, adType, unitId, new JSONObject()}), new MapHttpCallback() {
            @Override
            public final void success(Map<String, Object> map) {
                try {
                    Map<String, Object> result = (Map<String, Object>) map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    // A response whose status string differs from the expected value is ignored
                    // without touching the table.
                    if (!((String) result.get(StringFog.decrypt(new byte[]{}, new byte[]{}))).equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                        return;
                    }
                    List<Map<String, Object>> resultList = (List<Map<String, Object>>) result.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    // Stops at the first list item whose flag field equals 1 and records unitId,
                    // not adType, under key as not shown. If no item matches, nothing is recorded.
                    for (Map<String, Object> item : resultList) {
                        if (item.containsKey(StringFog.decrypt(new byte[]{}, new byte[]{})) && (int) item.get(StringFog.decrypt(new byte[]{}, new byte[]{})) == 1) {
                            LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{-52, -59, -49, -40, -100, -61, -55, -45, -33, -43, -49, -61, -112, -112, -52, -36, -35, -45, -39, -35, -39, -34, -56, -7, -40, -112, -122, -112}, new byte[]{}) + unitId);
                            Map<String, Boolean> status = showRecords.get(key);
                            if (status == null) {
                                status = new HashMap<>();
                            }
                            status.put(unitId, false);
                            showRecords.put(key, status);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Cast failures, null fields or a non-integer flag in the response land here
                    // and are only logged.
                    LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }

            @Override
            public final void cancel() {
            }

            @Override
            public final void fail(int code, String msg) {
                // Failures are only logged; the record table is left as it was.
                LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), code, msg));
            }

            @Override
            public final void before() {
            }

            @Override
            public final void after() {
            }
        });
    }

    /**
     * Returns false for a null handler, missing or disabled ad info, or an empty slot id, unit id
     * or app key. It then checks the ad info's key against the list chosen for the ad type, and
     * finally requires that no cooldown is running.
     */
    public static boolean canShow(APADIntegrationHandler handler, APAdType type) {
        if (handler == null) {
            return false;
        }

        // Ensure the AD is enabled and has valid slot information
        APADIntegrationHandler.AdInfo adInfo = handler.adInfo;
        if (adInfo == null || !adInfo.enabled) {
            return false;
        }

        String slotId = adInfo.slotId;
        String unitId = adInfo.unitId;
        String appKey = handler.appKey;

        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(appKey)) {
            return false;
        }

        // Further conditions based on ad type and frequency cap
        List<String> standard = null;
        List<String> fallback = null;

        // Any type other than these four leaves standard null, so canShow returns false.
        switch (type) {
            case INTERSTITIAL:
                standard = cTypeKeys;
                fallback = cTypeFallbackKeys;
                break;
            case SPLASH:
                standard = eTypeKeys;
                fallback = eTypeFallbackKeys;
                break;
            case BANNER:
                standard = bTypeKeys;
                fallback = bTypeFallbackKeys;
                break;
            case NATIVE:
                standard = dTypeKeys;
                break;
        }

        if (standard == null || standard.size() == 0) {
            return false;
        }

        String key = adInfo.getKey();
        String adType = adInfo.type;

        boolean predicate;
        // The fallback list is used only when adInfo.type equals the decoded value and the ad type
        // has a fallback list. NATIVE, with a null fallback, always uses its standard list.
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(adType) && fallback != null) {
            predicate = fallback.contains(key);
        } else {
            predicate = standard.contains(key);
        }

        // Example: an INTERSTITIAL whose key is FORMAT_T passes with either list, yet still
        // returns false if the last show falls within the configured interval.
        return predicate && !isWithinCooldown();
    }
}
