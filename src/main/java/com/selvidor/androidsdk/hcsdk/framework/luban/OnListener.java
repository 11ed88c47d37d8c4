/*
 * Hears the outcome of LuBanUtils.getLubanImage: the shrunk file, or onError when the picked
 * image can't be read.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

import java.io.File;

public interface OnListener {
    void onError();

    void onSuccess(File file);
}
