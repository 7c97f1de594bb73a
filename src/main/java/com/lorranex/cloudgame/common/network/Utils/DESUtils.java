/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding. The 8-byte key comes from
 * the first 8 hex characters of an MD5 digest of a key string. Encryption Base64-encodes the
 * ciphertext, then replaceStr swaps '+', '=' and '/' for '_', '.' and '-'. Decryption undoes that
 * swap before decoding, so the string methods must share the same character mapping and key
 * derivation to round-trip.
 */
package com.lorranex.cloudgame.common.network.Utils;

import android.util.Base64;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
    private static final String DES = "DES";
    private static final String DesKey = "YOUR_DES_KEY";
    private static byte[] iv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};



    public DESUtils() {

    }

    public static String decrypt(String message) throws Exception {
        return decrypt(message,DesKey);
    }

    public static String encrypt(String message) throws Exception {
        return encrypt(message,DesKey);
    }

    public static String decrypt(String message, String keystr) throws IOException, Exception {
        if (message ==null)
            return null;
        byte[] bytesrc = Base64.decode(message.replace("_", "+").replace(".", "=").replace("-", "/"), Base64.DEFAULT);
        // The 8 lowercase hex characters give exactly 8 ASCII bytes, which serve both as the DES
        // key and as the CBC IV in the byte-level decrypt.
        byte[] retByte = decrypt(bytesrc, MD5Utils.encode(keystr).substring(0,8).getBytes());
        // Decoded with the platform default charset, matching the getBytes call in encrypt.
        return new String(retByte);
    }

    public static String encrypt(String message, String keystr) throws Exception {
        String key = MD5Utils.encode(keystr).substring(0,8);
        byte[] bytesrc =message.getBytes();
        byte[] retByte = encrypt(bytesrc, key.getBytes());
        // NO_WRAP keeps the output on one line. For a 5-byte message, padding yields 8 cipher
        // bytes, which encode to 12 characters ending in one '='; replaceStr later turns that '='
        // into '.'.
        String strMessage = Base64.encodeToString(retByte, Base64.NO_WRAP);
        strMessage = replaceStr(strMessage);
        return strMessage;
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Must name the same transformation as encrypt, or decryption fails on padding or yields
        // garbage.
        Cipher cipher = Cipher.getInstance(ALGORITHM_DES);

        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(key));

        return cipher.doFinal(src);
    }

    /**
     * 明文加密
     *
     * @throws Exception
     */
    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(key);

        cipher.init(Cipher.ENCRYPT_MODE, securekey, param);
        return cipher.doFinal(src);
    }

    public static void main(String[] args) {
        DESUtils encryptTest = new DESUtils();
    }

    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * A null argument makes replace throw; the exception is caught and printed, and null is
     * returned.
     */
    public static String replaceStr(String str) {
        try {
            str = str.replace("+", "_");
            str = str.replace("=", ".");
            str = str.replace("/", "-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
