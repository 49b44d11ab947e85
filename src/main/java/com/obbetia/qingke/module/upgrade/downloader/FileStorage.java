/*
 * Decides where upgrade packages live, and lists and removes them there. Both directory getters
 * resolve to the same folder, created on demand, so a package saved by the downloader can later be
 * found by listApkFiles.
 */
package com.obbetia.qingke.module.upgrade.downloader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 升级安装包的存放目录
 */
public class FileStorage {

    /**
     * 安装包目录：外部存储可用时在应用的外部文件目录下，否则在内部文件目录下
     */
    public static String getUpgradeDirectory(Context context) {
        File dir = context.getExternalFilesDir("upgrade");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "upgrade");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 下载保存的目录，与查找安装包的目录相同
     */
    public static String getStorageDir(Context context) {
        return getUpgradeDirectory(context);
    }

    /**
     * 目录下的所有.apk文件，目录不存在时为空列表
     */
    public static List<File> listApkFiles(File dir) {
        List<File> apkFiles = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files == null) {
            return apkFiles;
        }
        for (File file : files) {
            // Only regular files ending in lower-case .apk count; a folder named like a package is
            // skipped.
            if (file.isFile() && file.getName().endsWith(".apk")) {
                apkFiles.add(file);
            }
        }
        return apkFiles;
    }

    /**
     * Matches by exact file name only, not by path; an empty list gives false.
     */
    public static boolean containsFile(List<File> files, String fileName) {
        for (File file : files) {
            if (file.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file reports false without any attempt to delete it.
        return file.exists() && file.delete();
    }
}
