// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// The SDK's billing calls (the name is the SDK's). The stand-in answers unpaid: authentication does
// nothing, there are no products and no purchases, a consume has nothing to consume and there are no
// subscriptions to manage. setInfo keeps the purchase info for BillingActivity_.
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

public class dvwaa_2 {
    static final String TAG = "dvwaa_2";

    static int billingType;
    static String packageName;
    static String productId;
    static String productType;
    static String developerPayload;

    public static void doAuthActions(Activity activity) {
        Log.d(TAG, "auth (stand-in: nothing to authenticate)");
    }

    public static void setInfo(int type, String packageName, String productId, String productType, String developerPayload) {
        dvwaa_2.billingType = type;
        dvwaa_2.packageName = packageName;
        dvwaa_2.productId = productId;
        dvwaa_2.productType = productType;
        dvwaa_2.developerPayload = developerPayload;
    }

    public static ArrayList<SkuDetail> getSkuDetails(Activity activity, String packageName) {
        Log.d(TAG, "SKU details of " + packageName + " (stand-in: none)");
        return new ArrayList<SkuDetail>();
    }

    public static ArrayList<SkuDetail> getPurchases(Activity activity, String packageName) {
        Log.d(TAG, "purchases of " + packageName + " (stand-in: none)");
        return new ArrayList<SkuDetail>();
    }

    public static void consumePurchase(Activity activity, String packageName, String title, String productId) {
        Log.d(TAG, "consume " + productId + " (stand-in: nothing to consume)");
    }

    public static void manageSubscriptions(Activity activity) {
        Log.d(TAG, "manage subscriptions (stand-in: no subscriptions)");
    }
}
