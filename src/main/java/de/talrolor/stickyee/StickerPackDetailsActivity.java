/*
 * Shows one sticker pack's stickers in a grid and lets the user add the pack to WhatsApp, toggle
 * an edit mode, add emotes or delete the pack. The pack arrives as a parcelable extra in onCreate.
 * Each onResume reloads it by identifier, hands it to the adapter and starts WhiteListCheckTask,
 * whose result switches between the add button and the already-added text. onPause cancels that
 * task. The grid's column count follows the list width through a global layout listener. Deleting
 * rewrites the pack container stored in SharedPreferences, deletes the pack's emote files and
 * lowers the stored unlocked-pack count.
 */
package de.talrolor.stickyee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.core.PersistenceManager;
import app.sticker.core.StickerPackDeletedEvent;
import core.StickerPackUtil;
import app.stickers.ui.DetailsOrDismissClickListener;
import app.stickers.ui.StickerAdapter;
import app.stickers.ui.StickerPackLoader;
import app.stickers.ui.WhatsAppUtils;

import de.talrolor.stickyee.activities.GetEmoteActivity;
import de.talrolor.stickyee.activities.SelectFileActivity;
import de.talrolor.stickyee.helper.EventTracker;
import de.talrolor.stickyee.models.StickerPackContainer;
import de.stickyee.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class StickerPackDetailsActivity extends AddStickerPackActivity {
    /**
     * Intent extra keys; of these, this class itself reads and writes only
     * EXTRA_STICKER_PACK_DATA, holding a parcelable StickerPack.
     */
    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public static final String EXTRA_STICKER_PACK_TRAY_ICON = "sticker_pack_tray_icon";
    public static final String EXTRA_STICKER_PACK_EMAIL = "sticker_pack_email";
    public static final String EXTRA_STICKER_PACK_WEBSITE = "sticker_pack_website";
    public static final String EXTRA_STICKER_PACK_PRIVACY_POLICY = "sticker_pack_privacy_policy";
    public static final String EXTRA_STICKER_PACK_LICENSE_AGREEMENT = "sticker_pack_license_agreement";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerAdapter stickerPreviewAdapter;
    /**
     * Current span count; it starts at 0, so a first layout giving 0 columns leaves the span at
     * the 1 set in onCreate.
     */
    private int numColumns;
    private View addButton;
    private View alreadyAddedText;
    private StickerPack stickerPack;
    /**
     * Check started on each onResume and cancelled in onPause.
     */
    private WhiteListCheckTask whiteListCheckAsyncTask;
    /**
     * Passed to the adapter together with this activity; the edit menu item flips it.
     */
    private final MutableLiveData<Boolean> editEmoteMode = new MutableLiveData<>(false);

    private final StickerPackUtil util = new StickerPackUtil();

    /**
     * Runs on every global layout of the list. Columns are the list width divided by the sticker
     * image size in pixels, e.g. 1080 / 240 gives 4, with integer division dropping the remainder;
     * setNumColumns ignores an unchanged count.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener pageLayoutListener = () -> {
        int width = recyclerView.getWidth();

        setNumColumns(width / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        // Read first, since the add-button listener and the toolbar title use it.
        stickerPack = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // Starts with one column; the layout listener replaces the span once the list's width is
        // known.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.sticker_list);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (recyclerView != null) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(pageLayoutListener);
            }
        }

        if (addButton != null) {
            // A null pack or sticker list counts as 0 stickers. A pack of 2 gets the too-few
            // dialog, while a pack of 3 is added by identifier and name.
            addButton.setOnClickListener(v -> {
                int stickerCount = stickerPack != null && stickerPack.stickers != null ? stickerPack.stickers.size() : 0;
                if (stickerCount <= 2) {
                    displayTooFewStickersDialog();
                } else {
                    addStickerPackToWhatsApp(Objects.requireNonNull(stickerPack).identifier, stickerPack.name);
                }
            });
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(stickerPack.name);
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);

        // The AddEmoteAction bound to this activity lets the adapter open the add-emote dialog
        // through addEmote; the adapter's pack is set later, in onResume.
        stickerPreviewAdapter = new StickerAdapter(layoutInflater, imageSize, new PersistenceManager(this), new AddEmoteAction(this), editEmoteMode, this);
        if (recyclerView != null) {
            recyclerView.setAdapter(stickerPreviewAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_sticker_pack_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Flips edit mode; a null value stays null rather than being toggled.
            case R.id.action_edit:
                final Boolean isEditMode = this.editEmoteMode.getValue();
                this.editEmoteMode.setValue(isEditMode != null ? (!isEditMode) : null);
                break;
            case R.id.action_delete: this.displayRemoveStickerPackDialog();
                break;
        }

        // Both handled items still go on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * On OK, removes the current pack from the stored container, deletes the files in its emote
     * folder, saves the container, lowers the unlocked-pack count and closes the screen; Cancel
     * only dismisses.
     */
    private void displayRemoveStickerPackDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        dialog.setCancelable(true);
        dialog.setTitle(this.getString(R.string.remove_sticker_dialog_title));
        dialog.setMessage(this.getString(R.string.remove_sticker_pack));
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
            final PersistenceManager persistenceManager = new PersistenceManager(this);
            final StickerPack pack = this.stickerPack;

            // The event is tracked before any data changes, so it is sent even when no stored pack
            // matches.
            EventTracker.trackEvent(new StickerPackDeletedEvent(pack.name, pack.identifier));

            final SharedPreferences.Editor editor = persistenceManager.sharedPreferences.edit();
            final StickerPackContainer container = persistenceManager.loadContainer();
            // The pack to delete is found by name, as savePack stores packs, and so is the entry
            // removed below.
            final StickerPack packToDelete = container.getSticker_packs().stream().filter(candidate -> Objects.equals(candidate.name, pack.name)).findFirst().orElse(null);

            if (packToDelete != null) {
                // Index of the first pack with the same name, which packToDelete shows exists
                int packIndex = -1;
                int index = 0;
                for (final StickerPack candidate : container.getSticker_packs()) {
                    if (Objects.equals(candidate.name, pack.name)) {
                        packIndex = index;
                        break;
                    }
                    index++;
                }
                container.getSticker_packs().remove(packIndex);

                // Emote files sit in the app-private "emotes" directory, in a subfolder named
                // after the pack identifier rather than its name.
                final File emote_dir = new File(persistenceManager.context.getDir("emotes", Context.MODE_PRIVATE), pack.identifier);

                // Deletes the files of the pack's emote folder
                final Iterator<File> files = new app.filetree.FileTreeWalk(emote_dir).new FileIterator();
                while (files.hasNext()) {
                    files.next().delete();
                }
            }

            // The container is written back whether or not a pack was removed; apply saves it
            // asynchronously.
            final String containerJson = persistenceManager.serializer.toJson(container);
            editor.putString(persistenceManager.containerKey, containerJson);
            editor.apply();

            final SharedPreferences sharedPref = (SharedPreferences) persistenceManager.packUnlocks.unlockedPackNumberSharedPreferences.getValue();
            // Defaults to 1 when no count is stored.
            int unlockedPackNumber = sharedPref.getInt("UNLOCKED_PACK_NUMBER", 1);

            // One pack fewer is unlocked, unless there are two or fewer
            unlockedPackNumber = unlockedPackNumber > 2 ? unlockedPackNumber - 1 : unlockedPackNumber;

            ((SharedPreferences) persistenceManager.packUnlocks.unlockedPackNumberSharedPreferences.getValue()).edit().putInt("UNLOCKED_PACK_NUMBER", unlockedPackNumber).apply();

            // Closes this screen, since its pack is gone.
            this.finish();
        });
        dialog.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());

        dialog.create().show();
    }

    /**
     * Shown by the add button when the pack has fewer than three stickers; OK only dismisses.
     */
    private void displayTooFewStickersDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        dialog.setCancelable(true);
        dialog.setTitle(this.getString(R.string.sticker_count_too_low_dialog_title));
        dialog.setMessage(this.getString(R.string.sticker_count_too_low_dialog_text));
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {

                dialogInterface.dismiss();
         });

        dialog.create().show();
    }

    /**
     * Only a changed count resets the span and rebinds every adapter item, so repeated layouts
     * with the same width do no work.
     */
    private void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (stickerPreviewAdapter != null) {
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps AsyncTask from calling onPostExecute, so the add UI isn't updated for a
        // paused screen.
        if (this.whiteListCheckAsyncTask != null && !this.whiteListCheckAsyncTask.isCancelled()) {
            this.whiteListCheckAsyncTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Packs are reloaded on every resume, so the pack shown reflects the stored state each
        // time the screen returns.
        Iterable<StickerPack> stickerPacks = StickerPackLoader.loadStickerPacks(this);
        if (stickerPack != null) {
            final String identifier = stickerPack.identifier;

            // First loaded pack with the same identifier
            StickerPack loadedPack = null;
            for (final StickerPack candidate : stickerPacks) {
                if (Objects.equals(candidate.identifier, identifier)) {
                    loadedPack = candidate;
                    break;
                }
            }
            // If no loaded pack has the identifier, onResume throws NoSuchElementException.
            if (loadedPack == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            stickerPack = loadedPack;

            if (stickerPreviewAdapter != null) {
                // The adapter reads the pack from this field, so the field is reassigned and every
                // item rebound.
                stickerPreviewAdapter.stickerPack = stickerPack;
                stickerPreviewAdapter.notifyDataSetChanged();
            }

            // A fresh check is started per resume, since the previous one was cancelled in
            // onPause.
            this.whiteListCheckAsyncTask = new WhiteListCheckTask(this);
            this.whiteListCheckAsyncTask.execute(this.stickerPack);
        }
    }

    /**
     * Reached through the AddEmoteAction that the adapter holds.
     */
    final void addEmote() {
        showAddEmoteDialog();
    }

    /**
     * Builds a dialog with three controls: a cancel button, the bettertv_button handled by
     * DetailsOrDismissClickListener, and a file-select button that hands the current pack to
     * SelectFileActivity.
     */
    private void showAddEmoteDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View root = getLayoutInflater().inflate(R.layout.fragment_add_emote_selection, null);

        dialogBuilder.setView(root);

        final AlertDialog dialog = dialogBuilder.create();

        // The transparent background is set only when the dialog has a window.
        if (dialog.getWindow() != null) {

            final ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);

            dialog.getWindow().setBackgroundDrawable(transparentBackground);
        }

        final ImageButton cancelButton = root.findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener((v) -> dialog.dismiss());
        final Button betterTvButton = root.findViewById(R.id.bettertv_button);

        betterTvButton.setOnClickListener(new DetailsOrDismissClickListener(this, 0, dialog));

        final Button selectFileButton = root.findViewById(R.id.select_file_button);

        // Dismisses the dialog, then starts the activity with the current pack under the same
        // extra key that onCreate reads.
        selectFileButton.setOnClickListener(v -> {
            final Intent getNewEmoteActivity = new Intent(this, SelectFileActivity.class);

            getNewEmoteActivity.putExtra(EXTRA_STICKER_PACK_DATA, this.stickerPack);

            dialog.dismiss();

            this.startActivity(getNewEmoteActivity);
        });

        dialog.show();
    }

    /**
     * Does for GetEmoteActivity what the select-file button does: passes the activity's current
     * pack, dismisses the given dialog, then starts the activity; v is not used.
     */
    public static void openGetEmote(StickerPackDetailsActivity activity, AlertDialog dialog, View v) {
        final Intent getNewEmoteActivity = new Intent(activity, GetEmoteActivity.class);

        getNewEmoteActivity.putExtra(EXTRA_STICKER_PACK_DATA, activity.stickerPack);

        dialog.dismiss();

        activity.startActivity(getNewEmoteActivity);
    }

    /**
     * Checks off the main thread whether the pack is whitelisted and updates the add UI. It holds
     * the activity weakly, so a pending task doesn't keep a closed activity alive.
     */
    public static final class WhiteListCheckTask extends AsyncTask<StickerPack, Void, Boolean> {
        public final WeakReference<StickerPackDetailsActivity> activityRef;

        public WhiteListCheckTask(final StickerPackDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final Boolean doInBackground(final StickerPack... params) {
            // Only the first argument is used; onResume passes exactly one.
            final StickerPack stickerPack = params[0];
            final StickerPackDetailsActivity activity = activityRef.get();

            // A collected activity yields false, and onPostExecute then finds no activity either.
            if (activity == null) {
                return false;
            }

            // A null pack or identifier is checked as the identifier "0".
            final String identifier = stickerPack != null ? stickerPack.identifier : null;

            return WhatsAppUtils.isWhitelisted(activity,
                            identifier == null
                                    ? "0"
                                    : identifier);
        }

        @Override
        public final void onPostExecute(final Boolean isWhitelisted) {
            final StickerPackDetailsActivity activity = activityRef.get();

            if (activity != null) {
                activity.updateAddUI(isWhitelisted);
            }
        }
    }

    /**
     * A whitelisted pack hides the add button and shows the already-added text; otherwise the
     * reverse, with focus cleared from the button.
     */
    private void updateAddUI(boolean isWhitelisted) {
        if (isWhitelisted) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.clearFocus();
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /**
     * Single instance of a nested class that declares no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {}
}
