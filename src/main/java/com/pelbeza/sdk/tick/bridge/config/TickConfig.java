/*
 * Builds and caches a JSON configuration derived from the global ad config held by
 * APConfigManager, then answers typed queries against it. getInstance builds it once through
 * buildConfig, which walks the ad list and, for each item entry, picks one of five static builders
 * by two string fields, gathering their outputs into five arrays placed into a nested object of
 * the ad config. The instance methods read that stored object: integer and boolean flags with
 * fixed defaults, fields of the first element of a list, and randomized millisecond delays
 * computed from an item found by name. Nearly every accessor swallows failures and returns a
 * default instead of throwing.
 */
package com.pelbeza.sdk.tick.bridge.config;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.AdConfig;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.JsonUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickConfig {

    /**
     * Log tag passed to each LogUtils call in this class.
     */
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Cached singleton, set only inside synchronized getInstance and never cleared here, so the
     * first build is reused for the life of the class.
     */
    private static TickConfig instance;
    /**
     * The built configuration every accessor reads; it is public and non-final, so a caller can
     * replace it and every later read sees the new object.
     */
    public JSONObject config;

    /**
     * Wraps the given object without copying it; getInstance passes buildConfig's result, which
     * may be an empty object.
     */
    public TickConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Finds the item by name and returns a delay in milliseconds: the first integer field times
     * 1000 plus CoreUtils.getRandom of the second field times 1000. Both fields default to 1 when
     * the item or field is missing, giving 1000 + getRandom(1000); with fields 2 and 3 it is 2000
     * + getRandom(3000).
     */
    private long getRandomDelay(String name) {
        JSONObject item = this.findItem(name);
        int min = 1;
        int max = 1;
        if (item != null) {
            min = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            max = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return min * 1000 + CoreUtils.getRandom(max * 1000);
    }

    /**
     * Same formula as getRandomDelay, applied to whichever two fields this method reads from the
     * named item.
     */
    private long getRandomInterval(String name) {
        JSONObject item = this.findItem(name);
        int min = 1;
        int max = 1;
        if (item != null) {
            min = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            max = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return min * 1000 + CoreUtils.getRandom(max * 1000);
    }

    /**
     * Same seconds-to-milliseconds formula; a missing item yields 1000 + getRandom(1000).
     */
    private long getRandomTimeout(String name) {
        JSONObject item = this.findItem(name);
        int min = 1;
        int max = 1;
        if (item != null) {
            min = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            max = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return min * 1000 + CoreUtils.getRandom(max * 1000);
    }

    /**
     * Same formula again: the first field sets the fixed base and the second bounds the random
     * extra, both read as seconds.
     */
    private long getRandomDelayMs(String name) {
        JSONObject item = this.findItem(name);
        int delay = 1;
        int interval = 1;
        if (item != null) {
            delay = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            interval = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return delay * 1000 + CoreUtils.getRandom(interval * 1000);
    }

    /**
     * Same formula; the second field, though held in count, is treated as seconds, so delay 4 and
     * count 2 give 4000 + getRandom(2000).
     */
    private long getRandomBackoff(String name) {
        JSONObject item = this.findItem(name);
        int delay = 1;
        int count = 1;
        if (item != null) {
            delay = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            count = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return delay * 1000 + CoreUtils.getRandom(count * 1000);
    }

    // Builds the tick configuration from the global ad config, sorting every ad item into one of five lists.
    private static JSONObject buildConfig() {
        // With no ad config or no config object, building stops with an empty object, so every
        // accessor falls back to its default.
        final AdConfig config = APConfigManager.getInstance().getAdConfig();
        if (config == null || config.getConfigObject() == null) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return new JSONObject();
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + config.getConfigObject());
        // Descends two levels into the config object; the second-level object is what gets
        // returned, and the five lists are put into it directly, so the AdConfig's own nested
        // object gains those keys too.
        JSONObject result = config.getConfigObject().optJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
        result = result.optJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
        // An absent second level ends the build with an empty object.
        if (result == null) return new JSONObject();

        // Passed only to the waterfall builder, which stores it in each waterfall entry.
        String appSetId = config.getSubConfigString();

        try {
            // If anything throws before the puts at the end, result is returned without any of the
            // five lists and the failure is only logged.
            JSONArray adArray = config.getAdList();
            JSONArray itemList = new JSONArray();
            JSONArray waterfallList = new JSONArray();
            JSONArray filledList = new JSONArray();
            JSONArray simpleList = new JSONArray();
            JSONArray bidList = new JSONArray();

            // Each ad object contributes zero or more entries, one per item in its inner array
            // that passes the checks below.
            for (int i = 0; i < adArray.length(); i++) {
                JSONObject adObj = adArray.optJSONObject(i);
                JSONObject settingObj = adObj.optJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
                JSONArray adItems = adObj.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
                if (adItems != null && adItems.length() > 0) {
                    for (int k = 0; k < adItems.length(); k++) {
                        JSONObject idObj = adItems.optJSONObject(k);
                        // Item entries whose ad object lacks the setting object are skipped
                        // entirely, even on the simple and bid routes, whose builders never read
                        // it.
                        if (idObj != null && settingObj != null) {
                            String typeRaw = idObj.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
                            // Only the classifier is trimmed; typeRaw is compared exactly as
                            // stored, so surrounding spaces send an entry to no list.
                            String classifier = idObj.optString(StringFog.a(new byte[]{}, new byte[]{}), "").trim();
                            if (classifier.equals(StringFog.a(new byte[]{44, -39, 44}, new byte[]{}))) {
                                int type;
                                // Maps typeRaw to 0 or 1; any other value becomes -1, which
                                // matches no case in the switch and is dropped.
                                if (typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    type = 0;
                                } else if (typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    type = 1;
                                } else {
                                    type = -1;
                                }
                                switch (type) {
                                    case 0:
                                        // Each builder returns null on failure, so a bad entry is
                                        // left out while the rest of the list is still built.
                                        JSONObject simpleObj = buildSimpleItem(idObj, adObj);
                                        if (simpleObj != null) simpleList.put(simpleObj);
                                        break;
                                    case 1:
                                        JSONObject bidObj = buildBidItem(idObj, adObj);
                                        if (bidObj != null) bidList.put(bidObj);
                                        break;
                                }
                            } else if (classifier.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                // Under the second classifier, typeRaw picks one of three
                                // builders: two values share buildItem, two share fillItemFields,
                                // and any other value is ignored.
                                if (typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))
                                        || typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    JSONObject itemObj = buildItem(idObj, settingObj, adObj);
                                    if (itemObj != null) itemList.put(itemObj);
                                } else if (typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    // Only this route receives appSetId.
                                    JSONObject waterfallObj = buildWaterfallItem(idObj, settingObj, adObj, appSetId);
                                    if (waterfallObj != null) waterfallList.put(waterfallObj);
                                } else if (typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))
                                        || typeRaw.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                    JSONObject filledObj = fillItemFields(idObj, settingObj, adObj);
                                    if (filledObj != null) filledList.put(filledObj);
                                }
                            }
                        }
                    }
                }
            }

            // Lists are written even when empty, so once the loop has finished, a reader of one of
            // these keys sees an empty array rather than a missing key.
            result.put(StringFog.a(new byte[]{}, new byte[]{}), itemList);
            result.put(StringFog.a(new byte[]{}, new byte[]{}), waterfallList);
            result.put(StringFog.a(new byte[]{}, new byte[]{}), filledList);
            result.put(StringFog.a(new byte[]{}, new byte[]{}), simpleList);
            result.put(StringFog.a(new byte[]{}, new byte[]{}), bidList);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        // After an exception inside the try, this is the nested object without the lists, not an
        // empty object.
        return result;
    }

    /**
     * Lazy singleton, synchronized so concurrent first calls build only once; a failed build still
     * caches an instance around an empty object, so later calls never retry.
     */
    public static synchronized TickConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        JSONObject config;
        try {
            // Anything buildConfig throws outside its own try block is logged here and replaced by
            // an empty object.
            config = buildConfig();
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            config = new JSONObject();
        }

        instance = new TickConfig(config);
        return instance;
    }

    /**
     * Called with the item entry as source, the ad object's setting object as apiList and the ad
     * object as config. Copies a nested object of apiList, stamps two apiList strings, one
     * required and one optional config string onto the copy, and embeds source; returns null if
     * any getString or getJSONObject throws.
     */
    private static JSONObject fillItemFields(JSONObject source,
                                             JSONObject apiList,
                                             JSONObject config) {
        try {
            String key = apiList.getString(StringFog.a(new byte[]{}, new byte[]{}));
            String net = apiList.getString(StringFog.a(new byte[]{}, new byte[]{}));
            String site = config.getString(StringFog.a(new byte[]{}, new byte[]{}));
            // Round-tripping through toString makes a separate copy, so the puts below never
            // modify the setting object that other entries of the same ad object reuse.
            JSONObject out = new JSONObject(apiList.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).toString());
            out.put(StringFog.a(new byte[]{}, new byte[]{}), key);
            out.put(StringFog.a(new byte[]{}, new byte[]{}), site);
            out.put(StringFog.a(new byte[]{}, new byte[]{}), net);
            // optString yields an empty string when the ad object lacks this field, so unlike the
            // three getString reads it cannot fail the builder.
            out.put(StringFog.a(new byte[]{}, new byte[]{}), config.optString(StringFog.a(new byte[]{}, new byte[]{})));
            // The item entry is embedded as a live object reference, not a copy.
            out.put(StringFog.a(new byte[]{}, new byte[]{}), source);
            return out;
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Same copy-and-stamp pattern as fillItemFields, taking the same three objects plus appSetId
     * as setting; two required strings come from config and one from source.
     */
    private static JSONObject buildWaterfallItem(JSONObject source,
                                                 JSONObject apiList,
                                                 JSONObject config,
                                                 String setting) {
        try {
            // Separate copy as in fillItemFields, so the shared setting object stays untouched.
            JSONObject out = new JSONObject(apiList.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).toString());

            out.put(StringFog.a(new byte[]{}, new byte[]{}),
                    config.getString(StringFog.a(new byte[]{}, new byte[]{})));
            out.put(StringFog.a(new byte[]{}, new byte[]{}),
                    source.getString(StringFog.a(new byte[]{}, new byte[]{})));
            out.put(StringFog.a(new byte[]{}, new byte[]{}), setting);
            out.put(StringFog.a(new byte[]{}, new byte[]{}),
                    config.getString(StringFog.a(new byte[]{}, new byte[]{})));
            // Unlike the other builders, this one embeds the item entry as its JSON text, not as
            // an object.
            out.put(StringFog.a(new byte[]{}, new byte[]{}), source.toString());
            return out;
        } catch (JSONException e) {
            // Only JSONException reaches this handler; any other runtime exception escapes to
            // buildConfig's catch and stops the whole loop.
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Builds a bid entry from scratch from the item entry and ad object, then reads the global
     * AdConfig again for a per-item lookup and for a string two levels deep in its config object;
     * any missing piece, including a null from getItem, throws and yields null.
     */
    private static JSONObject buildBidItem(JSONObject targetItem, JSONObject jsonObject) {
        try {
            AdConfig adConfig = APConfigManager.getInstance().getAdConfig();
            JSONObject result = new JSONObject();
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    targetItem.getString(StringFog.a(new byte[]{}, new byte[]{})));
            // A field of the item entry is the lookup key for AdConfig.getItem, and optString
            // leaves an empty string when the found object lacks the field.
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    adConfig.getItem(targetItem.getString(StringFog.a(new byte[]{}, new byte[]{})))
                            .optString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}), targetItem);
            // This value is the same for every bid entry but is read afresh each time; if it is
            // absent, every bid entry fails.
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    adConfig.getConfigObject()
                            .getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                            .getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                            .getString(StringFog.a(new byte[]{}, new byte[]{})));
            return result;
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Smallest builder: three required strings, one from the item entry and two from the ad
     * object, plus the item entry itself; no setting object is read.
     */
    private static JSONObject buildSimpleItem(JSONObject targetItem, JSONObject jsonObject) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    targetItem.getString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}),
                    jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{})));
            result.put(StringFog.a(new byte[]{}, new byte[]{}), targetItem);
            return result;
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Called with the item entry, the setting object as entry and the ad object as settings.
     * Copies a nested object of entry, stamps the two entry strings, two optional ad-object
     * strings and the item entry onto the copy, and returns null if a required read fails.
     */
    private static JSONObject buildItem(JSONObject targetItem, JSONObject entry, JSONObject settings) {
        try {
            String firstValue = entry.getString(StringFog.a(new byte[]{}, new byte[]{}));
            String secondValue = entry.getString(StringFog.a(new byte[]{}, new byte[]{}));
            // Separate copy keeps the setting object, shared across entries, unchanged.
            JSONObject out = new JSONObject(entry.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).toString());

            out.put(StringFog.a(new byte[]{}, new byte[]{}), secondValue);
            out.put(StringFog.a(new byte[]{}, new byte[]{}), firstValue);
            // optString gives an empty string for missing ad-object fields, so only the
            // setting-object reads can fail this builder.
            out.put(StringFog.a(new byte[]{}, new byte[]{}),
                    settings.optString(StringFog.a(new byte[]{}, new byte[]{})));
            out.put(StringFog.a(new byte[]{}, new byte[]{}),
                    settings.optString(StringFog.a(new byte[]{}, new byte[]{})));
            out.put(StringFog.a(new byte[]{}, new byte[]{}), targetItem);

            return out;
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    // Looks up the entry in the global config list whose key matches the given value.
    private static String lookupConfigValue(String value) {
        // Scans the global entry list in order and returns the first match's string; no match, a
        // missing config or any Throwable gives null.
        try {
            JSONArray array = APConfigManager.getInstance().getAdConfig().getEntryList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // A missing key field reads as an empty string, so lookupConfigValue("") matches
                // entries that lack it.
                if (entry.optString(StringFog.a(new byte[]{}, new byte[]{}), "").equals(value)) {
                    return entry.getString(StringFog.a(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Linear search over the item list, returning the first object whose name field equals name.
     * Entries without that field read as empty, so findItem("") can match them, while a null name
     * never matches because String.equals(null) is false.
     */
    public final JSONObject findItem(String name) {
        JSONArray arr = this.getItemList();
        // getItemList returns null when the key is absent or not an array, and the search then
        // returns null.
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        String n = obj.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
                        if (n.equals(name)) {
                            return obj;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared object itself, not a copy.
     */
    private JSONObject getRawJson() {
        return this.config;
    }

    /**
     * optJSONArray already yields null for a missing or non-array value; the catch covers a null
     * config field, which logs and returns null.
     */
    public final JSONArray getNetworkArray() {
        try {
            return this.config.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            return null;
        }
    }

    /**
     * optInt coerces numeric strings and returns 3 when the key is missing or not numeric; 3 is
     * also the result of any exception.
     */
    public final int getRetryCount() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 3);
        } catch (Exception ignored) {
            return 3;
        }
    }

    /**
     * Reads a field of the setting object through its string form, so both 7 and "7" give 7, while
     * 7.5 fails parseInt and, like a missing setting object, gives 5.
     */
    private int getThreshold() {
        try {
            JSONObject setting = this.getSettingObject();
            return Integer.parseInt(setting.get(StringFog.a(new byte[]{}, new byte[]{})).toString());
        } catch (Throwable ignored) {
            return 5;
        }
    }

    /**
     * Same parsing as getThreshold, with 1000 as the fallback.
     */
    private int getSettingDelay() {
        try {
            JSONObject setting = this.getSettingObject();
            return Integer.parseInt(setting.get(StringFog.a(new byte[]{}, new byte[]{})).toString());
        } catch (Throwable ignored) {
            return 1000;
        }
    }

    /**
     * Defaults to 10 when the key is absent or non-numeric.
     */
    public final int getMaxCount() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 10);
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            return 10;
        }
    }

    /**
     * True only when getArray finds a non-empty array; a missing key gives null there and so false
     * here.
     */
    public final boolean hasArrayItems() {
        try {
            JSONArray arr = this.getArray();
            return arr != null && arr.length() > 0;
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Like hasArrayItems but reads its key with optJSONArray directly.
     */
    private boolean hasEntries() {
        try {
            JSONArray arr = this.config.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            return arr != null && arr.length() > 0;
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Same formula as getRandomDelay: an item holding 0 and 5 gives 0 + getRandom(5000).
     */
    private long getRandomPause(String name) {
        JSONObject item = this.findItem(name);
        int min = 1;
        int max = 1;
        if (item != null) {
            min = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
            max = item.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        }
        return min * 1000 + CoreUtils.getRandom(max * 1000);
    }

    /**
     * Returns null when the key is absent or holds a non-array.
     */
    private JSONArray getItemArray() {
        try {
            return this.config.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The list findItem searches; null here means no item can be found by name.
     */
    private JSONArray getItemList() {
        try {
            return this.config.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
            return null;
        }
    }

    // Falls back to a three-entry default list when the key is missing.
    public final JSONArray getListOrDefault() {
        JSONArray list;
        try {
            // getJSONArray throws when the key is missing or not an array, which is what triggers
            // the default list.
            list = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            list = new JSONArray();
            list.put(StringFog.a(new byte[]{}, new byte[]{}));
            list.put(StringFog.a(new byte[]{}, new byte[]{}));
            list.put(StringFog.a(new byte[]{}, new byte[]{}));
        }
        // Guarantees callers a non-null array.
        return list == null ? new JSONArray() : list;
    }

    /**
     * Reads a string from the first element of a list; an empty or missing list, or a non-object
     * first element, throws and gives an empty string.
     */
    private String getFirstItemName() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same first-element read as getFirstItemName, returning an empty string on any failure.
     */
    private String getFirstItemId() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    private String getFirstItemKey() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Converts a nested object of the first element into a map with JsonUtils.toMap; unlike the
     * string readers, failure gives null rather than an empty string.
     */
    private Map<String, Object> getFirstItemParams() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            JSONObject params = first.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            return JsonUtils.toMap(params);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * First-element string read; an empty list yields an empty string.
     */
    public final String getFirstItemValue() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Defaults to 5 when absent or non-numeric.
     */
    public final int getTimeout() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 5);
        } catch (Exception ignored) {
            return 5;
        }
    }

    /**
     * Uses getJSONArray, so a missing key throws inside and returns null rather than an empty
     * array.
     */
    public final JSONArray getArray() {
        try {
            return this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * optString returns an empty string for a missing key; null comes back only when the read
     * itself throws.
     */
    public final String getStringValue() {
        try {
            return this.config.optString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * optInt without a default gives 0 for a missing key, so the flag is off unless the value is
     * exactly 1; a stored 2 also counts as off.
     */
    public final boolean isEnabled() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{})) == 1;
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            return false;
        }
    }

    /**
     * A missing key defaults to 1 and so to true, and an exception also gives true, unlike
     * isActive and isAllowed, which give false on an exception.
     */
    private boolean hasFeature() {
        int flag;
        try {
            flag = this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
        } catch (Exception e) {
            return true;
        }
        return flag == 1;
    }

    /**
     * A missing key means active; only a stored value other than 1 turns it off.
     */
    public final boolean isActive() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same default-on rule as isActive.
     */
    public final boolean isAllowed() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Default is 0, so a missing key means not paused.
     */
    public final boolean isPaused() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Defaults to 5 when absent or non-numeric.
     */
    public final int getRetryTimes() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 5);
        } catch (Exception ignored) {
            return 5;
        }
    }

    /**
     * Parses through the string form as getThreshold does; true only for a value that parses to
     * exactly 1, false for a missing setting object or non-integer text.
     */
    private boolean isSettingEnabled() {
        try {
            JSONObject setting = this.getSettingObject();
            Object raw = setting.get(StringFog.a(new byte[]{}, new byte[]{}));
            int v = Integer.parseInt(raw.toString());
            return v == 1;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * getString throws for a missing key, which gives null here.
     */
    private String getSettingString() {
        try {
            return this.config.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Common source for getThreshold, getSettingDelay and isSettingEnabled; a null here makes each
     * of them fall back through its own catch.
     */
    private JSONObject getSettingObject() {
        try {
            return this.config.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * First-element string read; an empty string on an empty or missing list.
     */
    public final String getFirstItemLabel() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final String getFirstItemTag() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final String getFirstItemSource() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * As with getFirstItemParams, null when the list, the first element or the nested object is
     * missing.
     */
    public final Map<String, Object> getFirstItemExtras() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            JSONObject extras = first.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            return JsonUtils.toMap(extras);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final String getFirstItemAction() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final String getFirstItemTarget() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final String getFirstItemScope() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same map conversion of a first-element nested object, with null on any failure.
     */
    public final Map<String, Object> getFirstItemOptions() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            JSONObject options = first.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            return JsonUtils.toMap(options);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final String getFirstItemMode() {
        try {
            JSONArray arr = this.config.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            JSONObject first = arr.getJSONObject(0);
            return first.optString(StringFog.a(new byte[]{}, new byte[]{}), "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns the stored integer as is, with 5 when it is absent or non-numeric.
     */
    public final int getRetryDelayMs() {
        try {
            return this.config.optInt(StringFog.a(new byte[]{}, new byte[]{}), 5);
        } catch (Exception ignored) {
            return 5;
        }
    }
}
