/*
 * Builds the path of the text file that logcat output is appended to, through one lazily created
 * shared instance. createLogFilePath roots the path at the external storage directory when it is
 * mounted, and otherwise at the app's private files directory. It then makes sure that directory
 * exists and appends the log name, a suffix from LogFileNameUtil and ".txt".
 */
package com.obbetia.qingke.module.Log.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogFileManager {

    private static LogFileManager instance = null;
    private String logDir = null;
    private String fileName = null;

    private LogFileManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LogFileManager getInstance() {
        if (instance == null) {
            synchronized (LogFileManager.class) {
                if (instance == null) {
                    instance = new LogFileManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each call overwrites fileName and logDir, so after it returns, logDir holds the full file
     * path rather than the directory.
     */
    public String createLogFilePath(Context context, String logName) {
        this.fileName = logName;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            logDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            //内置存储获得的路径
            logDir = context.getFilesDir().toString();
        }
        File f = new File(logDir);
        if (!f.exists()) {
            // mkdir creates only the last path element, and its result is not checked.
            f.mkdir();
        }
        // With logName "app" and a suffix S, this yields "<root>/appS.txt".
        logDir = logDir + File.separator + logName + LogFileNameUtil.getSuffix() + ".txt";

        return logDir;
    }
}
