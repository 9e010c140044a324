/*
 * Zips parallel key and value arrays into a new HashMap.
 */
package com.pelbeza.sdk.core.utils;

import android.util.Log;

import com.pelbeza.sdk.StringFog;

import java.util.HashMap;
import java.util.Map;

public class MapUtils
{
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static Map<String, Object> toMap(String[] keys, Object[] values)
    {
        Map<String, Object> map = new HashMap();
        // A length mismatch logs an error and returns null instead of a partial map; a repeated
        // key keeps its last value.
        if (keys.length != values.length)
        {
            Log.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return null;
        }
        int i = 0;
        while (i < keys.length)
        {
            map.put(keys[i], values[i]);

            i++;
        }

        return map;
    }
}
