/*
 * The addresses of the platform server's endpoints, one method per endpoint Api calls. The base
 * address is the com.selvidor.sdk.server_url meta-data of the manifest; the event reports go to
 * logUrl, the log host that the init answer names (PreferenceUtil.saveSDKInitInfo sets it).
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class ApiServer {

    /**
     * The log host from the init answer; until init has answered, reports go to the base address.
     */
    public static String logUrl;

    private static String base() {
        return PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.server_url");
    }

    private static String log() {
        return TextUtils.isEmpty(logUrl) ? base() : logUrl;
    }

    public static String report() { return log() + "log/report"; }
    public static String reports() { return log() + "log/reports"; }
    public static String appInit() { return base() + "app/init"; }
    public static String appAudi() { return base() + "app/audit"; }
    public static String intercaption() { return base() + "app/intercaption"; }
    public static String crashMsg() { return base() + "app/crash"; }
    public static String login() { return base() + "user/login"; }
    public static String tokenLogin() { return base() + "user/token_login"; }
    public static String logout() { return base() + "user/logout"; }
    public static String affirmAccount() { return base() + "user/affirm"; }
    public static String accountCancel() { return base() + "user/cancel"; }
    public static String getCode() { return base() + "email/code"; }
    public static String getCodeUrl() { return base() + "email/code_unlogin"; }
    public static String bindEmail() { return base() + "email/bind"; }
    public static String updateEmail() { return base() + "email/update"; }
    public static String updataPwd() { return base() + "user/update_pwd"; }
    public static String findPwd() { return base() + "user/find_pwd"; }
    public static String feedback() { return base() + "feedback/submit"; }
    public static String getFeedBackState() { return base() + "feedback/state"; }
    public static String getGift() { return base() + "gift/list"; }
    public static String getGiftSwitch() { return base() + "gift/switch"; }
    public static String getPromotionGift() { return base() + "gift/promotion"; }
    public static String getNotices() { return base() + "notice/list"; }
    public static String getOfficial() { return base() + "pay/official"; }
    public static String getPay() { return base() + "pay/types"; }
    public static String order() { return base() + "pay/order"; }
    public static String orderStatus() { return base() + "pay/order_status"; }
    public static String getOrderState() { return base() + "pay/order_state"; }
    public static String getVerification() { return base() + "pay/verify"; }
    public static String getPayRecord() { return base() + "pay/records"; }
    public static String getPlatformPayRecord() { return base() + "pay/coin_records"; }
}
