/*
 * Starts the Google Mobile Ads SDK through one static call.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {
    public static void initializeAds(Context context) {
        // No completion listener is passed, so readiness is never reported.
        MobileAds.initialize(context);
    }
}
