/* Stand-in for Google Mobile Ads, an ad service, not rebuilt: no ad network here, every load fails. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
