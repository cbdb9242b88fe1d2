package com.appbox.baseutils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small working replacement for the maker's AesUtils (com.appbox.baseutils), which no registry serves:
 * real AES (ECB, PKCS5 padding, Base64 text) with one key of its own. {@link #b(String)} and
 * {@link #encrypt(String)} are the same job; {@link #decrypt(String)} is their inverse.
 * Plain JVM code, so the backend stand-in in stubs/server uses it too.
 */
public class AesUtils {

    private static final byte[] KEY = "kxss-stub-aeskey".getBytes(StandardCharsets.UTF_8);
    private static final AesUtils INSTANCE = new AesUtils();

    public static AesUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public static String b(String plain) {
        return encrypt(plain);
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
