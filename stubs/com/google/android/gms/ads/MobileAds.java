// A plain local stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads is not served
// here): initialize only records that it was called and tells the listener, if any, at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(Collections::emptyMap);
        }
    }

    /** Whether initialize was called (a stand-in helper, not in the real API). */
    public static boolean isInitialized() {
        return initialized;
    }
}
