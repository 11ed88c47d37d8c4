/*
 * Streams a response body into a file with the given directory and name, and reports progress as
 * it goes. parseNetworkResponse hands off to saveFile, which copies the body in 2048-byte chunks.
 * After each chunk it posts an inProgress call through the OkHttpUtils delivery executor, and it
 * returns the finished File.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description： 文档回调返回格式
 */

public abstract class FileCallBack extends Callback<File> {
    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();

            long sum = 0;

            // Missing parent directories are created first. An existing file with the same name is
            // overwritten, since FileOutputStream opens without append.
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The running total is copied into a final local so the posted Runnable sees this
                // chunk's value. With a total of 4096, two full chunks post 0.5 and then 1.0.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total,total, id);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            // Close failures are swallowed so they never replace the returned file or an exception
            // thrown by the copy loop.
            try {
                response.body().close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }

        }
    }
}
