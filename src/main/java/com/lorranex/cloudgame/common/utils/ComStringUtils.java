package com.lorranex.cloudgame.common.utils;

/**
 * String helpers.
 */
public class ComStringUtils {

    /**
     * Removes spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    /**
     * Number of Chinese characters in the text.
     */
    public static int getChineCountByString(String str) {
        int count = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (Character.UnicodeScript.of(str.charAt(i)) == Character.UnicodeScript.HAN) {
                    count++;
                }
            }
        }
        return count;
    }
}
