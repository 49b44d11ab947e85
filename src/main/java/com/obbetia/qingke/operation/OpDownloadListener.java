/*
 * Handles the end of one image download whose target path is the final cache path plus ".tmp". On
 * success it writes a scaled copy under the final name and deletes the temporary file; on error it
 * only deletes the temporary file. In both cases it removes the final path from the manager's
 * downloading set, which lets isCached report the image and lets a later call retry the download.
 */
package com.obbetia.qingke.operation;

import android.util.Log;

import com.obbetia.qingke.utils.DownloadListener;
import com.obbetia.qingke.utils.ImageUtils;

import java.io.File;

class OpDownloadListener extends DownloadListener {
    final OperationManager manager;

    OpDownloadListener(OperationManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onComplete(String url, String filePath, int index, int count) {
        Log.d("OperationManager", url + " -> " + filePath);
        Log.d("OperationManager", "onComplete." + index + "/" + count);

        //保存成功后，裁剪下载好的图片。
        File file = new File(filePath);
        //处理.tmp 去掉.tmp格式。
        String dstName = filePath.substring(0, filePath.length() - 4);
        // Removing the last four characters turns ".../a.png.tmp" into ".../a.png", the same key
        // downloadImage put into the downloading set. The .tmp file is deleted only when scaling
        // reports success, so a failed scale leaves it on disk.
        boolean ret = ImageUtils.saveScaledBitmap(filePath, dstName);
        if (ret) {
            boolean delRet = file.delete();
            if (!delRet) { //裁剪完毕，再将.tmp原文件删除。
                Log.e("OperationManager", "delete FAIL!!!");
            }

        }

        // This runs even when scaling failed, so isCached then depends only on what is on disk at
        // the final path.
        manager.downloading.remove(dstName);
    }

    @Override
    public void onError(String url, String filePath, int index, String error) {
        Log.e("OperationManager", url + " -> " + filePath);
        Log.e("OperationManager", "onFail." + index + "/" + error);
        // 失败，删除临时文件
        File file = new File(filePath);
        boolean ret = file.delete();
        if (!ret) {
            Log.e("OperationManager", "delete FAIL!!!");
        }

        //去掉.tmp才是真正的文件名。
        String dstName = filePath.substring(0, filePath.length() - 4);
        //清除downloding状态
        manager.downloading.remove(dstName);
    }
}
