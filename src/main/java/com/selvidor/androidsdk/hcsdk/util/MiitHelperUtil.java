/*
 * Asks the OAID SDK for the device's anonymous advertising id and hands it to an AppIdsUpdater.
 * Made with the updater; getDeviceIds does the look-up and answers through it.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import com.bun.miitmdid.core.OaidProvider;

public class MiitHelperUtil {

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelperUtil(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String oaid = OaidProvider.getOAID(context);
        LOG.i("MiitHelperUtil", "oaid: " + oaid);
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
