/*
 * OkHttp interceptor that logs each request and its response through android.util.Log while
 * loggable is on: at the Builder's log priority (android.util.Log's levels, such as 4 for INFO),
 * under the request and response tags, with as much detail as the Level asks for.
 */
package com.selvidor.androidsdk.hcsdk.framework.log;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Writes one log entry for the request before sending it and one for the response after it
 * returns. With loggable off or Level NONE, the chain proceeds untouched. The Builder starts with
 * logging off, Level BASIC, Log.INFO and the tags Request and Response, so nothing is written
 * until loggable(true) is set.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * Cap on the response body text that is logged: peekBody copies at most this many bytes (64
     * KiB), so a larger body is logged cut short.
     */
    private static final long MAX_BODY = 64 * 1024L;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder req = new StringBuilder(request.method()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) {
            req.append('\n').append(request.headers());
        }
        if (builder.level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // The request body is copied into a separate Buffer and read as UTF-8, whatever
            // charset its media type names.
            request.body().writeTo(buffer);
            req.append('\n').append(buffer.readString(StandardCharsets.UTF_8));
        }
        Log.println(builder.type, builder.requestTag, req.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Only chain.proceed is timed, and the result is in whole milliseconds; for example,
        // 1,500,000 ns gives 1 ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        StringBuilder res = new StringBuilder().append(response.code()).append(' ')
                .append(response.request().url()).append(" (").append(ms).append(" ms)");
        if (builder.level != Level.BASIC) {
            res.append('\n').append(response.headers());
        }
        if (builder.level == Level.BODY && response.body() != null) {
            // peekBody reads a copy of the body, so the caller can still read the whole body from
            // the returned response.
            res.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.println(builder.type, builder.responseTag, res.toString());
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        /**
         * Holds an android.util.Log priority, which Log.println uses unchanged; the default
         * Log.INFO is 4.
         */
        private int type = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * The android.util.Log priority the lines are written at.
         */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
