/* Stand-in for Google Mobile Ads' AdMob mediation adapter, named only as a class in an ad request. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
