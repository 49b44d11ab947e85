/*
 * Computes MD5 digests as lowercase hex, both for any text and for the app's own signing
 * certificate read through the application context's PackageManager. Checked exceptions from the
 * charset or digest lookup are rethrown as IllegalStateException, since every Java platform must
 * support UTF-8 and MD5.
 */
package com.obbetia.qingke.utils.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obbetia.qingke.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Indexed by a 4-bit nibble value, 0 to 15, to get its hex character.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 32 lowercase hex digits of the MD5 of the UTF-8 bytes of text.
     */
    public static String md5Hex(String text) {
        try {
            return md5Hex(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two characters, high nibble first, and the 0xf mask drops sign
                // extension: byte 0xAB (-85) gives (-85 >> 4) & 0xf = 0xA and -85 & 0xf = 0xB, so
                // "ab" and never a negative index.
                builder.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the app's first signing certificate; null when it can't be read.
     */
    public static String getAppSignatureMd5() {
        Context context = MyApplication.getContext();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return md5Hex(signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }
}
