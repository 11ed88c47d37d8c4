/*
 * The SDK's shared constants: the OS name sent with every request, the request code its dialogs
 * open with, the key of the saved-accounts file and the names of the files kept on the device,
 * the AES key of password fields and the heartbeat interval. The announcements last loaded are
 * kept in noticeList; the debug switch and the game id are read from the manifest's meta-data.
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String OS = "android";

    public static final int REQUESTCODE = 1001;

    /**
     * Key of AuthCodeUtil's authcode for the saved accounts file.
     */
    public static final String SHA1 = "5c1e7a90d2b84f36a0c9e1d7b3f26a48";

    public static final String FILENAME_ACCOUNT = "selvidor_account";

    public static final String FILENAME_PUID = "selvidor_puid";

    /**
     * AES key (16 characters, AES-128) of the "passwd" and "conf" fields; the platform server
     * decrypts with the same key.
     */
    public static final String AES_KEY = "Sv7kQ2pX9mL4tR8w";

    /**
     * Interval of the online-time heartbeat report, in milliseconds.
     */
    public static final long HEARTBEAT_INTERVAL = 5 * 60 * 1000L;

    public static List<NoticeInfo> noticeList = new ArrayList<>();

    public static boolean getDebug(Application application) {
        return "true".equals(getMetaData(application, "com.selvidor.sdk.debug"));
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "com.selvidor.sdk.game_id");
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
        }
        return "";
    }
}
