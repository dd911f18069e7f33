/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 256-bit key taken
 * as the SHA-256 hash of a built-in secret string and one fixed IV shared by both directions.
 * encrypt returns Base64 in the URL and filename alphabet (- and _ in place of + and /) with no
 * line breaks, and decrypt reads exactly that format. A value comes back unchanged only when both
 * sides use the same secret and IV.
 */
package com.quaralia.app.services;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    private static final String AES_SECRET_KEY = "AES_SECRET_KEY_PLACEHOLDER";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // Fixed 16-byte IV / init vector
    private static final byte[] FIXED_IV = "IV_PLACEHOLDER16".getBytes(StandardCharsets.UTF_8);

    /**
     * A SHA-256 digest is always 32 bytes, so the copy takes all of it and the key is AES-256
     * whatever the secret's length.
     */
    private static byte[] getKeyBytes() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] hash = sha.digest(AES_SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        byte[] key32 = new byte[32];
        System.arraycopy(hash, 0, key32, 0, 32);
        return key32;
    }

    public static String encrypt(String value) throws Exception {
        byte[] keyBytes = getKeyBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        // The ciphertext carries no IV, so decrypt has to build the same spec from FIXED_IV. AES
        // requires it to be 16 bytes, or init throws.
        IvParameterSpec iv = new IvParameterSpec(FIXED_IV);

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        // PKCS5 always adds 1 to 16 bytes, so a 5-byte UTF-8 input and an empty string both give
        // 16 bytes of ciphertext.
        byte[] encryptedBytes = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

        // URL-safe Base64 without line breaks
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    // -----------------
    // Decrypt
    // -----------------
    public static String decrypt(String encryptedValue) throws Exception {
        // Both null and empty give an empty string instead of an exception. encrypt never yields
        // empty output, since padding makes at least one block.
        if (encryptedValue == null || encryptedValue.isEmpty()) return "";

        // Android's Base64.decode throws IllegalArgumentException on bad input, and that
        // propagates to the caller.
        byte[] encryptedBytes = Base64.decode(encryptedValue, Base64.NO_WRAP | Base64.URL_SAFE);
        if (encryptedBytes.length == 0) return "";

        byte[] keyBytes = getKeyBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(FIXED_IV);

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // A length that is not a multiple of 16 fails with IllegalBlockSizeException; a wrong key
        // or damaged bytes usually fail with BadPaddingException.
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes); // throws if invalid
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}
