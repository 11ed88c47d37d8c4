package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

/*
 * MResource: finds the SDK's resources by name in the host app's package, so the SDK's code
 * needs no R class of its own (layouts, ids, drawables, styles and the text of strings).
 */
public class MResource {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    /** The text of the string resource with that name ("" when there is none). */
    public static String getString(Context context, String name) {
        int id = getIdByName(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    private static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
