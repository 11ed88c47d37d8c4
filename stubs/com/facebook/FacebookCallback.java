/*
 * Stand-in for the Facebook SDK's result callback (Facebook sign-in is not rebuilt): the outcome
 * of a sign-in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(Exception error);
}
