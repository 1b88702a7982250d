/*
 * Kotlin function reference to StickerPackListActivity.showRewardedAd. If an ad is loaded, it is
 * shown with AdCallback and RewardListener, then dropped, and the next one is loaded. Otherwise
 * the load failure is logged and tracked, and loading is retried.
 */
package app.stickers.ui;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.sticker.core.RewardAdFailedEvent;

import de.talrolor.stickyee.StickerPackListActivity;
import de.talrolor.stickyee.helper.EventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import timber.log.Timber;

public final class ShowRewardedAdAction extends FunctionReferenceImpl implements Function0 {
   @Override
   public final Object invoke() {
      StickerPackListActivity activity = (StickerPackListActivity) this.receiver;
      RewardedAd ad = activity.rewardedAd;
      if (ad != null) {
         ad.setFullScreenContentCallback(new AdCallback());
         RewardedAd currentAd = activity.rewardedAd;
         if (currentAd != null) {
            currentAd.show(activity, new RewardListener(activity));
         }

         // Clearing the ad right after show keeps the same ad from being shown again, and a fresh
         // one is requested for the next call.
         activity.rewardedAd = null;
         activity.loadRewardedAd();
      } else {
         Object[] args = new Object[0];
         Timber.e("Ads: Error loading:", args);
         EventTracker.trackEvent(new RewardAdFailedEvent("Loading failed"));
         activity.loadRewardedAd();
      }

      return Unit.INSTANCE;
   }

   public ShowRewardedAdAction(Object receiver) {
      // Arity 0 and the signature showRewardedAd()V identify the referenced method.
      super(0, receiver, StickerPackListActivity.class, "showRewardedAd", "showRewardedAd()V", 0);
   }
}
