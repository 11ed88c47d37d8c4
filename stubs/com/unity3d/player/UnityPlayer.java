/*
 * Stand-in for the Unity engine's player (the engine itself is a host program and is not rebuilt).
 * currentActivity is the activity the game runs in, set by whoever hosts the game; UnitySendMessage
 * would call a method on a game object's script, and here prints its three arguments and logs them
 * under the tag "UnityPlayer".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        System.out.println("UnitySendMessage: " + line);
        Log.i("UnityPlayer", line);
    }
}
