/*
 * Converts between org.json objects and plain Java maps and lists in both directions, recursing
 * through nested values. toJSONObject and toJSONArray call each other for nested maps and lists,
 * and toMap and toPlain do the reverse. parseJSONObject parses text and falls back to a fixed
 * text. A conversion error on one key is logged and passed to CoreUtils.handleExceptions, and the
 * remaining keys are still converted.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    private JsonUtils() {}

    public static JSONObject toJSONObject(Map<String, Object> map)
    {
        Set<String> keys = map.keySet();
        JSONObject json = new JSONObject();

        for (String k : keys)
        {
            Object v = map.get(k);

            boolean isList = v instanceof List;
            boolean isMap = v instanceof Map;

            // Scalars go in as they are; JSONObject.put rejects a NaN or infinite double with
            // JSONException, and a null value leaves the key out.
            if (!isList && !isMap)
            {
                try
                {

                    json.put(k, v);
                } catch (JSONException e)
                {
                    LogUtils.w(TAG, "", e);
                    CoreUtils.handleExceptions(e);
                }
            }

            if (isList)
            {
                try
                {
                    JSONArray arr = toJSONArray((List)v);
                    json.put(k, arr);
                } catch (JSONException e) {
                    LogUtils.w(TAG, "", e);
                    CoreUtils.handleExceptions(e);
                }
            }

            if (v instanceof Map) {
                try
                {
                    // Nested maps must have String keys; any other key fails with
                    // ClassCastException when the loop iterates it.
                    JSONObject jo = toJSONObject((Map<String, Object>)v);
                    json.put(k, jo);
                } catch (JSONException e) {
                    LogUtils.w(TAG, "", e);
                    CoreUtils.handleExceptions(e);
                }

            }

        }

        return json;
    }

    /**
     * Picks one conversion for the whole list from the type of its first element, so all elements
     * must be of that kind. Example: [map, map] becomes an array of objects, while [map, "x"]
     * fails when "x" is cast to a Map.
     */
    private static JSONArray toJSONArray(List<?> list)
    {
        JSONArray arr = new JSONArray();
        int size = list.size();
        // An empty list gives an empty array, since there is no first element to inspect.
        if (size == 0) return arr;

        Object v0 = list.get(0);
        boolean isMap = v0 instanceof Map;
        boolean isList = v0 instanceof List;
        if (isMap)
        {
            for (Map<String, Object> i : (List<Map<String, Object>>)list)
            {
                JSONObject json = toJSONObject(i);
                arr.put(json);
            }

        }

        if (isList)
        {
            for (List l : (List<List>)list)
            {
                arr.put(toJSONArray(l));
            }
        }

        if ((!isMap) && (!isList)) {
            for (Object o : list)
            {
                arr.put(o);
            }

        }

        return arr;
    }

    /**
     * Returns the parsed object; on a parse error it returns the object parsed from a fixed
     * fallback text, or null if that fails too.
     */
    public static JSONObject parseJSONObject(String text)
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject(text);
        } catch (JSONException e) {
            LogUtils.w(TAG, "", e);
            try
            {
                json = new JSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            } catch (JSONException e2) {
                LogUtils.w(TAG, "", e2);
                CoreUtils.handleExceptions(e2);
            }

        }

        return json;
    }

    /** The JSON object as a map; nested objects become maps, arrays lists and JSON null null. */
    public static Map<String, Object> toMap(JSONObject json)
    {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext())
        {
            String k = keys.next();
            map.put(k, toPlain(json.opt(k)));
        }
        return map;
    }

    /**
     * Example: {"a":[1,{"b":null}]} becomes a map where a maps to a list holding 1 and a map with
     * b mapped to null.
     */
    private static Object toPlain(Object v)
    {
        if (v instanceof JSONObject)
        {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray)
        {
            JSONArray arr = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++)
            {
                list.add(toPlain(arr.opt(i)));
            }
            return list;
        }
        // Numbers, strings and booleans pass through unchanged; the JSONObject.NULL sentinel
        // becomes Java null, so callers never see it.
        return v == JSONObject.NULL ? null : v;
    }
}
