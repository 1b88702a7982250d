// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no package
// registry here serves. No network: a shown ad reports shown, then dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
