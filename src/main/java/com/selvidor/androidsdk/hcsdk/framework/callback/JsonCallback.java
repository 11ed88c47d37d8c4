/*
 * Adds a Gson step after StringCallback. The extracted "result" string arrives in
 * onResponse(String), is parsed into the subclass's type argument T, and is passed to
 * onResponse(T). Failures go to onError with code 1.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * json的回调
 */
public abstract class JsonCallback<T> extends StringCallback {

    @Override
    public void onResponse(String response) {
        try{
            Gson gson = new Gson();
            Type gsonType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Text of two characters or fewer, such as "" or "{}", is reported as an error instead
            // of being parsed.
            if (!TextUtils.isEmpty(response) && response.length() > 2) {
                onResponse(gson.<T>fromJson(response, gsonType));
            } else {
                onError(1, "Gson转换异常：" + response);
            }
        }catch (Exception e){
            onError(1, e.getMessage());
        }
    }
    public abstract void onResponse(T response);

}
