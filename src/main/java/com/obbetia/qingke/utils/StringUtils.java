/*
 * Small string helpers: phone and ID-number pattern checks, stream reading, random digit strings,
 * concatenation, and an emptiness test for strings and collections.
 */
package com.obbetia.qingke.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Needs exactly 11 digits; for example, 13812345678 passes and 12812345678 fails on the second
     * digit.
     */
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // 约等于　首位为1, 第2位为３４５７８，后接９位数字
        return phone.matches("[1][34578]\\d{9}");
    }

    public static String readStream(InputStream is) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // readLine drops line endings, so "a\nb" becomes "ab". Bytes decode with the platform
            // charset, and a read error returns what was read so far.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            is.close();

        } catch (IOException e) {
        }

        return builder.toString();
    }

    public static String randomDigits(int length) {
        Random r = new Random();
        String result = "";
        // A length of 0 or less gives an empty string.
        for (int i=0; i<length; i++)
            result += r.nextInt(10);
        return result;
    }

    public static String concat(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object s : args)
            sb.append(s);
        return sb.toString();
    }

    /**
     * Null and blank strings such as "  " count as empty, as do empty collections; any other
     * non-null object does not.
     */
    public static boolean isEmpty(Object input) {
        boolean result = true;
        if (input != null) {
            if (input instanceof String) {
                result = input.toString().trim().length() == 0;
            } else if (input instanceof Collection) {
                result = ((Collection<?>) input).size() == 0;
            } else {
                result = false;
            }
        }
        return result;
    }

    // 验证身份证号码的正则表达式
    public static boolean isIdCard(String idCard){
        // Accepts 15 digits, or 17 digits followed by a digit or an uppercase X; a lowercase x
        // fails.
        String regex="(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

        return Pattern.matches(regex, idCard);
    }
}
