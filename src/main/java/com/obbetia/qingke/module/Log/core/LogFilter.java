/*
 * Decides whether a logcat line carries a tag marker of the form "/tag||", as written by Logger,
 * by cutting text around the first "/" and the first "||" and running a case-insensitive contains
 * on it.
 */
package com.obbetia.qingke.module.Log.core;

import java.util.Iterator;
import java.util.List;

public class LogFilter {

    /**
     * For "E/qk||msg", "/" is at 1 and "||" at 4, so substring(0, 4) is "E/qk". That contains
     * "qk", which gives true. Both markers must sit after index 0.
     */
    public static boolean matchesTag(String line, String tagFilter) {
        int barsIndex = line.indexOf("||");
        int slashIndex = line.indexOf("/");//从这里开始采集关键字
        if (barsIndex > 0 && slashIndex > 0) {
            if (line.substring(slashIndex - 1, barsIndex).toLowerCase().contains(tagFilter.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * An empty string in tagFilters matches any line that passes the index checks, because
     * contains("") is true.
     */
    public static boolean matchesAnyTag(String line, List<String> tagFilters) {

        if (line.indexOf("||") > 0 && line.indexOf("/") > 0) {
            System.out.print(line.indexOf("||"));
            // Only the text before the first "||" is searched. Within it, only the part before its
            // first "/" is compared, so for "E/qk||" that part is "E".
            String filterTag = line.substring(0, line.indexOf("||"));
            if (filterTag.indexOf("/") > 0) {
                System.out.print(line.indexOf("||"));
                for (String tagFilter : tagFilters) {
                    if (filterTag.substring(0, filterTag.indexOf("/")).toLowerCase().contains(tagFilter.toLowerCase())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
