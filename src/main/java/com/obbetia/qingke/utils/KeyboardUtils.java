/*
 * Hides the soft keyboard from the window that holds the given view.
 */
package com.obbetia.qingke.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public static Boolean hideKeyboard(Context context, View view){  
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   
        // Flag 0 sets no hide conditions; false also comes back when no input method service is
        // found.
        if (inputMethodManager != null)
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        else 
            return false;
    }  
}
