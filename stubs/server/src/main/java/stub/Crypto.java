/*
 * Part of the stub backend server (see StubServer): the field encryption that the app's
 * services.AESHelper applies to mobile numbers, passwords and profile fields on the wire
 * (AES/CBC/PKCS5Padding, key SHA-256 of the shared secret, fixed IV, URL-safe Base64).
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    private static final String SECRET = "AES_SECRET_KEY_PLACEHOLDER";
    private static final byte[] IV = "IV_PLACEHOLDER16".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String value) throws Exception {
        return Base64.getUrlEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text, or "" for an empty or unreadable value. */
    public static String decrypt(String value) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
