/*
 * Reads back the object that OutputUtil wrote into a private file of the app; null when the file
 * is missing or unreadable.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import java.io.ObjectInputStream;

public class InputUtil<T> {

    private static final String TAG = "InputUtil";

    public Object readObjectFromLocal(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            LOG.e(TAG, "read " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
