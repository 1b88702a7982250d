/*
 * Reports rewarded ad display failures to the event tracker. Dismissal and successful display are
 * ignored.
 */
package app.stickers.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.sticker.core.RewardAdFailedEvent;

import de.talrolor.stickyee.helper.EventTracker;

public final class AdCallback extends FullScreenContentCallback {
   @Override
   public final void onAdDismissedFullScreenContent() {
   }

   /**
    * Builds the event text from the error's message and numeric code, then hands the error on to
    * the base callback.
    */
   @Override
   public final void onAdFailedToShowFullScreenContent(AdError p0) {
      EventTracker.trackEvent(new RewardAdFailedEvent("Ad failed to show: " + p0.getMessage() + ", code: " + p0.getCode()));
      super.onAdFailedToShowFullScreenContent(p0);
   }

   @Override
   public final void onAdShowedFullScreenContent() {
   }
}
