/*
 * Decides whether an upgrade APK can be installed from the cached upgrade directory or must be
 * downloaded, and starts UpgradeService when a download is needed. Background mode checks in order
 * that the file exists, that its version code matches and that its MD5 equals checkSum. It
 * installs on a full match and downloads otherwise. Interactive mode never downloads by itself. It
 * broadcasts "AlertDialogReceiver_first" so the user can choose, unless the cached file already
 * has the wanted version code.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.module.upgrade.downloader.FileStorage;
import com.obbetia.qingke.module.upgrade.download.ApkUtils;
import com.obbetia.qingke.module.upgrade.download.FileDigest;

import java.io.File;
import java.util.List;

public class UpgradeLauncher {

    private Context context;

    public UpgradeLauncher(Context context) {
        this.context = context;
    }

    public void downloadOrInstall(boolean isBackground, String fileName, int versionCode, String url, String
            checkSum, String content) {

        // A null or empty URL ends the call with no install, download or broadcast.
        if (url == null || url.equals(""))
            return;
        if (isBackground) {
            Log.e("dafs","is+1");
            List<File> apkFiles = FileStorage.listApkFiles(new File(FileStorage.getUpgradeDirectory(this.context)));
            // An empty directory listing, or a null one, goes straight to a download.
            if (apkFiles != null && apkFiles.size() > 0) {
                boolean contains = FileStorage.containsFile(apkFiles, fileName);
                if(contains){
                    Log.e("dafs","is+2");
                    String apkPath = FileStorage.getUpgradeDirectory(this.context) + File.separator + fileName;
                    // A cached file with a different version code is stale, so it is deleted
                    // before the download starts again.
                    if (versionCode == ApkUtils.getApkVersionCode(this.context, apkPath)) {
                        Log.e("dafs", "is+3");
                        // checkSum is tested first, so a null expected checksum never matches. A
                        // null result from computeMd5 also counts as a mismatch, and that path
                        // downloads again without deleting the file.
                        if (checkSum != null && checkSum.equals(FileDigest.computeMd5(new File(apkPath)))) {
                            ApkUtils.installApk(this.context, apkPath, checkSum);
                        } else {
                            this.startUpgradeService(url, isBackground, fileName, checkSum, content);
                        }
                    } else {
                        Log.e("dafs","is+4");
                        FileStorage.deleteFile(apkPath);
                        this.startUpgradeService(url, isBackground, fileName, checkSum, content);
                    }

                } else{
                    Log.e("dafs","is+5");
                    this.startUpgradeService(url, isBackground, fileName, checkSum, content);
                }
            } else {
                Log.e("dafs","is+5");
                this.startUpgradeService(url, isBackground, fileName, checkSum, content);
            }

        } else {
            List<File> apkFiles = FileStorage.listApkFiles(new File(FileStorage.getUpgradeDirectory(this.context)));
            boolean contains = FileStorage.containsFile(apkFiles, fileName);
            if (contains) {
                Log.e("dafs", "is+2");
                String apkPath = FileStorage.getUpgradeDirectory(this.context) + File.separator + fileName;
                try {
                    // A cached file that already has the wanted version ends the call silently,
                    // with no dialog and no install.
                    if (versionCode == ApkUtils.getApkVersionCode(this.context, apkPath)) {
                        return;
                    }
                } catch (Exception e) {
                    if (versionCode != 0) {
                        Intent in = new Intent();
                        in.setAction("AlertDialogReceiver_first");
                        in.putExtra("fileName", fileName);
                        in.putExtra("issuccess", true);
                        in.putExtra("checkSum", checkSum);
                        in.putExtra("content", content);
                        in.putExtra("url", url);
                        in.putExtra("newVc", versionCode);
                        context.sendBroadcast(in);
                    }
                    return;
                } catch (Throwable e) {
                    if (versionCode != 0) {
                        Intent in = new Intent();
                        in.setAction("AlertDialogReceiver_first");
                        in.putExtra("fileName", fileName);
                        in.putExtra("issuccess", true);
                        in.putExtra("checkSum", checkSum);
                        in.putExtra("content", content);
                        in.putExtra("url", url);
                        in.putExtra("newVc", versionCode);
                        context.sendBroadcast(in);
                    }
                    throw e;
                }
                // Reached when the cached file's version code differs, for example 12 wanted and
                // 11 cached. The user is asked, and unlike the background branch the old file is
                // not deleted here.
                Intent in = new Intent();
                in.setAction("AlertDialogReceiver_first");
                in.putExtra("fileName", fileName);
                in.putExtra("issuccess", true);
                in.putExtra("checkSum", checkSum);
                in.putExtra("content", content);
                in.putExtra("url", url);
                in.putExtra("newVc", versionCode);
                context.sendBroadcast(in);

            } else {
                Log.e("dafs", "is+5");
                //弹框询问需要下载再下载
                Intent in = new Intent();
                // These extras are the keys AlertDialogReceiver reads for the first-stage action.
                // newVc and url let ForceInstallClickListener call downloadOrInstall again, and
                // url lets RetryClickListener start the service.
                in.setAction("AlertDialogReceiver_first");
                in.putExtra("fileName", fileName);
                in.putExtra("issuccess", true);
                in.putExtra("checkSum", checkSum);
                in.putExtra("content", content);
                in.putExtra("url", url);
                in.putExtra("newVc", versionCode);
                context.sendBroadcast(in);
            }
        }

    }


    /**
     * Packs the download parameters under the keys UpgradeService.onStartCommand reads. Each call
     * leads to another onStartCommand, and each onStartCommand starts its own download thread.
     */
    public void startUpgradeService(String url, boolean isBackground, String fileName, String checkSum, String content) {
        Intent intent = new Intent(this.context, UpgradeService.class);
        intent.putExtra("downUrl", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("isBackground", isBackground);
        intent.putExtra("checksum", checkSum);
        intent.putExtra("content", content);
        context.startService(intent);
    }
}
