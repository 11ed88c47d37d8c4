/*
 * Builds a POST whose body is a URL-encoded form of the given parameters. Like header values,
 * parameter values are sent as text and null ones are left out.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder params(Map<String, ?> params) {
        this.params = toText(params);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(form.build())
                .build();
        return new RequestCall(request);
    }
}
