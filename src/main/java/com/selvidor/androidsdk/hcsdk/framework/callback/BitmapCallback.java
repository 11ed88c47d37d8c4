/*
 * Decodes the whole HTTP response body into a Bitmap. BitmapFactory.decodeStream returns null
 * rather than throwing when the bytes are not an image.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * @description： 图片回调返回格式
 */

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
