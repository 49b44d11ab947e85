/*
 * Offers static logging calls that record the direct caller's class, method and line in a LogEntry
 * and send its text to android.util.Log. Nothing is printed unless enabled is true. The tagged
 * variants wrap the tag as "/tag||", the marker LogFilter looks for when LogcatReader filters
 * lines.
 */
package com.obbetia.qingke.module.Log.core;

import android.util.Log;

import com.obbetia.qingke.module.Log.entry.LogEntry;

public class Logger {

    /**
     * False by default, so every call is dropped until setEnabled(true).
     */
    public static boolean enabled = false;

    public static void error(String msg) {
        // Element 0 is this method and element 1 its direct caller. A wrapper placed around these
        // methods would record the wrapper instead.
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        String callerClazzName = elements[1].getClassName();
        String callerMethodName = elements[1].getMethodName();
        int callerLineNumber = elements[1].getLineNumber();


        LogEntry entry = new LogEntry();
        entry.setClassName(callerClazzName);
        entry.setMethodName(callerMethodName);
        entry.setLineNumber(callerLineNumber);
        entry.setMessage(msg);

        // An empty tag means this message carries no "/tag||" marker.
        printLog('e', "", entry.toString());
    }

    public static void errorTagged(String tag, String msg) {
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        String callerClazzName = elements[1].getClassName();
        String callerMethodName = elements[1].getMethodName();
        int callerLineNumber = elements[1].getLineNumber();

        LogEntry entry = new LogEntry();
        entry.setClassName(callerClazzName);
        entry.setMethodName(callerMethodName);
        entry.setLineNumber(callerLineNumber);
        entry.setMessage(msg);

        String logMessage = entry.toString();
        if (tag != null && tag.length() > 0) {
            // "qk" becomes "/qk||". A null or empty tag is passed on unchanged.
            tag = "/" + tag + "||";//加入筛选关键字的控制信息
        }
        printLog('e', tag, logMessage);
    }

    public static void debugTagged(String tag, String msg) {
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        String callerClazzName = elements[1].getClassName();
        String callerMethodName = elements[1].getMethodName();
        int callerLineNumber = elements[1].getLineNumber();

        LogEntry entry = new LogEntry();
        entry.setClassName(callerClazzName);
        entry.setMethodName(callerMethodName);
        entry.setLineNumber(callerLineNumber);
        entry.setMessage(msg);

        String logMessage = entry.toString();
        if (tag != null && tag.length() > 0) {
            tag = "/" + tag + "||";//加入筛选关键字的控制信息
        }
        printLog('d', tag, logMessage);
    }

    public static void printLog(char level, String tag, String msg) {

        if (!enabled) {
            return;
        }
        // A level character outside e, d, i, w and v logs nothing.
        switch (level) {
            case 'e':
                Log.e(tag, msg);
                break;
            case 'd':
                Log.d(tag, msg);
                break;
            case 'i':
                Log.i(tag, msg);
                break;
            case 'w':
                Log.w(tag, msg);
                break;
            case 'v':
                Log.v(tag, msg);
                break;
        }

    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
