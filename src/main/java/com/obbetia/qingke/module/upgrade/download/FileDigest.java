/*
 * Computes a file's MD5 digest as lowercase hex by streaming the file through MessageDigest in 1
 * KB chunks. Every failure is swallowed and reported as null, so callers compare the result with
 * an expected checksum and a null result counts as a mismatch.
 */
package com.obbetia.qingke.module.upgrade.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要验证
 */

public class FileDigest {
    /**
     * 计算MD5值
     * @param file 要计算的文件
     * @return 十六进制的MD5值，不是文件或计算失败时为null
     */
    public static String computeMd5(File file){
        String md5 = null;

        // Directories and missing paths skip hashing and return null.
        if(file.isFile()) {
            java.security.MessageDigest digest = null;
            java.io.FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len = 0;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);

                // read returns -1 only at end of stream, and only the len bytes actually read are
                // fed to the digest.
                while (-1 != (len = in.read(buffer, 0, 1024))) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 makes the digest a positive number, and %032x left-pads it with zeros,
                // so a digest starting with byte 0x0f still gives all 32 hex digits instead of 31.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                if (bigInt != null) {
                    md5 = String.format("%032x", bigInt);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } finally {
                // 其他任何异常也不抛出，直接返回当前结果
                return md5;
            }
        }
        return md5;
    }
}
