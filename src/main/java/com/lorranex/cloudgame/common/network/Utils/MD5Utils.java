/*
 * Computes MD5 digests of strings as 32-character lowercase hex. Variants add a salt before or
 * after the input, and a password check compares hex without regard to case. encode hashes UTF-8
 * bytes and returns null after printing any failure, while encode32 hashes default-charset bytes
 * and rethrows failures as RuntimeException.
 */
package com.lorranex.cloudgame.common.network.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Utils {

    private static final String defSalt = "YOUR_MD5_SALT";
    private static String algorithm = "MD5";//加密方式

    public static String encode(String original, String saltPassword) {
        // The salt goes in front here, whereas md5 appends the fixed salt after the data, so the
        // two give different digests for the same pair.
        String newPassword = saltPassword + original;
        return encode(newPassword);
    }

    /*
     * 加密方法
     * 
     * @param origin 需加密字符串
     * @return 返回加密后字符串
     */
    public static String encode(String origin) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            resultString = byteArrayToHexString(md.digest(origin.getBytes("utf-8")));
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    // 字节值转换为十六进制
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 数组转换为字符串
     *
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteArrayToHexString32(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(i);
        }
        return resultSb.toString();
    }

    /**
     * Java bytes are signed, so negatives are shifted into 0..255 first: byte -96 becomes 160,
     * giving digits 10 and 0, that is "a0".
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /*
     * MD5加密：32位
     */
    public static String encode32(String source) {
        String encrypDatas=null;
        try {
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance(algorithm);
            md5.update(source.getBytes());
            // Signum 1 makes BigInteger treat the digest as positive, but toString(16) drops
            // leading zeros: a digest starting with byte 0x0a yields only 31 characters.
            encrypDatas=new BigInteger(1,md5.digest()).toString(16);
            encrypDatas=fillMD5(encrypDatas);
        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:"+e.getMessage(),e);
        }
        return encrypDatas;
    }

    /*
     * 如果 MD5数据不足32位，补位
     * @param md5Data
     * @return
     */
    public static String fillMD5(String md5Data){
        String res=md5Data;
        // Prepends one '0' per recursive call until the length is 32; input is expected to be at
        // most 32 characters.
        if(md5Data.length()!=32){
            res=fillMD5("0"+md5Data);
        }
        return res;
    }

    public static void main(String[] args) {

    }

    public static String md5(String data){
        return encode(data + defSalt);
    }

    public boolean isPasswordValid(String pw, String param1, String param2) {
        String pd=encode(param1,param2);
        // Upper-casing both sides makes the hex comparison case-insensitive; pd is the MD5 of
        // param2 followed by param1.
        return pw.toUpperCase().equals(pd.toUpperCase());
    }
}
