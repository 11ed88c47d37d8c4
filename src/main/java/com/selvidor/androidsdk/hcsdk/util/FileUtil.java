/*
 * Locations of the SDK's files on the device. getLogPath is the folder of the crash logs on
 * external storage; it ends with a separator, since CrashHandler appends the file name to it.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static String getLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "selvidor" + File.separator + "log" + File.separator;
    }
}
