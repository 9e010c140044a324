/*
 * Sends SDK API requests named by a configuration key and hands back the decoded reply as a map.
 * doRequest looks up the root URL, path, retry count and log flag for that key in the current
 * AdConfig. It merges device parameters with the caller's data, lets a registered UrlProcessor
 * rewrite the URL, and checks the URL against a pattern. postEncrypted then serializes and
 * encrypts the body and sends it through HttpRequest. The reply is decrypted, gunzipped and
 * parsed, and it is accepted only when its status field equals successCode. The processors map is
 * static state shared by every request.
 */
package com.pelbeza.sdk.core.utils.http;

import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.NetworkUtils;
import com.pelbeza.sdk.core.utils.DeviceInfoCollector;
import com.pelbeza.sdk.core.utils.HexUtils;
import com.pelbeza.sdk.core.utils.GzipUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.AdConfig;
import com.pelbeza.sdk.core.utils.CryptoUtils;
import com.pelbeza.sdk.core.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RequestSender {
    /**
     * Key and IV used to encrypt request bodies; replies are decrypted with a separate pair given
     * inline in success.
     */
    private final static String key;
    private final static String iv;
    private final static String logTag;
    /**
     * Compared with the integer status field of each decrypted reply; any other value is treated
     * as failure.
     */
    private final static int successCode;
    /**
     * The whole final URL must match, because matches() is used rather than find().
     */
    private final static Pattern urlPattern;
    /**
     * 按配置键注册的 URL 处理器
     */
    private final static Map<String, UrlProcessor> processors;

    static {
        key = StringFog.a(new byte[]{}, new byte[]{});
        iv = StringFog.a(new byte[]{}, new byte[]{});
        successCode = 200;
        logTag = StringFog.a(new byte[]{}, new byte[]{});
        urlPattern = Pattern.compile(StringFog.a(new byte[]{}, new byte[]{}));
        // Starts empty and is filled only through registerProcessor.
        processors = new HashMap<>();

    }

    /**
     * Receives the URL built from root and path and returns its replacement; the result must still
     * pass urlPattern.
     */
    public interface UrlProcessor{
        String process(String url);
    }

    /**
     * The key must be the same configuration key later passed to request. An empty key is logged
     * and ignored, and a second registration under the same key replaces the first.
     */
    public static void registerProcessor(String config_key, UrlProcessor processor){
        if(TextUtils.isEmpty(config_key)){
            LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }

        processors.put(config_key, processor);

    }

    /**
     * Each early exit calls fail and then after, so the caller always sees the request end.
     */
    private static final void doRequest(String url, Map<String, Object> data, boolean collect, MapHttpCallback callback) {
        // 获取配置
        AdConfig config = APConfigManager.getInstance().getAdConfig();
        // Without config nothing can be resolved, so this fails with 59997 and reports an internal
        // error event.
        if (config == null) {
            callback.fail(59997, ErrorCodes.getErrorMsg(59997));
            SDKEventReporter.reportInternalErrorEvent("", StringFog.a(new byte[]{}, new byte[]{}));
            callback.after();
            return;
        }
        // All four lookups use the caller's key, not a full address. A root of "R" and a path of
        // "/p" give url_build "R/p".
        String root_url = config.getRootUrl(url);
        String path = config.getPath(url);
        int retry_count = config.getRetryCount(url);
        boolean log = config.isLogEnabled(url);
        String url_build = root_url + path;
        LogUtils.d(logTag, StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + root_url + StringFog.a(new byte[]{}, new byte[]{}) + path + StringFog.a(new byte[]{}, new byte[]{}) + retry_count + StringFog.a(new byte[]{}, new byte[]{}) + log + StringFog.a(new byte[]{}, new byte[]{}) + data);
        Map<String, Object> params = new HashMap<>();
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance();
        // collect picks the full or the base device set. Caller data added by putAll later
        // overwrites device entries with the same name.
        params.putAll(collect ? collector.getFullParams() : collector.getBaseParams());
        if (data != null) {
            // 该接口只把两项数据写入已有的 JSON 对象
            if(url.equals(StringFog.a(new byte[]{}, new byte[]{}))){
                try {
                    JSONObject firstSection = (JSONObject) params.get(StringFog.a(new byte[]{}, new byte[]{}));
                    if(firstSection != null)
                        firstSection.put(StringFog.a(new byte[]{}, new byte[]{}), data.get(StringFog.a(new byte[]{}, new byte[]{})));
                    JSONObject secondSection = (JSONObject) params.get(StringFog.a(new byte[]{}, new byte[]{}));
                    if(secondSection != null)
                        secondSection.put(StringFog.a(new byte[]{}, new byte[]{}), data.get(StringFog.a(new byte[]{}, new byte[]{})));
                }catch (Exception e) {}
            }else {
                params.putAll(data);
            }
        }

        // The lookup uses the original key, not the built URL; a processor registered as null
        // counts as absent.
        if(processors.get(url) != null){
            url_build = processors.get(url).process(url_build);
        }

        if (!CoreUtils.isEmpty(url_build) && urlPattern.matcher(url_build).matches()) {
             // -999 时不替换
           if(config.getReplaceMode() != -999){
               // Mode 1 selects one search-and-replacement pair and every other mode selects the
               // other pair; String.replace changes every occurrence.
               url_build = url_build.replace((config.getReplaceMode() == 1 ? StringFog.a(new byte[]{}, new byte[]{}) : StringFog.a(new byte[]{}, new byte[]{})), (config.getReplaceMode() == 1 ? StringFog.a(new byte[]{}, new byte[]{}) : StringFog.a(new byte[]{}, new byte[]{})));
           }
            postEncrypted(url_build, log, retry_count, params, callback);
        } else {
            // An empty URL, or one the pattern rejects, ends the request with 59994 before any
            // network work.
            callback.fail(59994, ErrorCodes.getErrorMsg(59994));
            callback.after();
        }
    }

    /**
     * Resolves the root through its key. When there is no key, the result is the path alone. No
     * processor, pattern check or replacement is applied, and it returns null without config.
     */
    public static String buildUrl(String url){
        // 获取配置
        AdConfig config = APConfigManager.getInstance().getAdConfig();
        if (config == null) {
            return null;
        }
        String root_key = config.getRootUrlKey(url);
        String root_url = CoreUtils.isNotEmpty(root_key) ? config.getRootUrlByKey(root_key) : "";
        String path = config.getPath(url);

        return root_url + path;
    }

    public static void request(String url, Map<String, Object> param, MapHttpCallback callback) {
        // Plain requests always use the base device parameters.
        requestGuarded(url, param, false, callback);
    }

    public static void requestGuarded(String url, Map<String, Object> param, boolean collect, MapHttpCallback callback) {
        // Anything thrown while the request is being set up, including by the callback itself, is
        // caught here. The callback then gets fail with 59997 and the throwable's text, and after
        // is not called from this path.
        try {
            doRequest(url, param, collect, callback);
        } catch (Throwable thr) {
            LogUtils.e(logTag, StringFog.a(new byte[]{}, new byte[]{}), thr);
            if (callback != null)
                callback.fail(59997, StringFog.a(new byte[]{}, new byte[]{}) + thr);
        }
    }

    private static void postEncrypted(String url, final boolean logPrint, int retryCount, Map<String, Object> params, MapHttpCallback callback) {
        // The id only labels the log lines of this request.
        final int requestId = HttpRequest.generateId(url);
        int netType = NetworkUtils.getNetworkType(APCore.getContext());
        // 网络类型为 3 时不发请求
        if (netType == 3) {
            // The 59995 failure happens before the body is built.
            LogUtils.v(logTag, String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId));
            callback.fail(59995, ErrorCodes.getErrorMsg(59995));
            callback.after();
            return;
        }

        String jsonString;
        byte[] postData;
        try {
            // Params become a JSON string, which is encoded with the named charset and encrypted
            // with the class key and IV. Any failure here is reported with the exception message
            // and ends with 59997.
            jsonString = JsonUtils.toJSONObject(params).toString();
            postData = CryptoUtils.encrypt(jsonString.getBytes(StringFog.a(new byte[]{}, new byte[]{})), key, iv);
        } catch (Exception e) {
            callback.fail(59997, ErrorCodes.getErrorMsg(59997));
            SDKEventReporter.reportInternalErrorEvent(e.getMessage(), StringFog.a(new byte[]{}, new byte[]{}));
            callback.after();
            return;
        }

        final Map<String, String> headers = new HashMap<>();
        headers.put(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
        headers.put(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.d(logTag, String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId, postData == null ? StringFog.a(new byte[]{}, new byte[]{}) : StringFog.a(new byte[]{}, new byte[]{})) + url + StringFog.a(new byte[]{}, new byte[]{}) + headers + StringFog.a(new byte[]{}, new byte[]{}) + jsonString);

        // The retry count and log flag from config are passed through unchanged, and each callback
        // event is forwarded to the caller's callback.
        HttpRequest.request(url, postData, headers, retryCount, logPrint, new HttpCallback() {
            @Override
            public void before() {
                if (callback != null) {
                    callback.before();
                }
            }

            @Override
            public void fail(int code, String msg) {
                // Transport failures keep HttpRequest's own code and message.
                LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId, code, msg));
                if (callback != null) {
                    callback.fail(code, msg);
                }
            }

            @Override
            public void success(byte[] body) {
                try {
                    // The reply is undone in reverse order: decrypt, then gunzip, then turn the
                    // bytes into a string.
                    String httpStr = HexUtils.bytesToString(GzipUtils.gzipDecompress(CryptoUtils.decrypt(body, StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}))));
                    // An empty body fails with 59997. The event is reported, with the URL, only
                    // when a callback exists.
                    if (CoreUtils.isEmpty(httpStr)) {
                        LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId));
                        if (callback != null) {
                            callback.fail(59997, ErrorCodes.getErrorMsg(59997));
                            SDKEventReporter.reportInternalErrorEvent(url, StringFog.a(new byte[]{}, new byte[]{}));
                        }
                        return;
                    }

                    final JSONObject rJSON = JsonUtils.parseJSONObject(httpStr);
                    // getInt throws when the field is missing or not numeric; that lands in the
                    // catch below as 59999.
                    int code = rJSON.getInt(StringFog.a(new byte[]{}, new byte[]{}));
                    if (code != successCode) {
                        LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId, code, rJSON.optString(StringFog.a(new byte[]{}, new byte[]{})), rJSON.toString()));
                        if (callback != null) {
                            // The server's own code is only logged. For example, a reply code of
                            // 500 reaches the caller as 59997.
                            callback.fail(59997, ErrorCodes.getErrorMsg(59997));
                        }
                        return;
                    }

                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId) + rJSON);
                    // The caller receives the whole reply object converted to a map, not just part
                    // of it.
                    callback.success(JsonUtils.toMap(rJSON));
                } catch (Exception e) {
                    LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId), e);
                    // Decryption, decompression and parsing errors all arrive here as 59999.
                    callback.fail(59999, ErrorCodes.getErrorMsg(59999));
                }
            }

            @Override
            public void after() {
                if (callback != null) {
                    callback.after();
                }
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    callback.cancel();
                }

            }
        });
    }
}
