package app.stickers.ui;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.sticker.core.RewardAdFailedEvent;

import de.talrolor.stickyee.StickerPackListActivity;
import de.talrolor.stickyee.helper.EventTracker;

/**
 * Shows the preloaded rewarded ad if there is one. In both branches it then starts loading the
 * next ad.
 */
public final class ShowRewardedAdAction extends g9.g_2 implements f9.a_2 {
   @Override
   public final Object e() {
      StickerPackListActivity activity = (StickerPackListActivity) this.w_2;
      RewardedAd ad = activity.rewardedAd;
      if (ad != null) {
         // The callback is set before show so a failure to display is still tracked.
         ad.setFullScreenContentCallback(new AdCallback());
         RewardedAd currentAd = activity.rewardedAd;
         if (currentAd != null) {
            currentAd.show(activity, new RewardListener(activity));
         }

         // A rewarded ad is shown only once. Clearing the field stops another tap from reusing it
         // while the next one loads.
         activity.rewardedAd = null;
         activity.loadRewardedAd();
      } else {
         // With no ad ready, the tap only logs the failure and retries loading; no reward is
         // granted.
         Object[] args = new Object[0];
         ka.a_2.c.c("Ads: Error loading:", args);
         EventTracker.trackEvent(new RewardAdFailedEvent("Loading failed"));
         activity.loadRewardedAd();
      }

      return u8.e_2.a;
   }

   public ShowRewardedAdAction(Object receiver) {
      super(0, receiver, StickerPackListActivity.class, "showRewardedAd", "showRewardedAd()V");
   }
}
