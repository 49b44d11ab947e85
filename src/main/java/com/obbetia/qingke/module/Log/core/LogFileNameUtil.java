/*
 * Builds the date suffix for log file names, from the device's current local date.
 */
package com.obbetia.qingke.module.Log.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileNameUtil {

    /**
     * The date part of a log file name, so each day gets its own file, e.g. "_2016-05-20".
     */
    public static String getSuffix() {
        // A new formatter on each call means no SimpleDateFormat is shared between threads.
        return "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
