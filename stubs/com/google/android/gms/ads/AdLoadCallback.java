// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no package
// registry here serves. No network: loads answer onAdLoaded on the main looper.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
