/*
 * Listener the game passes to SDKHelper.init. Each account, payment and official-site operation
 * reports either a success or a failure that carries an integer code and a message. init reports
 * its own success or failure through the same listener.
 */
package com.selvidor.androidsdk.hcsdk;

public interface SDKCallBack {

    void initSuccess(int code);

    void initFailed(int code, String msg);

    /**
     * @param userId   平台用户Id
     * @param nickName 平台用户昵称
     * @param token    用户凭证
     */
    void loginSuccess(String userId, String nickName, String token);

    void loginFailed(int code, String msg);

    /**
     * 无具体参数返回
     */
    void logoutSuccess();

    void logoutFailed(int code, String msg);

    void gameAccountSuccess();

    void gameAccountFailed(int code, String msg);

    void payFailed(int code, String msg);

    void paySuccess(String cpOrderId);

    /**
     * 无具体参数返回
     */
    void exit();

    /*
    判断存在官网支付
    */
    void officialSuccess(int flag);

    /*
    判断不存在官网支付
    */
    void officialFailed(int code, String msg);
}
