/*
 * Collects each bitmap an image loader reports as finished, so a caller can register the collector
 * as the load listener and later free every collected bitmap with one recycleBitmaps call.
 */
package com.obbetia.qingke.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every bitmap delivered on a successful load so that recycleBitmaps() can recycle them all at once.
 */
public class BitmapCollector implements ImageLoadingListener {  
    /**
     * Filled only by onLoadingComplete and never cleared, so recycled bitmaps stay in the list.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();  
  
    public void onLoadingStarted(String imageUri, View view) {  
  
    }  
  
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {  
  
    }  
  
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
        bitmaps.add(loadedImage);  
    }  
  
    public void onLoadingCancelled(String imageUri, View view) {  
  
    }  
      
    /**
     * Skips null entries and bitmaps already recycled, so calling it twice does no harm.
     */
    public void recycleBitmaps() {  
        if (bitmaps == null || bitmaps.size() <= 0)  
            return;  
        for (Bitmap entry : bitmaps) {  
        	if(entry ==null || entry.isRecycled())
        		continue;
        	entry.recycle();
        }  
    }  
}
