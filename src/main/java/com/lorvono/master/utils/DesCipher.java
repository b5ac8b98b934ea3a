/*
 * Encrypts strings to Base64 text and decrypts such text back, using DES in CBC mode with PKCS7
 * padding and one key and IV set in the static initializer and shared by both methods. Neither
 * method throws for cipher failures: each logs the exception and returns a fallback string.
 */
package com.lorvono.master.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    private static byte[] key;
    private static byte[] iv;

    static {
        key = "YOUR_KEY".getBytes();
        iv = "YOUR__IV".getBytes();
    }

    public static String encrypt(String value) {
        value.getBytes();
        // Returned as is if any step below throws.
        String encoded = "1.0";
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; Base64 flag 0 is DEFAULT, which wraps long output
            // with line breaks.
            cipher.init(1, keySpec, ivSpec);
            encoded = Base64.encodeToString(cipher.doFinal(value.getBytes()), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static String decrypt(String encoded) {
        // Starts as the input, so a failed decode or decrypt returns the text exactly as passed
        // in.
        String decoded = encoded;
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, ivSpec);
            byte[] bytes = Base64.decode(decoded, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(cipher.doFinal(bytes));
            byte[] plain = out.toByteArray();
            out.close();
            decoded = new String(plain, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
