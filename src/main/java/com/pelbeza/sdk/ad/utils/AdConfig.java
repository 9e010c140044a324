package com.pelbeza.sdk.ad.utils;

import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.APConfig;
import com.pelbeza.sdk.core.utils.AdConfigSource;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdConfig extends APConfig {

    private static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{});

    private static AdConfig sInstance;

    public AdConfig(JSONObject jsonObject) {
        super(jsonObject);
    }

    public static AdConfig loadInstance() {
        try {
            AdConfigSource adConfig = APConfigManager.getInstance().getAdConfigSource();
            if(adConfig.isNotEmpty()) {
                JSONObject adSection = adConfig.getAdSection();
                sInstance = new AdConfig(adSection);
                sInstance.parse();
                return sInstance;
            }
        } catch (Throwable t) {
            LogUtils.e(LOG_TAG, t.toString());
        }
        return new EmptyAdConfig();
    }

    private static List<HashMap<String, Object>> getSubList(String parentNodeName) {
        try {
            Object subMap = findMapByName(parentNodeName).get(StringFog.a(new byte[]{}, new byte[]{}));
            return (ArrayList<HashMap<String, Object>>)subMap;
        } catch (Exception e) {
            return null;
        }
    }

    public static HashMap<String, Object> findMapByName(String parentNodeName) {
        List<HashMap<String, Object>> listMap = null;
        try {
            listMap = (ArrayList<HashMap<String, Object>>) sInstance.getMap().get(StringFog.a(new byte[]{}, new byte[]{}));
            for (HashMap<String, Object> item : listMap) {
                String name = (String) item.get(StringFog.a(new byte[]{}, new byte[]{}));
                if(parentNodeName.equals(name)) {
                    return item;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Map<String, Object> findMapByValue(String nodeName) {
        if (TextUtils.isEmpty(nodeName)) {
            return null;
        }
        List<Map<String, Object>> mapList = getItemList();
        if (mapList != null) {
            for (Map<String, Object> map : mapList) {
                Object name = map.get(StringFog.a(new byte[]{}, new byte[]{}));
                if (name != null && name.toString().equals(nodeName)) {
                    return map;
                }
            }
        }
        return null;
    }

    public static List getIntegerList(String key) {
        List<HashMap<String, Object>> list;
        try {
            list = (ArrayList<HashMap<String, Object>>) sInstance.getMap().get(StringFog.a(new byte[]{}, new byte[]{}));
            for (HashMap<String, Object> item : list) {
                String name = (String) item.get(StringFog.a(new byte[]{}, new byte[]{}));
                if (key.equals(name)) {
                    String value = (String) item.get(StringFog.a(new byte[]{}, new byte[]{}));
                    String[] split = value.split(StringFog.a(new byte[]{}, new byte[]{}));
                    List<Integer> result = new ArrayList<>();
                    for (String str : split) {
                        result.add(Integer.parseInt(str));
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Arrays.asList(1, 3, 5);
    }

    public static String findStringValue(String key) {
        try {
            List<Map<String, Object>> array = getItemList();
            if (array != null && array.size() > 0) {
                for (Map<String, Object> map : array) {
                    String itemKey = (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                    if (itemKey != null && itemKey.equals(key)) {
                        return (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String lookupStringValue(String key) {
        try {
            List<Map<String, Object>> array = getItemList();
            if (array != null && array.size() > 0) {
                for (Map<String, Object> map : array) {
                    String itemKey = (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                    if (itemKey != null && itemKey.equals(key)) {
                        return (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static List<Map<String, Object>> getRootList() {
        try {
            return (List<Map<String, Object>>) sInstance.getMap().get(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Map<String, Object>> getItemList() {
        try {
            return (List<Map<String, Object>>) sInstance.getMap().get(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    private static String getValueByName(String name) {
        try {
            Map map = findMapByName(name);
            return (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    static class EmptyAdConfig extends AdConfig  {
        public EmptyAdConfig() {
            super(new JSONObject());
        }
    }
}
