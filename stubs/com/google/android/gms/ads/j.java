/* Stand-in for Google Mobile Ads' interstitial as WatchVideo names it: never loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }
}
