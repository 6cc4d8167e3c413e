// Stand-in for the licence-verification library (not served): AESObfuscator. Encrypts stored
// values with AES under a key derived from the salt, the package name and the device id.
package com.google.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {
    private static final String HEADER = "AESObfuscator-1|";
    private static final byte[] IV = {12, 87, -3, 40, 101, -66, 9, 33, -120, 71, 5, -17, 58, 94, -42, 26};
    private final SecretKey secret;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            secret = new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Can't derive the obfuscation key", e);
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secret, new IvParameterSpec(IV));
        return cipher;
    }

    @Override
    public String obfuscate(String original, String key) {
        if (original == null) return null;
        try {
            byte[] plain = (HEADER + key + original).getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Can't obfuscate", e);
        }
    }

    @Override
    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) return null;
        String plain;
        try {
            plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(obfuscated)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
        String prefix = HEADER + key;
        if (!plain.startsWith(prefix)) throw new ValidationException("Header not found (invalid data or key)");
        return plain.substring(prefix.length());
    }
}
