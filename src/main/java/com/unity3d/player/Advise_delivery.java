/*
 * Callback interface with a single method that receives a payment data string on success.
 */
package com.unity3d.player;

interface Advise_delivery {
    public void onSuccess(String paydata);
}
