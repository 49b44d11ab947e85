package com.obbetia.qingke.utils;

public class AvatarUrlUtils {
    /**
     * 为 QQ 登录用户指定其头像大小。其他用户会返回他们的原始头像。
     * @param orgUrl 原始头像的地址
     * @param size 要指定的 QQ 头像大小
     * @return 原始头像地址或带头像尺寸的指定地址
     */
    public static String withAvatarSize(String orgUrl, int size) {
        if (orgUrl == null || orgUrl.equals("")) {
            return "";
        }

        // For example, ".../qqapp/123/ABC/40" with size 100 becomes ".../qqapp/123/ABC/100". Null
        // or empty input gives "".
        if (orgUrl.contains("q.qlogo.cn/qqapp")) {
            // 用指定尺寸替换地址最后一段
            return orgUrl.substring(0, orgUrl.lastIndexOf('/') + 1) + size;
        } else {
            return orgUrl;
        }
    }

}
