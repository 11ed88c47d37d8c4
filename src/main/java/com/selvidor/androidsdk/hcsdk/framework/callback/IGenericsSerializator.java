/*
 * Turns a response's text into an object of the given class for GenericsCallback.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
