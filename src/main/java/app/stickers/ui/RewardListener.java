/*
 * Handles a user earning a rewarded ad's reward: it tracks an unlock event and raises the stored
 * count of unlocked packs by one.
 */
package app.stickers.ui;

import android.content.SharedPreferences;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.sticker.core.PersistenceManager;
import app.sticker.core.StickerPackUnlockedEvent;

import de.talrolor.stickyee.StickerPackListActivity;
import de.talrolor.stickyee.helper.EventTracker;

public final class RewardListener implements OnUserEarnedRewardListener {
    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
      EventTracker.trackEvent(new StickerPackUnlockedEvent());
      PersistenceManager persistenceManager = this.activity.persistenceManager;
      // Without a persistence manager the event is still tracked, but the count stays unchanged.
      if (persistenceManager != null) {
         Object preferences = persistenceManager.assetLoader.unlockedPackNumberSharedPreferences.getValue();
         // The count defaults to 1 when never written, so the first reward stores 2 and the next
         // one 3.
         int unlockedPackNumber = ((SharedPreferences) preferences).getInt("UNLOCKED_PACK_NUMBER", 1) + 1;
         // apply writes to disk asynchronously, while readers of the same SharedPreferences see
         // the new value at once.
         Object editablePreferences = persistenceManager.assetLoader.unlockedPackNumberSharedPreferences.getValue();
         ((SharedPreferences) editablePreferences).edit().putInt("UNLOCKED_PACK_NUMBER", unlockedPackNumber).apply();
      }

   }

    public final StickerPackListActivity activity;

   public RewardListener(StickerPackListActivity activity) {
      this.activity = activity;
   }
}
