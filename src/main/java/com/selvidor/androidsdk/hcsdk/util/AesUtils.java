/*
 * AES encryption of the password fields ("passwd") and the init config ("conf") that Api sends.
 * Format agreed with the platform server stand-in, which decrypts it:
 *   cipher  AES/ECB/PKCS5Padding
 *   key     the UTF-8 bytes of Constants.AES_KEY (16 characters, AES-128)
 *   input   the UTF-8 bytes of the text
 *   output  standard Base64 (RFC 4648 alphabet with '=' padding, no line breaks)
 * Any failure is thrown to the caller, which decides whether to send the plain value.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.util.Base64;

import com.selvidor.androidsdk.hcsdk.common.Constants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
