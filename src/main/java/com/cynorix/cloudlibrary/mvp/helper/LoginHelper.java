/*
 * Static accessors for the login flag and the stored id card in shared preferences. is_login reads
 * false until saveLoginStatus runs, and accountExitLoginStatus sets it back to false.
 */
package com.cynorix.cloudlibrary.mvp.helper;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;

public class LoginHelper {

    /**
     * 保存用户已登录初步完成资料验证
     */
    public static void saveLoginStatus() {
        SharePrefencesUtil.getInstance().setBoolean("is_login", true);
    }

    /**
     * 退出登录
     */
    public static void accountExitLoginStatus() {
        SharePrefencesUtil.getInstance().setBoolean("is_login", false);
    }

    /**
     * 用户是否已登录初步完成资料验证
     *
     * @return 用户是否登录
     */
    public static boolean isLoginStatus() {
        return SharePrefencesUtil.getInstance().getBoolean("is_login", false);
    }

    public static String getIdCard() {
        // Returns an empty string when no id card is stored; this class only reads the value.
        return SharePrefencesUtil.getInstance().getString("idCard", "");
    }

}
