/*
 * Shows the pack list and keeps it current. onCreate wires the list view and starts two background
 * jobs, storing the demo pack and loading a rewarded ad, and onResume rebuilds the adapter from
 * storage. Each rebuild starts a WhiteListCheckTask, which flags the packs WhatsApp already has on
 * the same objects the new adapter holds and then refreshes it. Both tasks hold the activity
 * weakly and do nothing once it is gone.
 */
package de.talrolor.stickyee;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.databinding.StickerPackListBinding;
import app.sticker.core.PersistenceManager;
import app.sticker.core.RewardAdFailedEvent;
import app.sticker.core.RewardAdLoadedEvent;
import app.stickers.ui.AddStickerPackAction;
import app.stickers.ui.PackListLayoutListener;
import app.stickers.ui.ShowRewardedAdAction;
import app.stickers.ui.StickerPackAdapter;
import app.stickers.ui.StickerPackLoader;
import de.stickyee.R;
import de.talrolor.stickyee.helper.EventTracker;
import app.stickers.ui.WhatsAppUtils;

/**
 * The launcher: lists the packs, then the rows to create a pack up to the unlocked number, then
 * locked rows that a rewarded ad unlocks.
 */
public class StickerPackListActivity extends AddStickerPackActivity implements StickerPackAdapter.OnPackClickListener {
    public PersistenceManager persistenceManager;
    public RewardedAd rewardedAd;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public StickerPackAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickerPackListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sticker_pack_list);
        setSupportActionBar(binding.toolbar);
        // Must be set before InitDefaultStickerPackTask runs, because its background step reads
        // this field.
        persistenceManager = new PersistenceManager(this);
        // recyclerView must exist before any showStickerPacks call, and both onResume and the
        // task's onPostExecute make one.
        recyclerView = findViewById(R.id.sticker_pack_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new PackListLayoutListener(this));
        // After each onCreate the list is therefore shown twice: once from onResume with what is
        // stored, and again when this task finishes.
        new InitDefaultStickerPackTask(this).execute();
        loadRewardedAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so created packs and newly unlocked rows show up.
        showStickerPacks();
    }

    public void showStickerPacks() {
        ArrayList<StickerPack> packs = StickerPackLoader.loadStickerPacks(this);
        // A new adapter each time, so the previous one and its whitelist results are dropped.
        adapter = new StickerPackAdapter(packs, this, persistenceManager, new AddStickerPackAction(this), new ShowRewardedAdAction(this));
        recyclerView.setAdapter(adapter);
        // toArray copies references, not packs, so flags set in the background show up in this
        // adapter's rows after notifyDataSetChanged.
        new WhiteListCheckTask(this).execute(packs.toArray(new StickerPack[0]));
    }

    @Override
    public void onPackSelected(StickerPack pack) {
        // A tapped pack's identifier and name go to the inherited add flow.
        addStickerPackToWhatsApp(pack.identifier, pack.name);
    }

    public void addStickerPack(boolean animated) {
        new AddStickerPackAction(this).invoke(animated);
    }

    public void showRewardedAd() {
        new ShowRewardedAdAction(this).invoke();
    }

    public void loadRewardedAd() {
        RewardedAd.load(this, getString(R.string.ad_mob_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                EventTracker.trackEvent(new RewardAdLoadedEvent());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Cleared on failure, so an ad loaded earlier is not kept after a later load
                // fails.
                rewardedAd = null;
                EventTracker.trackEvent(new RewardAdFailedEvent(loadAdError.getMessage()));
            }
        });
    }

    /**
     * Stores the demo pack in the background on first start, then shows the list again.
     */
    public static final class InitDefaultStickerPackTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference, so a task that outlives the activity does not keep it in memory; once
         * the reference is cleared, both steps skip their work.
         */
        public final WeakReference<StickerPackListActivity> activityRef;

        public InitDefaultStickerPackTask(StickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Void doInBackground(Void... params) {
            StickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    // Runs off the main thread; an interruption is swallowed and the list is still
                    // shown afterwards.
                    activity.persistenceManager.initDefaultStickerPack();
                } catch (InterruptedException ignored) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            StickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                activity.showStickerPacks();
            }
        }
    }

    /**
     * Asks WhatsApp in the background which packs it already has; their add buttons are hidden.
     */
    public static final class WhiteListCheckTask extends AsyncTask<StickerPack, Void, Boolean> {
        public final WeakReference<StickerPackListActivity> activityRef;

        public WhiteListCheckTask(StickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPack... packs) {
            StickerPackListActivity activity = activityRef.get();
            if (activity == null) {
                // false tells onPostExecute not to refresh.
                return false;
            }
            for (StickerPack pack : packs) {
                // Each pack is checked against WhatsApp and then WhatsApp Business, and the result
                // is written onto the pack itself rather than returned.
                pack.setIsWhitelisted(WhatsAppUtils.isWhitelisted(activity, pack.identifier));
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean checked) {
            StickerPackListActivity activity = activityRef.get();
            if (activity != null && checked) {
                // Refreshes whichever adapter is current, which may be newer than the one this
                // check started with.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
