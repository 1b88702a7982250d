/*
 * Asks a messaging app, through an ENABLE_STICKER_PACK intent, to add a sticker pack served by
 * this app's content provider, and then reacts to the answer. addStickerPackToWhatsApp checks
 * which of the two target packages are installed and already hold the pack, then either opens a
 * chooser or targets one package, in both cases under request code ADD_PACK. onActivityResult
 * treats a cancel with a validation_error extra as a tracked error and a cancel with no data as a
 * reason to show UpdateWhatsAppDialog. Any other result counts as success, which tracks the add
 * and requests an in-app Play review through manager.
 */
package de.talrolor.stickyee;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.stickers.ui.DismissClickListener;
import app.stickers.ui.WhatsAppLinkClickListener;
import app.stickers.ui.WhatsAppUtils;

import app.sticker.core.GenericErrorEvent;
import app.sticker.core.StickerPackAddedEvent;
import app.sticker.core.StickerPackToWhatsAppErrorEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import de.talrolor.stickyee.helper.EventTracker;
import de.stickyee.R;

import timber.log.Timber;

public abstract class AddStickerPackActivity extends BaseActivity {
    /**
     * Request code shared by both launch paths; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int ADD_PACK = 200;
    private static final String TAG = "AddStickerPackActivity";
    /**
     * Filled by the load callback started in onCreate; it is null while loading is unfinished and
     * set to null again when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate, recreated in onResume and used by the review methods.
     */
    public ReviewManager manager;

    /**
     * Receives the outcome of the review request. On success it starts the review flow. On failure
     * it reads the task's exception, then tracks and logs its message.
     */
    private void onPlayReviewResult(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> launchReviewTask = this.manager.launchReviewFlow(this, reviewInfo);
            launchReviewTask.addOnCompleteListener(AddStickerPackActivity::ignoreReviewResult);
        } else {
            Throwable exception = task.getException();
            String message = exception.getMessage();
            EventTracker.trackEvent(new GenericErrorEvent(message));
            Timber.e(message);
        }
    }

    /**
     * Builds the enable intent from the identifier and name the caller passes, plus a fixed
     * provider authority, so the pack must be served by that provider.
     */
    private Intent createIntentToAddStickerPack(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "de.stickyee.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Completion listener for the launched review flow; it does nothing, so the flow's outcome is
     * not acted on.
     */
    private static void ignoreReviewResult(Task<Void> task) {
    }

    /**
     * Used when neither package holds the pack, so the user picks the app; if no app handles the
     * intent, the update prompt is shown instead of crashing.
     */
    private void launchIntentToAddPackToChooser(String identifier, String stickerPackName) {
        Intent intent = createIntentToAddStickerPack(identifier, stickerPackName);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setPackage limits delivery to the one package that still lacks the pack.
     */
    private void launchIntentToAddPackToSpecificPackage(String identifier, String stickerPackName, String whatsAppPackage) {
        Intent intent = createIntentToAddStickerPack(identifier, stickerPackName);
        intent.setPackage(whatsAppPackage);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    private void requestPlayStoreReview() {
        // Uses whichever manager onCreate or the most recent onResume created.
        Task<ReviewInfo> reviewRequest = manager.requestReviewFlow();
        Timber.d("Review requested");
        // The result is delivered to onPlayReviewResult on the main thread.
        reviewRequest.addOnCompleteListener(this::onPlayReviewResult);
    }

    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        try {
            // When neither package is installed, the user gets the prompt and the method stops
            // before any lookup.
            if (!WhatsAppUtils.isInstalled(getPackageManager(), "com.whatsapp") && !WhatsAppUtils.isInstalled(getPackageManager(), "com.whatsapp.w4b")) {
                Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            // Example: a pack already in com.whatsapp only gives true and false, so the third
            // branch targets com.whatsapp.w4b; a pack in both packages reaches the final prompt
            // because there is nothing left to add.
            boolean addedToWhatsApp = WhatsAppUtils.isStickerPackAdded(this, identifier, "com.whatsapp");
            boolean addedToWhatsAppBusiness = WhatsAppUtils.isStickerPackAdded(this, identifier, "com.whatsapp.w4b");
            if (!(addedToWhatsApp || addedToWhatsAppBusiness)) {
                launchIntentToAddPackToChooser(identifier, stickerPackName);
            } else if (!addedToWhatsApp) {
                launchIntentToAddPackToSpecificPackage(identifier, stickerPackName, "com.whatsapp");
            } else if (!addedToWhatsAppBusiness) {
                launchIntentToAddPackToSpecificPackage(identifier, stickerPackName, "com.whatsapp.w4b");
            } else {
                Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "error adding sticker pack to WhatsApp", e);
            EventTracker.trackEvent(new StickerPackToWhatsAppErrorEvent(e.getMessage()));
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            // A cancel that has data but no validation_error extra is neither tracked nor shown.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        EventTracker.trackEvent(new StickerPackToWhatsAppErrorEvent(validationError));
                        Log.e(TAG, "Validation failed:" + validationError);
                    }
                } else {
                    new UpdateWhatsAppDialog().show(getSupportFragmentManager(), "sticker_pack_not_added");
                }
            } else {
                EventTracker.trackEvent(new StickerPackAddedEvent());
                requestPlayStoreReview();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An add result can arrive before onResume, when the screen was made anew meanwhile.
        manager = ReviewManagerFactory.create(this);
        // The ad loads in the background, and its callback may run after this method returns.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_mob_id_added_to_whatsapp), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }

            @Override
            public final void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the review manager on each resume from the application context, falling back to
        // the activity when that context is null.
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            applicationContext = this;
        }
        manager = ReviewManagerFactory.create(applicationContext);
    }

    /**
     * Shown after a cancel without data; it offers an OK button and a neutral button whose
     * listener receives this fragment.
     */
    public static final class UpdateWhatsAppDialog extends DialogFragment {
        public static final int DEFAULT_VALUE = 0;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
            final WhatsAppLinkClickListener listener = new WhatsAppLinkClickListener(this);
            builder.setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, listener);
            return builder.create();
        }

        /**
         * Opens storeUrl only in the Play Store app package; if that app is not there, a toast
         * says the store cannot be found.
         */
        public final void openPlayStore(String storeUrl) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(storeUrl));
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }
}
