/*
 * The HTTP layer under Api: the envelope callbacks' rules (code 0 unwraps "result", a non-zero
 * code reports "msg", a missing msg, malformed JSON and a failed status report code 1;
 * PayStringCallback's ext gives balance and price in cents) and the builders' text headers and
 * form fields, with nulls left out. A local server on 127.0.0.1 answers each path with the body
 * the test gives it and keeps the last request's headers and body.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selvidor.androidsdk.hcsdk.bean.AudiInfo;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.PayStringCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Server and bodies are shared by all the tests in the class. The last request's headers and
     * body are written on the server's thread and read on the test thread, hence volatile.
     */
    private static HttpServer server;
    private static final Map<String, String> bodies = new ConcurrentHashMap<>();
    private static volatile Map<String, List<String>> lastHeaders;
    private static volatile String lastBody;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastHeaders = new HashMap<>(exchange.getRequestHeaders());
            lastBody = read(exchange.getRequestBody());
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            // A path with no registered body gets status 500 and "not found", which is how
            // /missing checks a failed status.
            exchange.sendResponseHeaders(body == null ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Posts to a path answering body and waits until the callback has reported something. */
    private static void post(String path, String body, Callback<?> callback, List<String> seen) {
        // Passing null leaves the path unregistered, so the server answers it with 500.
        if (body != null) {
            bodies.put(path, body);
        }
        // The request always sends "{}"; only the reply body differs between cases.
        OkHttpUtils.postString().url(url(path)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("{}").build().execute(callback);
        // Each callback here records one entry per reply, so one entry means the reply has been
        // handled.
        TestSupport.until(() -> !seen.isEmpty());
    }

    /** A StringCallback that records what it gets, without the loading dialog or the toast. */
    private static StringCallback recorder(List<String> seen) {
        return new StringCallback() {
            @Override
            public void onResponse(String response) {
                seen.add("ok:" + response);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error:" + code);
            }

            @Override
            protected boolean needShowLoading() {
                return false;
            }
        };
    }

    private static String envelope(String path, String body) {
        List<String> seen = new ArrayList<>();
        post(path, body, recorder(seen), seen);
        return seen.get(0);
    }

    @Test
    public void envelopeUnwrapsResultAndReportsErrors() {
        assertEquals("ok:{\"pong\":3}", envelope("/ok", "{\"code\":0,\"result\":{\"pong\":3}}"));
        // Code 0 with no result unwraps to an empty string.
        assertEquals("ok:", envelope("/noresult", "{\"code\":0}"));
        assertEquals("error:20002", envelope("/denied", "{\"code\":20002,\"msg\":\"token expired\"}"));
        // A non-zero code without msg, a body that is not JSON and a failed status all give code 1.
        assertEquals("error:1", envelope("/nomsg", "{\"code\":5}"));
        assertEquals("error:1", envelope("/html", "<html>busy</html>"));
        assertEquals("error:1", envelope("/missing", null));
    }

    @Test
    public void jsonCallbackParsesResultIntoTheBean() {
        List<String> seen = new ArrayList<>();
        // A local class, so it can add to seen while MyJsonCallback parses result into an
        // AudiInfo.
        class Audi extends MyJsonCallback<AudiInfo> {
            @Override
            public void onResponse(AudiInfo info) {
                seen.add("pong:" + info.getPong());
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error:" + code);
            }
        }
        post("/audi", "{\"code\":0,\"result\":{\"pong\":7}}", new Audi(), seen);
        assertEquals("pong:7", seen.get(0));
        seen.clear();
        // An empty result cannot be parsed into the bean.
        post("/audi-empty", "{\"code\":0,\"result\":\"\"}", new Audi(), seen);
        assertEquals("error:1", seen.get(0));
    }

    private static String pay(String path, String body) {
        List<String> seen = new ArrayList<>();
        post(path, body, new PayStringCallback() {
            @Override
            public void onResponse(int balance, int price, String response) {
                seen.add(balance + "/" + price + "/" + response);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error:" + code);
            }

            @Override
            protected boolean needShowLoading() {
                return false;
            }
        }, seen);
        return seen.get(0);
    }

    @Test
    public void payCallbackReadsBalanceAndPriceInCentsFromExt() {
        // Here ext is a JSON string holding JSON and price 6.5 gives 650 cents. In the next case
        // ext is an object: 0.57 × 100 is 56.99999999999999 as a double, so the expected 57 shows
        // the cents are rounded rather than truncated.
        assertEquals("30/650/o1", pay("/pay", "{\"code\":0,\"result\":\"o1\",\"ext\":\"{\\\"balance\\\":30,\\\"price\\\":6.5}\"}"));
        assertEquals("12/57/o2", pay("/pay-round", "{\"code\":0,\"result\":\"o2\",\"ext\":{\"balance\":12,\"price\":0.57}}"));
        // With no ext, both balance and price are 0.
        assertEquals("0/0/o3", pay("/pay-noext", "{\"code\":0,\"result\":\"o3\"}"));
        // ext without price makes the whole reply an error.
        assertEquals("error:1", pay("/pay-noprice", "{\"code\":0,\"result\":\"o4\",\"ext\":{\"balance\":1}}"));
        assertEquals("error:40001", pay("/pay-err", "{\"code\":40001,\"msg\":\"no such goods\"}"));
    }

    @Test
    public void headersAndFormFieldsAreTextWithoutNulls() {
        Map<String, Object> headers = new HashMap<>();
        // The same map supplies both headers and form fields: the Long and the Integer must reach
        // the server as text, and the null oaid must be dropped from both.
        headers.put("time", 1700000000L);
        headers.put("package-version", 3);
        headers.put("oaid", null);
        headers.put("lang", "en");
        List<String> seen = new ArrayList<>();
        bodies.put("/form", "{\"code\":0,\"result\":\"\"}");
        OkHttpUtils.post().url(url("/form")).headers(headers).params(headers).build().execute(recorder(seen));
        TestSupport.until(() -> !seen.isEmpty());
        assertEquals("ok:", seen.get(0));
        // The JDK server normalizes header names to an upper-case first letter and lower-case
        // rest, so "package-version" is looked up as "Package-version".
        assertEquals(List.of("1700000000"), lastHeaders.get("Time"));
        assertEquals(List.of("3"), lastHeaders.get("Package-version"));
        assertEquals(List.of("en"), lastHeaders.get("Lang"));
        assertFalse(lastHeaders.containsKey("Oaid"));
        // The form body is encoded as key=value pairs, so the values appear as plain text in it.
        assertTrue(lastBody, lastBody.contains("time=1700000000") && lastBody.contains("package-version=3"));
        assertFalse(lastBody, lastBody.contains("oaid"));
    }

    @Test
    public void beforeAndResultRunOnTheMainThreadWhenCalledFromAnother() throws Exception {
        // Entries come from the OkHttp thread and from the main thread, hence a synchronized list.
        List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
        bodies.put("/thread", "{\"code\":0,\"result\":\"x\"}");
        Callback<String> callback = new StringCallback() {
            @Override
            public void onBefore(okhttp3.Request request, int id) {
                seen.add("before:" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                seen.add("parse:" + (Looper.myLooper() == Looper.getMainLooper()));
                return super.parseNetworkResponse(response, id);
            }

            @Override
            public void onResponse(String response) {
                seen.add("response:" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        // SDKHelper.getAudi starts its request from a thread of its own.
        Thread thread = new Thread(() -> OkHttpUtils.postString().url(url("/thread")).content("{}").build().execute(callback));
        thread.start();
        // Joining ensures execute has returned on the other thread before the test waits for the
        // three entries.
        thread.join();
        TestSupport.until(() -> seen.size() == 3);
        // onBefore is posted to the main thread, so it may run after the parse, but before onResponse.
        assertEquals("response:true", seen.get(2));
        assertTrue(seen.toString(), seen.contains("before:true") && seen.contains("parse:false"));
    }
}
