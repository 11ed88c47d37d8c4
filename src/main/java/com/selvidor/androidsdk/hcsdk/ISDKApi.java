/*
 * Defines what a channel implementation must provide. SDKHelper holds one instance, taken from
 * SDKManager, and forwards the game's account, payment and official-site calls to it, along with
 * the host activity's lifecycle, permission and activity-result callbacks. initSdk comes first and
 * receives the SDKCallBack through which every later result is reported.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;

/**
 * 渠道实现该接口
 *
 */
public interface ISDKApi {

    void initSdk(Activity act, SDKCallBack callBack);

    void login();

    void logout();

    void quickLogout();

    void switchAccount();

    void exit();

    void pay(SDKPayParam sdkPayParam);

    /*游戏账号刷新
     * String type 账号刷新类型
     * Object p  角色信息
     * */
    void gameAccount(String type, Object p);

    /*
        是否存在官网支付
     */
    void isOfficialState();

    /*
        官网支付
     */
    void showOfficialWebsiteUrl();

    void onResume();

    void onPause();

    void onStart();

    void onRestart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

}
