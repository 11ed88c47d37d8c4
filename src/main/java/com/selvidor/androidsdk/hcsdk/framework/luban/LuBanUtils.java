/*
 * Shrinks a picked image before a web page uploads it (WebViewDialog's file chooser). It reads the
 * image through the content resolver, decodes it scaled down by powers of two until its longer
 * side is at most MAX_SIDE pixels, and writes it as a JPEG into the app's cache. The work runs off
 * the main thread; the file, or onError when the image can't be read, comes back on the main
 * thread.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selvidor.androidsdk.hcsdk.util.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LuBanUtils {

    private static final String TAG = "LuBanUtils";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static void getLubanImage(final Context context, final Uri uri, final OnListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = compress(context, uri);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            listener.onError();
                        } else {
                            listener.onSuccess(file);
                        }
                    }
                });
            }
        }).start();
    }

    private static File compress(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "luban");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            }
            bitmap.recycle();
            return file;
        } catch (Exception e) {
            LOG.e(TAG, "image not readable: " + e);
            return null;
        }
    }
}
