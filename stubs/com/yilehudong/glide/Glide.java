/*
 * Stand-in for the image loader the SDK names com.yilehudong.glide.Glide (a relocated copy that
 * can't be had). Glide.with(context).load(model)...into(imageView) shows a drawable resource id at
 * once, and fetches an http(s) address with okhttp on a background thread, showing the placeholder
 * until the picture arrives; a null model shows the fallback.
 */
package com.yilehudong.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(model);
    }

    public static class RequestBuilder {
        private final Object model;
        private int placeholder;
        private int fallback;

        RequestBuilder(Object model) {
            this.model = model;
        }

        public RequestBuilder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public RequestBuilder fallback(int resId) {
            fallback = resId;
            return this;
        }

        /** Pictures are shown without a fade; nothing to switch off here. */
        public RequestBuilder dontAnimate() {
            return this;
        }

        public void into(final ImageView view) {
            view.setTag(model);
            if (model == null) {
                view.setImageResource(fallback);
            } else if (model instanceof Integer) {
                view.setImageResource((Integer) model);
            } else {
                final String url = model.toString();
                view.setImageResource(placeholder);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    LOADER.execute(() -> fetch(view, url));
                }
            }
        }

        private void fetch(final ImageView view, final String url) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                final Bitmap bitmap = response.isSuccessful() && response.body() != null
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // The view may have been given another picture meanwhile (recycled rows).
                MAIN.post(() -> {
                    if (bitmap != null && url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                android.util.Log.e("Glide", url + ": " + e.getMessage());
            }
        }
    }
}
