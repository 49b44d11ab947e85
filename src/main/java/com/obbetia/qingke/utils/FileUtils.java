/*
 * Helps with files the app writes or reads: saving bundled icons as PNGs for sharing, creating
 * unique cache files, turning Uris into paths and copying files. Icons go under the external files
 * folder and cache files under the external cache folder. Each falls back to internal storage when
 * external storage is unavailable, and both rely on MyApplication.getContext().
 */
package com.obbetia.qingke.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.obbetia.qingke.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** Cache file type: a JPEG image. */
	public static final int TYPE_IMAGE = 1;

	/**
	 * Writes the mipmap or drawable named name as a PNG to getIconPath(name), for share dialogs
	 * that need a file. A name with no such resource writes nothing.
	 */
	public static boolean saveIcon(Context context, String name) {
		// The mipmap folder is searched first, so a drawable with the same name is used only when
		// no such mipmap exists.
		int resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
		if (resId == 0) {
			resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		}
		if (resId == 0) {
			Log.e("FileUtils", "saveIcon. no resource " + name);
			return false;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return false;
		}
		File file = new File(getIconPath(name));
		// The icons folder is created first because FileOutputStream does not create missing
		// parent folders.
		file.getParentFile().mkdirs();
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(os);
		}
	}

	/**
	 * Where saveIcon puts the icon named name.
	 */
	public static String getIconPath(String name) {
		return new File(getBaseDir(), "icons/" + name + ".png").getAbsolutePath();
	}

	/**
	 * A new, empty file in the app's cache folder; type 1 (TYPE_IMAGE) gives a ".jpg" name.
	 */
	public static File getCacheFile(int type) {
		Context context = MyApplication.getContext();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		try {
			// createTempFile picks a unique name made of cache, random digits and the suffix, and
			// creates the empty file.
			return File.createTempFile("cache", type == TYPE_IMAGE ? ".jpg" : ".tmp", dir);
		} catch (IOException e) {
			e.printStackTrace();
			// If creation fails, a name based on the current time is returned, but that file is
			// not created.
			return new File(dir, "cache" + System.currentTimeMillis() + (type == TYPE_IMAGE ? ".jpg" : ".tmp"));
		}
	}

	public static Uri getCacheUri(int type) {
		return Uri.fromFile(getCacheFile(type));
	}

	/**
	 * The file path behind a file: or content: uri; null when it has none.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// The scheme test is case-sensitive here, so anything not exactly file goes to the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[4096];
			int len;
			// dst is overwritten if it exists, and the copy runs byte for byte in 4 KB chunks.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static File getBaseDir() {
		Context context = MyApplication.getContext();
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	/**
	 * Close errors are printed and never thrown, so they can't replace the result of the try
	 * block.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
