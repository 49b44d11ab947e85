package com.obbetia.qingke.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;
import com.c.a.b.f.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every bitmap delivered on a successful load so that a() can recycle them all at once.
 */
public class BitmapCollector implements a_2 {  
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();  
  
    public void a(String imageUri, View view) {  
  
    }  
  
    public void a(String imageUri, View view, b failReason) {  
  
    }  
  
    public void a(String imageUri, View view, Bitmap loadedImage) {  
        bitmaps.add(loadedImage);  
    }  
  
    public void b(String imageUri, View view) {  
  
    }  
      
    /**
     * Recycles the bitmaps but keeps them in the list. Later calls skip entries that are already
     * recycled.
     */
    public void a() {  
        if (bitmaps == null || bitmaps.size() <= 0)  
            return;  
        for (Bitmap entry : bitmaps) {  
        	if(entry ==null || entry.isRecycled())
        		continue;
        	entry.recycle();
        }  
    }  
}
