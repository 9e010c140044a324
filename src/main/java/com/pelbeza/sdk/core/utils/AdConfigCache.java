/*
 * Builds an in-memory map from string keys to JSON objects out of one section of the config held
 * by APConfigManager, and serves single string fields from it. The static initializer loads the
 * map when the class is first used. Only when the manager's listenForUpdates flag is set does it
 * also register a listener whose change callback clears and rebuilds the map. Each load walks a
 * list of entries whose items pair a cache key with a name, then resolves that name against a
 * second lookup array in the same section.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigCache
{
    private static final String TAG;

    /**
     * Filled only by loadConfig and emptied only by reload; a concurrent map, so reads from
     * getConfigValue need no lock.
     */
    private static final Map<String, JSONObject> configCache;

    static{
        TAG = StringFog.a(new byte[]{}, new byte[]{});
        configCache = new ConcurrentHashMap();
        // Both branches load right away; the flag only decides whether later config changes
        // trigger a rebuild.
        if(!APConfigManager.getInstance().listenForUpdates)
        {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            loadConfig();
        }else
        {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            loadConfig();
            // Reload the cached entries whenever the config manager reports a change
            APConfigManager.getInstance().addConfigListener(new APConfigManager.ConfigListener() {
                @Override
                public final void onConfigInit() {
                }

                @Override
                public final void onConfigChanged() {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    AdConfigCache.reload();
                }

                @Override
                public final void onConfigError() {
                }
            });
        }
    }


    static void reload()
    {
        // Clearing first drops keys that no longer appear in the config, since loadConfig only
        // adds or overwrites.
        configCache.clear();
        loadConfig();
    }

    private static final void loadConfig()
    {
        try {
            JSONObject configObject = APConfigManager.getInstance().getConfig().getConfigObject();
            JSONObject section = configObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            JSONArray entryArray = section.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
            // A missing section or either missing array throws here and aborts the whole load, so
            // after a reload the map stays empty.
            JSONArray lookupArray = section.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));

            for (int i = 0; i < entryArray.length(); i++)
            {
                JSONObject entry = entryArray.getJSONObject(i);
                JSONArray itemList = entry.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
                // Entries without an item list are skipped instead of failing the load.
                if (itemList == null) continue;

                for (int j = 0; j < itemList.length(); j++)
                {
                    JSONObject item = itemList.getJSONObject(j);
                    // A repeated cache key overwrites the earlier one; two keys that name the same
                    // lookup entry map to the same JSONObject instance.
                    String cacheKey = item.getString(StringFog.a(new byte[]{}, new byte[]{}));
                    String lookupName = item.getString(StringFog.a(new byte[]{}, new byte[]{}));
                    JSONObject matched = findConfig(lookupArray, lookupName);
                    if (matched == null)
                    {
                        LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}) + cacheKey);
                    } else
                    {
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + cacheKey);
                        configCache.put(cacheKey, matched);
                    }
                }
            }

                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + configCache);
        }catch (Throwable ignored)
        {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), ignored);
        }
    }

    private static JSONObject getCachedConfig(String cacheKey)
    {
        return cacheKey == null ? null : configCache.get(cacheKey);
    }

    /**
     * Linear scan that returns the first object whose name field equals name. It returns null for
     * a null name, an empty array or no match, and also when an element lacks the field or is not
     * an object, because the exception ends the scan.
     */
    private static final JSONObject findConfig(JSONArray array, String name)
    {
        if (array != null && array.length() != 0 && name != null)
        {
            try
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.getString(StringFog.a(new byte[]{}, new byte[]{})).equals(name))
                    {
                        return obj;
                    }
                }

            } catch (Throwable e) {}
        }

        return null;
    }

    public static final String getConfigValue(String cacheKey)
    {
        JSONObject obj = cacheKey == null ? null : configCache.get(cacheKey);
        // Null when the key is absent; otherwise the field is read with optString, which returns
        // its default instead of throwing when the field is missing.
        return obj != null ? obj.optString(StringFog.a(new byte[]{}, new byte[]{})) : null;
    }
}
