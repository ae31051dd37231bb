// A plain local stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads is not served
// here): an empty view that layouts can hold where the banner would be. It loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
