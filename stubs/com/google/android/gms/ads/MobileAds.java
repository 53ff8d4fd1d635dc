/*
 * Stand-in for the ad SDK's initialiser (ad services are not rebuilt): it keeps what it was
 * given and contacts no ad server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static Context context;
    public static String appId;

    public static void initialize(Context context, String appId) {
        MobileAds.context = context;
        MobileAds.appId = appId;
    }
}
