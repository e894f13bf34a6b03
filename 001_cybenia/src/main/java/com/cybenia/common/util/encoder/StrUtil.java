package com.cybenia.common.util.encoder;

public class StrUtil {
    /**
     * The 2nd, 4th, 6th … characters of the text.
     */
    public static String getEvenStr(String text) {
        StringBuilder even = new StringBuilder();
        for (int i = 1; i < text.length(); i += 2) {
            even.append(text.charAt(i));
        }
        return even.toString();
    }
}
