/*
 * Turns a response body into T by reading it as text and passing it to the injected
 * IGenericsSerializator. The serializer is skipped when T is String.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator genericsSerializator) {
        mGenericsSerializator = genericsSerializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        // T is read from the direct superclass's type argument, so the instance must be a subclass
        // such as new GenericsCallback<User>(s){...}. Otherwise the cast to ParameterizedType
        // fails.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (entityClass == String.class) {
            return (T) string;
        }
        return mGenericsSerializator.transform(string, entityClass);
    }
}
