/*
 * Builds a new Universal-Image-Loader options object on every call. Both variants decode bitmaps
 * as RGB_565, which uses two bytes a pixel and has no alpha, and they differ only in whether a
 * placeholder drawable is set.
 */
package com.obbetia.qingke.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader display options: cached in memory and on disk.
 */
public class ImageOptions {

	/**
	 * Same caching and bitmap config as getOptions, but no placeholder images are set.
	 */
	public static DisplayImageOptions createDefaultOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * As createDefaultOptions, with placeholderResId shown while loading and for a missing or
	 * failed image.
	 */
	public static DisplayImageOptions getOptions(int placeholderResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderResId)
				.showImageForEmptyUri(placeholderResId)
				.showImageOnFail(placeholderResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
