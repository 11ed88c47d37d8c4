/*
 * Part of the Google Play billing stand-in (see BillingClient): hears the outcome of a purchase;
 * purchases is null when nothing was bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
