/*
 * Drives the pack details screen under Robolectric by opening it as a user would: it taps the
 * pack's row in the launcher list, then clicks menu items, remove buttons and add cells in the
 * sticker grid. Most tests first store a static pack with identifier "mine" and name "Mine", whose
 * sticker files are copied from the demo assets. Afterwards they check stored packs, files on
 * disk, the unlock-count preference and tracked events. Launching, looper idling, reading list
 * titles and checking events reuse PackListTest's static helpers, and each state-changing action
 * is followed by idle() before anything is checked.
 */
package de.talrolor.stickyee;

import static de.talrolor.stickyee.PackListTest.idle;
import static de.talrolor.stickyee.PackListTest.launch;
import static de.talrolor.stickyee.PackListTest.listedNames;
import static de.talrolor.stickyee.PackListTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.sticker.core.PersistenceManager;
import app.stickers.ui.AddViewHolder;
import app.stickers.ui.PackViewHolder;
import app.stickers.ui.PreviewViewHolder;
import app.stickers.ui.StickerFile;
import de.stickyee.R;
import de.talrolor.stickyee.activities.GetEmoteActivity;
import de.talrolor.stickyee.activities.SelectFileActivity;

/** The details screen of a pack (grid, edit mode, remove, delete, add-emote chooser), opened from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PackDetailsTest {
    /**
     * The application every helper here uses, so packs, files and preferences written by the test
     * are the ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runBackgroundTasksInline() {
        // Same executor override PackListTest uses, so the background parts of loading, removing
        // and deleting finish synchronously and an idle() afterwards is enough to see their
        // effects.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void demoPackShowsItsStickersInAsManyColumnsAsFit() {
        RecyclerView grid = open("BetterTTV").findViewById(R.id.sticker_list);
        // The column count is the grid's width in pixels divided by one cell's size, using integer
        // division: a 1000 px grid with 64 px cells gives 15 columns, and the spare 40 px are left
        // over.
        int cell = context.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertEquals(grid.getWidth() / cell, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // the demo pack's 16 stickers fill all 15 cells
        for (int i = 0; i < 15; i++) {
            assertTrue(grid.findViewHolderForAdapterPosition(i) instanceof PreviewViewHolder);
        }
    }

    @Test
    public void stickersAreFollowedByAddCells() throws Exception {
        // With two stickers, positions 0 and 1 hold previews and every later checked position up
        // to 14 is an add cell.
        storePack(2);
        RecyclerView grid = open("Mine").findViewById(R.id.sticker_list);
        assertTrue(grid.findViewHolderForAdapterPosition(1) instanceof PreviewViewHolder);
        for (int i = 2; i < 15; i++) {
            assertTrue(grid.findViewHolderForAdapterPosition(i) instanceof AddViewHolder);
        }
    }

    @Test
    public void editMenuTogglesTheRemoveButtons() throws Exception {
        storePack(3);
        StickerPackDetailsActivity details = open("Mine");
        // Remove buttons start hidden. The edit action shows them on the preview cells (first and
        // last checked), and a second click hides them again.
        assertEquals(View.GONE, removeButton(details, 2).getVisibility());
        shadowOf(details).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, removeButton(details, 0).getVisibility());
        assertEquals(View.VISIBLE, removeButton(details, 2).getVisibility());
        shadowOf(details).clickMenuItem(R.id.action_edit);
        assertEquals(View.GONE, removeButton(details, 2).getVisibility());
    }

    @Test
    public void removingAStickerDeletesItsFilesAndSavesThePackWithTheRest() throws Exception {
        storePack(3);
        StickerPackDetailsActivity details = open("Mine");
        shadowOf(details).clickMenuItem(R.id.action_edit);
        // Position 0 holds sticker 1.webp, so removing it must delete both its .webp and its .gif
        // copy while sticker 2's files stay.
        removeButton(details, 0).performClick();
        // Lets the removal's posted work run before storage and disk are checked.
        idle();
        PersistenceManager files = new PersistenceManager(context);
        assertFalse(files.getStickerFile("1.webp", "mine").exists());
        assertFalse(files.getStickerFile("1.gif", "mine").exists());
        assertTrue(files.getStickerFile("2.webp", "mine").exists());
        // Reads back storage, not the screen: the saved pack now lists only 2.webp and 3.webp, in
        // their old order.
        assertEquals(Arrays.asList("2.webp", "3.webp"), storedStickers("mine"));
        assertTrue(tracked("emote_removed"));
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        // With two stickers left, position 1 is still a preview and position 2 turns into an add
        // cell.
        assertTrue(grid.findViewHolderForAdapterPosition(1) instanceof PreviewViewHolder);
        assertTrue(grid.findViewHolderForAdapterPosition(2) instanceof AddViewHolder);
    }

    @Test
    public void deletingAPackRemovesItFromStorageDiskAndListAndLowersTheUnlockCount() throws Exception {
        storePack(3);
        // Starts from three unlocked slots so the expected drop to two is visible.
        unlocked().edit().putInt("UNLOCKED_PACK_NUMBER", 3).apply();
        StickerPackDetailsActivity details = open("Mine");
        confirmDelete(details);
        assertTrue(details.isFinishing());
        assertTrue(tracked("sticker_pack_deleted"));
        assertNull(storedStickers("mine"));
        // Sticker files live in a subdirectory named after the pack identifier under the app's
        // private "emotes" directory, and deleting the pack removes that subdirectory.
        assertFalse(new File(context.getDir("emotes", 0), "mine").exists());
        assertEquals(2, unlocked().getInt("UNLOCKED_PACK_NUMBER", 1));
        // A fresh launch lists only the demo pack, so the deleted pack is gone from the list too.
        assertEquals(Arrays.asList("BetterTTV"), listedNames(launch().recyclerView));
    }

    @Test
    public void deletingAPackStoredAgainUnderItsNameWithAnotherIdentifierRemovesTheStoredOne() throws Exception {
        storePack(3);
        StickerPackDetailsActivity details = open("Mine");
        // Stores a second pack named "Mine" under identifier "newer" after the screen has opened.
        // The assert below expects the delete to remove this entry, not only the one the screen
        // was opened with.
        new PersistenceManager(context).savePack(new StickerPack("newer", "Mine", "Me", "sticker_tray_icon.png", "", "", "", "", "1", false, false));
        confirmDelete(details);
        assertNull(storedStickers("newer"));
    }

    @Test
    public void deletingKeepsAnUnlockCountOfTwoOrLess() throws Exception {
        storePack(3);
        confirmDelete(open("Mine"));
        // No count is stored before this delete, and afterwards it still reads 1 (stored or
        // fallback), so this delete leaves it at 1.
        assertEquals(1, unlocked().getInt("UNLOCKED_PACK_NUMBER", 1));
    }

    @Test
    public void addCellOpensTheChooserWhoseButtonsOpenThePickersForThisPackOrCancel() throws Exception {
        storePack(2);
        StickerPackDetailsActivity details = open("Mine");

        // Position 2 is the first add cell because the pack holds two stickers, which openChooser
        // depends on.
        Dialog chooser = openChooser(details);
        chooser.findViewById(R.id.bettertv_button).performClick();
        // Picking an emote source closes the chooser before the picker starts.
        assertFalse(chooser.isShowing());
        // Each assertStarted consumes the recorded intent, so the next check only sees what the
        // following click started.
        assertStarted(details, GetEmoteActivity.class);

        openChooser(details).findViewById(R.id.select_file_button).performClick();
        assertStarted(details, SelectFileActivity.class);

        chooser = openChooser(details);
        chooser.findViewById(R.id.cancel_button).performClick();
        assertFalse(chooser.isShowing());
        // Every earlier intent was consumed, so null here shows that cancel started nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** From the launcher, taps the row of the named pack and opens the details screen it starts. */
    private static StickerPackDetailsActivity open(String packName) {
        StickerPackListActivity list = launch();
        // The row is found by its title, so the pack must already be listed; listedNames only sees
        // rows that are laid out.
        int row = listedNames(list.recyclerView).indexOf(packName);
        ((PackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row)).containerView.performClick();
        // The click only records the intent in the shadow. Building the details activity from that
        // intent passes the same "sticker_pack" extra a real start would.
        Intent intent = shadowOf(list).getNextStartedActivity();
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        // Delivers the details screen's posted loading results before the grid is inspected.
        idle();
        return details;
    }

    private static View removeButton(StickerPackDetailsActivity details, int position) {
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so the
        // position has to be on screen in the tall configuration the class sets.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.remove_emote_button);
    }

    private static void confirmDelete(StickerPackDetailsActivity details) {
        // The delete action asks for confirmation in an AlertDialog; the positive button confirms,
        // and the idle lets the deletion's posted work finish.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Dialog openChooser(StickerPackDetailsActivity details) {
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        // Position 2 is an add cell only while the pack holds two stickers, which is why the
        // chooser test stores exactly two.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_add).performClick();
        idle();
        // Takes the most recently shown dialog as the chooser, so any dialog shown after it would
        // be picked instead.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    private static void assertStarted(StickerPackDetailsActivity details, Class<?> screen) {
        Intent started = shadowOf(details).getNextStartedActivity();
        // The picker must receive this pack, so both the started screen's class and the identifier
        // in its "sticker_pack" extra are checked.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals("mine", ((StickerPack) started.getParcelableExtra("sticker_pack")).identifier);
    }

    /** A static pack "Mine" holding demo emotes 1..count (.webp and .gif), as the emote pickers leave one. */
    private void storePack(int count) throws Exception {
        PersistenceManager files = new PersistenceManager(context);
        // The pack is saved before its files are written. Sticker i refers to i.webp, and a .gif
        // with the same number is copied beside it.
        StickerPack pack = new StickerPack("mine", "Mine", "Me", "sticker_tray_icon.png", "", "", "", "", "1", false, false);
        for (int i = 1; i <= count; i++) {
            pack.stickers.add(new StickerFile(i + ".webp", Arrays.asList("🚀")));
        }
        files.savePack(pack);
        for (int i = 1; i <= count; i++) {
            for (String type : new String[] {".webp", ".gif"}) {
                // Copies demo asset i with the same extension into the pack's storage. count
                // cannot exceed the numbered files in the assets' demo_pack folder, or open
                // throws.
                try (InputStream in = context.getAssets().open("demo_pack/" + i + type);
                     OutputStream out = new FileOutputStream(files.getStickerFile(i + type, "mine"))) {
                    in.transferTo(out);
                }
            }
        }
    }

    /** File names of the stored pack's stickers, null when no pack with this identifier is stored. */
    private List<String> storedStickers(String identifier) {
        // Loads a fresh container from storage on each call, so the result reflects what the
        // screen saved, not what it holds in memory.
        for (StickerPack pack : new PersistenceManager(context).loadContainer().getSticker_packs()) {
            if (pack.identifier.equals(identifier)) {
                List<String> names = new ArrayList<>();
                for (StickerFile sticker : pack.stickers) {
                    names.add(sticker.fileName);
                }
                return names;
            }
        }
        return null;
    }

    private SharedPreferences unlocked() {
        // The same preferences holding UNLOCKED_PACK_NUMBER that the app reads and changes.
        return new PersistenceManager(context).assetLoader.unlockedPackNumberSharedPreferences.getValue();
    }
}
