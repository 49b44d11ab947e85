/*
 * Shrinks image files. compressImage re-encodes large files into a cache file at JPEG quality 50
 * and deletes the source. saveScaledBitmap decodes a source at a power-of-two sample size, chosen
 * by calculateInSampleSize to fit 720 by 1280, and writes it to a given path at quality 90. Both
 * methods read only the bounds first and then decode the pixels.
 */
package com.obbetia.qingke.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	
	//判断需要压缩的最小阈值，单位为字节
	public static int compressThreshold=800*1024;

	/**
	 * Needs options filled by a bounds-only decode. Example: a 4000 by 3000 image with a 720 by
	 * 1280 target gives halves of 2000 and 1500. At sample size 1 both halves exceed the target,
	 * so the size doubles to 2. Then 1500 / 2 = 750 is not above 1280, and the result is 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// 取原始宽高的一半
			final int heightRatio = height / 2;
			// Because the halves are compared, a sample size of 2 or more is chosen only when both
			// dimensions are roughly more than twice the target.
			final int widthRatio = width / 2;
			// 宽和高都仍大于目标宽高时将采样率加倍
			while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}


	/**
	 * Files of at least 200 KiB are re-encoded with a sample size of round(sqrt(size / 200 KiB)).
	 * For example, 800 KiB gives a ratio of 4 and a sample size of 2. Smaller files, and files
	 * that don't decode as an image, are returned as they are.
	 */
	public static File compressImage(Uri uri) {//压缩比例按照原大小的比率获取
		
		String srcPath = uri.getPath();  
		File srcFile = new File(srcPath);
		//如果图片超过200k,则进行压缩
		long  size = srcFile.length();
		if(size>=200*1024){
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			//开始读入图片，此时只需要获得图片的宽高而不把图片加载到内存中
			newOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, newOpts);
			int h = newOpts.outHeight;
			int w = newOpts.outWidth;
	        //以下计算缩放比
	        double tmpSize = size/(200.f*1024);
	        double be = Math.sqrt(tmpSize);
	        
	        newOpts.outHeight =  (int)(h/be);
	        newOpts.outWidth = (int)(w/be);
	        newOpts.inSampleSize = (int)(0.5+be);//设置缩放比例
	        
	        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
			newOpts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
			if (bitmap == null) {
				return srcFile;
			}
			FileOutputStream os;
			File dstFile = FileUtils.getCacheFile(FileUtils.TYPE_IMAGE);
			try {
				os = new FileOutputStream(dstFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
				os.close();
				if(!bitmap.isRecycled()){
					bitmap.recycle();
				}else{
					File copyFile = FileUtils.getCacheFile(FileUtils.TYPE_IMAGE);
					FileUtils.copyFile(dstFile, copyFile);
					dstFile = copyFile;
				}
				// After a successful write the source file is deleted, so the caller's original no
				// longer exists once a compressed copy is returned.
				srcFile = new File(srcPath);
				if(srcFile.exists()){
					srcFile.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// On a write error a File for the source path is returned instead.
				dstFile = new File(srcPath);
			}
			 return dstFile;
		}
		return srcFile;
	}


    /**
     * @param src              源文件
     * @param target           压缩后的文件
     * @return                 whether is success
     */
    public static boolean saveScaledBitmap(String src, String target) {
        // Returns false when the source doesn't decode or the write throws; an existing target
        // file is overwritten.
        boolean success = false;
        int maxW = 720;
        int maxH = 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = calculateInSampleSize(options,maxW, maxH);
        options.inJustDecodeBounds =false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap != null) {
            File file = new File(target);
            FileOutputStream os;
            try {
                os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return success;
    }
}
