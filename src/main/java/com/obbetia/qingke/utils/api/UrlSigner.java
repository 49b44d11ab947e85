/*
 * Turns alternating key/value arrays into query strings. appendParams only concatenates pairs onto
 * a URL. signUrl and signUrlWithSecret first join every key and value with no separators, then
 * hash that text plus a fixed salt (LoginConstants.APP_KEY or SERVICE_KEY) with HashUtils.md5Hex,
 * lowercase the result and append it as a final sign pair, so the pair order in the array decides
 * the signature.
 */
package com.obbetia.qingke.utils.api;

import java.util.Locale;

import com.obbetia.qingke.constants.LoginConstants;

public class UrlSigner {


    /**
     * 追加参数，非签名接口使用
     */
    public static String appendParams(String url, Object... params) {

        // A null url becomes an empty string, so even the early return below yields a non-null
        // string.
        url = url == null?"":url;

        //如果不满足追加条件，直接返回
        if(params == null || params.length < 2) {
            return url;
        }

        //是否检测到参数符
        boolean hasPairs = false;
        int index = 0;
        index = url.indexOf("?");
        StringBuilder builder = new StringBuilder(url);
        if(index < 0) { //未检测到参数符
            builder.append("?");
        }else {
            //检测到参数符，且不是最后一个字符
            if (index < url.length() - 1) {
                hasPairs = true;
            }
        }
        index = 0;

        //开始遍历自定义参数
        while( index + 1 < params.length) {
            // An odd trailing element is skipped by the loop condition, and a null element makes
            // toString throw.
            String key = params[index].toString();
            String value = params[index + 1].toString();

            if(hasPairs) {// 如果已经存在键值对
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            index += 2;
            hasPairs = true;
        }
        return builder.toString();
    }

    /**
     * 签名接口使用，参数两两为健-值对
     */
    public static String signUrl(String url, Object[] params) {
        String query = buildSignedQuery(params);
        // buildSignedQuery never returns null, so the query is always appended; a url containing
        // "?" anywhere but at the end gets a second one.
        if(query != null) {
            if(url.endsWith("?")){
                url = url + query;
            }else {
                url += "?" + query;
            }
        }
        return url;
    }

    private static String buildSignedQuery(Object[] params) {
        StringBuilder signSource = new StringBuilder();
        StringBuilder query = new StringBuilder();
        int index = 0;
        int length = params.length;

        while (index + 1 < length) {
            String key = params[index].toString();
            String value = params[index + 1].toString();
            signSource.append(key + value);
            index += 2;
        }
        // For {"a","1","b","2"}, this hashes "a1b2" followed by APP_KEY, and the query becomes
        // "a=1&b=2&sign=<hash>". With no pairs, only "sign=<hash>" is returned.
        String sign = HashUtils.md5Hex(signSource.toString() + LoginConstants.APP_KEY).toLowerCase(Locale.getDefault());
        for(int i = 0; i + 1 < length; i += 2) {
            String key = params[i].toString();
            String value = params[i + 1].toString();
            query.append(key + "=" + value + "&");
        }

        query.append("sign=" + sign);
        return query.toString();
    }


    public static String signUrlWithSecret(String url, Object[] params) {
        String query = buildSignedQueryWithSecret(params);
        if(query != null) {
            if(url.endsWith("?")){
                url = url + query;
            }else {
                url += "?" + query;
            }
        }
        return url;
    }

    private static String buildSignedQueryWithSecret(Object[] params) {
        StringBuilder signSource = new StringBuilder();
        StringBuilder query = new StringBuilder();
        int index = 0;
        int length = params.length;

        while (index + 1 < length) {
            String key = params[index].toString();
            String value = params[index + 1].toString();
            signSource.append(key + value);
            index += 2;
        }
        // Identical to buildSignedQuery except that the salt is SERVICE_KEY.
        String sign = HashUtils.md5Hex(signSource.toString() + LoginConstants.SERVICE_KEY).toLowerCase(Locale.getDefault());
        for(int i = 0; i + 1 < length; i += 2) {
            String key = params[i].toString();
            String value = params[i + 1].toString();
            query.append(key + "=" + value + "&");
        }

        query.append("sign=" + sign);
        return query.toString();
    }
}
