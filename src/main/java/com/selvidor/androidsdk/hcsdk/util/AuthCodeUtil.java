/*
 * Signing, hashing, time and device details for the SDK's requests, and the encoding of the
 * saved-accounts file.
 * - getSign: the entries of the map whose value is not null, "sign" itself left out, sorted by
 *   key, written as key=value joined with '&', then MD52 of that text. Values are written with
 *   String.valueOf, so a header value and the same value in a body sign alike.
 * - MD52: lowercase hex MD5 of the UTF-8 text (32 characters).
 * - authcodeEncode/authcodeDecode: the text's UTF-8 bytes XOR'd with a key stream (MD5 of the key,
 *   then MD5 of each previous block with the key, repeated), in Base64 without line breaks;
 *   decoding with the same key gives the text back.
 * - the device members never throw; a value the device refuses (such as an IMEI without the
 *   phone permission) comes back as "".
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AuthCodeUtil {

    public static String getSign(Map<String, ?> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        return MD52(text.toString());
    }

    public static String MD52(String text) {
        return toHex(md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Seconds since the epoch.
     */
    public static long getUnixTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The device's language code, such as "en", "es" or "pt".
     */
    public static String getAppLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String authcodeEncode(String str, String key) {
        return Base64.encodeToString(xor(str.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String authcodeDecode(String str, String key) {
        return new String(xor(Base64.decode(str, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] block = md5(keyBytes);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            if (i > 0 && i % block.length == 0) {
                byte[] next = new byte[block.length + keyBytes.length];
                System.arraycopy(block, 0, next, 0, block.length);
                System.arraycopy(keyBytes, 0, next, block.length, keyBytes.length);
                block = md5(next);
            }
            out[i] = (byte) (data[i] ^ block[i % block.length]);
        }
        return out;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "wifi", "mobile", another connection's type name in lowercase, or "none" with no connection.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return String.valueOf(info.getTypeName()).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return "none";
        }
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
