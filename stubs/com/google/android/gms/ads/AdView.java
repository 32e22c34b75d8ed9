// Stand-in for the ads SDK, which is not served: it sends nothing and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, this makes no check that the size and unit id were set.
     */
    public void loadAd(AdRequest request) {
    }
}
