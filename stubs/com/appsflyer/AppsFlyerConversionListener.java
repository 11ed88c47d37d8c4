/*
 * Stand-in for AppsFlyer's conversion listener (AppsFlyer, an ad-attribution service, is not
 * rebuilt): the four answers AppsFlyerLib can give about where an install came from.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
