/*
 * Builds a POST whose body is the given text with the given media type (plain UTF-8 text when no
 * type is set).
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content = "";

    private MediaType mediaType = MEDIA_TYPE_PLAIN;

    public PostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType == null ? MEDIA_TYPE_PLAIN : mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        Request request = new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(RequestBody.create(mediaType, content))
                .build();
        return new RequestCall(request);
    }
}
