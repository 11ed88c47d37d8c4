/*
 * Stand-in for the Facebook SDK's access token (Facebook sign-in is not rebuilt). Each device has
 * one stand-in Facebook user: its numeric id comes from the device's Android id, and its token
 * from the id. The platform server stand-in doesn't check it: it takes any non-empty token.
 */
package com.facebook;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AccessToken {

    private final String userId;
    private final String token;

    public AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** The token of the device's stand-in user. */
    public static AccessToken forDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "1" + new BigInteger(1, md5("facebook-user:" + androidId)).mod(BigInteger.TEN.pow(15))
                .add(BigInteger.TEN.pow(15)).toString().substring(1);
        return new AccessToken(userId, tokenOf(userId));
    }

    /** The token the stand-in issues to a user id. */
    public static String tokenOf(String userId) {
        return "EAA" + String.format("%032x", new BigInteger(1, md5("facebook-token:" + userId)));
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
