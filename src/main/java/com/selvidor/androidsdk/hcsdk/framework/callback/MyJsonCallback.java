/*
 * Same Gson step as JsonCallback, but built on MyStringCallback. The envelope's "result" string
 * reaches onResponse(String), Gson parses it into the direct subclass's type argument T, and
 * onResponse(T) receives the object.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * json的回调
 */
public abstract class MyJsonCallback<T> extends MyStringCallback {

    @Override
    public void onResponse(String response) {
        try{
            Gson gson = new Gson();
            // Needs a direct subclass with a concrete T, or the ParameterizedType cast throws and
            // the catch reports it through onError(1, ...).
            Type gsonType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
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
