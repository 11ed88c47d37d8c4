/*
 * Builds the common request parameter set as a map. It holds the auth token, the AppsFlyer UID, a
 * client id from manifest metadata, OS and app details, device identifiers and the network type.
 * Each new instance reads the current values, so a fresh map carries the latest token and time.
 */
package com.selvidor.androidsdk.hcsdk.framework;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
        // Requires SDKManager to hold an activity, which becomes the context for the AppsFlyer,
        // package and device lookups.
        this(SDKManager.getInstance().getActivity());
    }

    public ParamMap(Context context) {

        // Any exception stops the filling and is only logged, so the caller still gets the map
        // with whatever entries were put before the failure.
        try {
            //auth-token
            String token = PreferenceUtil.getInstance().getToken();

            /**
             * 生成AppsFlyer的UID，没有生成时先生成
             */
            String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

            /**
             * 原始头部信息
             */
            put("token", token);
            put("afid", appsFlyerUID);
            put("client-id", PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.client_id"));
            put("os-ver", AuthCodeUtil.getSystemVersion());
            put("lang", AuthCodeUtil.getAppLang());
            //当前时间秒级时间戳
            put("time", AuthCodeUtil.getUnixTimestamp());
            put("os", Constants.OS);
            // These two entries are fixed literals, not read from the build or the device.
            put("btime", "2025-10-14 10:21:42");
            put("sdk-ver", "17.0");
            put("bundle", context.getPackageName());
            //puid
            put("puid", PreferenceUtil.getInstance().getPuid());
            //版本号
            put("package-version", AuthCodeUtil.getAppVersionCode(context));
            //在原头部中
            put("android-id", AuthCodeUtil.getAndroidId(context));
            put("model", AuthCodeUtil.getPhoneModel());
            put("imei", AuthCodeUtil.getIMEI(context));
            put("oaid", SDKHelper.getOaid());
            //net
            put("net", AuthCodeUtil.getNetworkType(context));
        } catch (Exception e) {
            Log.e("XYL", e.getMessage());
        }
    }

}
