package com.brabebex.sodexo.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes what the card API carries hidden (card numbers, payment codes, identity numbers): AES
 * with the app's key, written as upper-case hex. decode reverses encode; text that is not such
 * hex decodes to "".
 */
public class CipherUtil {

    private static final SecretKeySpec KEY = new SecretKeySpec("CardoMobileKey16".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public static String decode(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(CommonUtils.hexToBytes(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }
}
