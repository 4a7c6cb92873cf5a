package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts card fields for the gateway: AES/CBC/PKCS5Padding under a key made from the session's
 * key material (PaymentConfig.encryptionKey); the output is a random IV (16 bytes) followed by the
 * ciphertext. The screens send it Base64 NO_WRAP.
 */
public class CryptoHelper {
    public final SecureRandom random = new SecureRandom();

    /**
     * The AES-128 key: the first 16 bytes of SHA-256(seed).
     */
    public static SecretKeySpec createKey(String seed) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public byte[] encrypt(String plain, SecretKeySpec key) throws GeneralSecurityException, IOException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        return out.toByteArray();
    }
}
