// A plain local stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads is not served
// here): initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
