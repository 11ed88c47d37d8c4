/*
 * Base of every response callback that RequestCall.execute drives: onBefore runs on the main
 * thread before the request goes out, parseNetworkResponse turns a successful response into T off
 * the main thread, and onResponse or onError then run on the main thread. inProgress is for
 * callbacks that report download progress (FileCallBack posts it through OkHttpUtils' delivery).
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
