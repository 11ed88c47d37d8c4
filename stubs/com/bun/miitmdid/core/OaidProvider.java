/*
 * Stand-in for the OAID SDK's identifier look-up (the phone makers' advertising-id service, not
 * rebuilt). It answers with one anonymous id per install, made on the first look-up and kept in
 * the app's preferences.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidProvider {

    public static synchronized String getOAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("miitmdid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}
