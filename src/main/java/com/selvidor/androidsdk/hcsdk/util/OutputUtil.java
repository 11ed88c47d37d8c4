/*
 * Writes one serialisable object into a private file of the app (the saved-accounts file and the
 * device id file), replacing what the file held.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import java.io.ObjectOutputStream;

public class OutputUtil<T> {

    private static final String TAG = "OutputUtil";

    public void writeObjectIntoLocal(Context context, String fileName, T object) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            LOG.e(TAG, "write " + fileName + ": " + e.getMessage());
        }
    }
}
