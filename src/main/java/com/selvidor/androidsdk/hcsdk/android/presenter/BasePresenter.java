/*
 * Keeps the attached view in a WeakReference. getView() returns null after detachView or once the
 * view is collected, so callers check it.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {

    protected WeakReference<T> mViewRef;

    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    public void detachView() {
        mViewRef.clear();
    }

    protected T getView() {
        return mViewRef.get();
    }
}
