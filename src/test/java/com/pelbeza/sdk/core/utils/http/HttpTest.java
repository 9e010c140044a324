package com.pelbeza.sdk.core.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.JsonUtils;
import com.pelbeza.sdk.core.utils.NetworkUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.config.APConfigManagerTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HttpRequest and RequestSender against a small HTTP server on 127.0.0.1. Their HTTP method names,
 * URL patterns and keys are hidden strings, "" under the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private final AtomicInteger served = new AtomicInteger();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            byte[] body = "hello".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private final HttpCallback bytes = new HttpCallback() {
        public void before() { heard.add("before"); }
        public void success(byte[] data) { heard.add("success " + new String(data)); }
        public void fail(int code, String msg) { heard.add("fail " + code + " " + msg); }
        public void after() { heard.add("after"); }
        public void cancel() { heard.add("cancel"); }
    };

    private final MapHttpCallback map = new MapHttpCallback() {
        public void before() { heard.add("before"); }
        public void success(Map<String, Object> result) { heard.add("success " + result); }
        public void fail(int code, String msg) { heard.add("fail " + code + " " + msg); }
        public void after() { heard.add("after"); }
        public void cancel() { heard.add("cancel"); }
    };

    /** Runs the main looper, where HttpRequest answers, until the callback heard "after". */
    private void awaitAfter() throws InterruptedException {
        for (int i = 0; i < 500 && !heard.contains("after"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String fail(int code) {
        return "fail " + code + " " + ErrorCodes.getErrorMsg(code);
    }

    @Test
    public void requestStopsAtItsHiddenMethodNameBetweenBeforeAndAfter() throws Exception {
        HttpRequest.request(url, null, null, 5000, true, bytes);
        awaitAfter();
        assertEquals(List.of("before", fail(59997), "after"), heard);

        heard.clear();
        HttpRequest.request(url, "{}".getBytes(), Map.of("Content-Type", "application/json"), 5000, true, bytes);
        awaitAfter();
        assertEquals(List.of("before", fail(59997), "after"), heard);
        assertEquals(0, served.get());
    }

    @Test
    public void getRefusesAUrlThatDoesNotMatchItsPattern() throws Exception {
        HttpRequest.get(url, bytes);
        awaitAfter();
        assertEquals(List.of(fail(59994), "after"), heard);
        assertEquals(0, served.get());
    }

    @Test
    public void requestSenderNeedsAConfigAndAMatchingUrl() throws Exception {
        APConfigManagerTest.keepConfig(null);
        APConfigManager.getInstance().loadConfig(true);
        RequestSender.request("show", Map.of("unit", "u1"), map);
        assertEquals(List.of(fail(59997), "after"), heard);

        heard.clear();
        String root = url.substring(0, url.length() - "/ads".length());
        APConfigManagerTest.keepConfig("{\"root_urls\":{\"main\":\"" + root + "\"},"
                + "\"apis\":{\"show\":{\"root\":\"main\",\"path\":\"/ads\",\"retry\":1,\"log\":true}}}");
        APConfigManager.getInstance().loadConfig(true);
        RequestSender.request("show", Map.of("unit", "u1"), map);
        assertEquals(List.of(fail(59994), "after"), heard);
        assertEquals(0, served.get());
    }

    @Test
    public void answersBecomePlainMapsAndNoNetworkIsTypeThree() throws Exception {
        Map<String, Object> answer = JsonUtils.toMap(new JSONObject(
                "{\"code\":200,\"data\":{\"list\":[{\"shown\":1}],\"none\":null}}"));
        Map<?, ?> data = (Map<?, ?>) answer.get("data");
        assertEquals(200, answer.get("code"));
        assertEquals(List.of(Map.of("shown", 1)), data.get("list"));
        assertTrue(data.containsKey("none") && data.get("none") == null);

        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.TYPE_NONE, NetworkUtils.getNetworkType(context));
    }
}
