/*
 * Runs the SDK's process-wide setup through SDKHelper when the app process starts, then starts
 * AppsFlyer attribution, Facebook app events and Firebase. AppsFlyer gets a key read from manifest
 * meta-data and a customer user id derived from the Android id, and its conversion callbacks only
 * write to the log. Configuration changes go to SDKHelper after the framework has handled them.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;

import java.util.Map;

public class HCApplication extends Application{

    @Override
    public void onCreate(){
        super.onCreate();
        //初始化sdk
        SDKHelper.appOnCreate(this);
        initAppsFlyer();
        FacebookSdk.sdkInitialize(this);
        //记录用户激活App
        AppEventsLogger.activateApp(this);
        //启动firebase
        FirebaseApp.initializeApp(this);
    }
    //初始化AppsFlyer
    public void initAppsFlyer(){
        //“获取conversion data回调”监听
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            //onConversionDataSuccess -AppsFlyer的归因数据

            @Override
            public void onConversionDataSuccess(Map<String, Object> map){
                // Every attribution entry is only logged at error level under the tag "appsFlyer";
                // a null value prints as "null" and nothing else reads the map.
                for (String key : map.keySet()) {
                    Log.e("appsFlyer", "attribute: " + key + " = " + map.get(key));
                }
            }

            //onConversionDataFail -归因API的处理过程中出现任何错误时，都会调用该方法。

            //String error：出现的错误。

            @Override
            public void onConversionDataFail( String error ){
                Log.e("appsFlyer", "error getting conversion data: " + error);
            }

            //onAppOpenAttribution -返回应用打开时的归因参数
            @Override
            public void onAppOpenAttribution( Map<String, String> map ){
                for (String key : map.keySet()) {
                    Log.e("appsFlyer", "attribute: " + key + " = " + map.get(key));
                }
            }

            //onAttributionFailure -归因API的处理过程中出现任何错误时，都会调用该方法。

            //String error :出现的错误。

            @Override
            public void onAttributionFailure( String error){
                Log.e("appsFlyer", "error onAttributionFailure : " + error);
            }
        };
        //从manifest的meta-data读取AppsFlyer key
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // Stays null if the package lookup throws or the meta-data entry is absent.
        Object appsFlyerKey = null;
        // Any exception, including a failed package lookup, is swallowed, so a missing key never
        // stops startup.
        try {
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(getApplicationContext()
                            .getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Bundle.get returns an Object, so a value the manifest parses as a number is also
                // accepted and turned into text below.
                appsFlyerKey = applicationInfo.metaData.get("com.selvidor.sdk.appsflyerKey");
            }
        } catch (Exception e) {
        }
        // A missing key becomes an empty string rather than null, so init is still called with a
        // non-null key.
        String key = (appsFlyerKey == null ? new String() : appsFlyerKey).toString();
        //初始化
        AppsFlyerLib.getInstance().init(key, conversionDataListener, getApplicationContext());
        // The customer user id is AuthCodeUtil.MD52 applied to the Android id, so it contains no
        // raw device id.
        final String android_id = AuthCodeUtil.getAndroidId(this);
        final String CustomerUserId =  AuthCodeUtil.MD52(android_id);
        AppsFlyerLib.getInstance().setCustomerUserId(CustomerUserId);

        // Comes after init and setCustomerUserId, so the id is already set when tracking starts.
        AppsFlyerLib.getInstance().start(this);

    }
    @Override
    protected void attachBaseContext(Context base){
        // Only calls super; SDKHelper.appAttachBaseContext is not called from here.
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        SDKHelper.appOnConfigurationChanged(this, newConfig);
    }
}
