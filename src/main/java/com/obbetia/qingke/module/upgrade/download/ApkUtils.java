/*
 * Supports installing a downloaded upgrade package. The version codes of the running app and of a
 * package file can be compared. installApk opens the system installer only for a file whose MD5,
 * computed by FileDigest, matches the expected value. A file that fails the check is deleted so it
 * is not offered again.
 */
package com.obbetia.qingke.module.upgrade.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 安装包相关：版本号、MD5校验、安装
 */
public class ApkUtils {

    /**
     * 当前应用的版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 安装包文件的版本号，文件不是可解析的安装包时为-1
     */
    public static int getApkVersionCode(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // Returning -1 makes an unreadable file compare lower than any real version code,
        // including the 0 that getVersionCode gives on failure.
        return info == null ? -1 : info.versionCode;
    }

    /**
     * 文件存在且MD5与服务器给出的校验值一致
     */
    public static boolean verifyApk(Context context, String path, String md5) {
        File file = new File(path);
        if (md5 == null || !file.isFile()) {
            return false;
        }
        // Case is ignored, so an upper-case hex digest still matches.
        return md5.equalsIgnoreCase(FileDigest.computeMd5(file));
    }

    /**
     * 校验通过后调起系统安装界面；校验不通过的文件删除，下次重新下载
     */
    public static void installApk(Context context, String path, String md5) {
        if (!verifyApk(context, path, md5)) {
            new File(path).delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
