// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no package
// registry here serves. No network: a shown rewarded ad always grants its reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
