/*
 * Base of the request builders: the address and the headers. Header values are sent as text
 * (String.valueOf), and entries whose value is null are left out.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Shared base of PostFormBuilder and PostStringBuilder. url and headers return this cast to T, so
 * a call chain keeps the subclass type and can end in that subclass's build(), which makes the
 * RequestCall.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    protected Map<String, String> headers = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * Replaces the whole map rather than merging, so a second call drops the headers set by the
     * first; a null map leaves no headers.
     */
    public T headers(Map<String, ?> headers) {
        this.headers = toText(headers);
        return (T) this;
    }

    public abstract RequestCall build();

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addUnsafeNonAscii lets a value carry non-ASCII characters, which Headers.Builder.add
            // would reject.
            builder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Keeps the caller's iteration order in a LinkedHashMap; for example {a=1, b=null} gives
     * {a="1"}.
     */
    static Map<String, String> toText(Map<String, ?> map) {
        Map<String, String> text = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    text.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return text;
    }
}
