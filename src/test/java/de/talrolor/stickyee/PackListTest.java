/*
 * Exercises the launcher list under Robolectric. It covers the rows shown for the stored packs and
 * unlock count, the demo pack created on first start, the create-pack dialog, unlocking a slot
 * through a rewarded ad, recovery from a broken sticker or store, and the content provider. Tests
 * act through row view holders, the dialog fragment or the content resolver. They then check
 * storage through a fresh PersistenceManager, the unlock-count preference and lines logged under
 * the EventTracker tag. The static helpers at the bottom are shared with PackDetailsTest.
 */
package de.talrolor.stickyee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.sticker.core.CreateStickerPackDialog;
import app.sticker.core.PersistenceManager;
import app.stickers.ui.AddPackViewHolder;
import app.stickers.ui.PackViewHolder;
import app.stickers.ui.StickerFile;
import app.stickers.ui.UnlockViewHolder;
import de.stickyee.R;

/** The pack list (launcher), the demo pack, creating a pack, unlocking a slot, the content provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PackListTest {
    /**
     * Static so the static helpers, which PackDetailsTest also imports, can reach the application
     * without an instance.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's AsyncTasks (demo pack, "already added" check) run inline; their results arrive on the next idle. */
    @Before
    public void runBackgroundTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listShowsPacksThenCreateRowsUpToTheUnlockedNumberThenLockedRows() throws Exception {
        // One stored pack plus the demo pack that launching adds, with three slots unlocked.
        storePack("mine", "Mine", 3);
        unlocked().edit().putInt("UNLOCKED_PACK_NUMBER", 3).apply();
        RecyclerView rows = launch().recyclerView;
        // With two packs and a count of 3, the list shows two create rows. With only the demo pack
        // and no stored count (as in the tests below), it shows one create row at position 1
        // before the locked rows.
        Class<?>[] expected = {PackViewHolder.class, PackViewHolder.class, AddPackViewHolder.class, AddPackViewHolder.class,
                UnlockViewHolder.class, UnlockViewHolder.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rows.findViewHolderForAdapterPosition(i).getClass());
        }
        // Mine is listed before BetterTTV because it was stored before the launch added the demo
        // pack; titles appear in the order the packs were stored.
        assertEquals(Arrays.asList("Mine", "BetterTTV"), listedNames(rows));
    }

    @Test
    public void firstStartCreatesTheDemoPackFromTheAssets() {
        RecyclerView rows = launch().recyclerView;
        // On a fresh start the demo pack is the only pack, so it is row 0.
        PackViewHolder demo = (PackViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals("BetterTTV", demo.title.getText().toString());
        assertEquals("Stickyee", demo.publisher.getText().toString());
        // Checks storage as well as the screen: the demo pack is stored as animated with 16
        // stickers, and the .gif beside the last sticker exists.
        StickerPack stored = storedPack("demo_pack");
        assertTrue(stored.animatedStickerPack);
        assertEquals(16, stored.stickers.size());
        assertEquals("16.webp", stored.stickers.get(15).fileName);
        assertTrue(new PersistenceManager(context()).getStickerFile("16.gif", "demo_pack").exists());
    }

    @Test
    public void packRowOpensItsDetails() {
        StickerPackListActivity list = launch();
        ((PackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).containerView.performClick();
        // Only the intent is recorded, and its "sticker_pack" extra carries the pack whose row was
        // tapped.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("demo_pack", ((StickerPack) details.getParcelableExtra("sticker_pack")).identifier);
    }

    @Test
    public void createRowsOpenTheDialogForAStaticOrAnAnimatedPack() {
        StickerPackListActivity list = launch();
        // Position 1 is the single create row when only the demo pack exists. It has one container
        // for a static pack and one for an animated pack.
        AddPackViewHolder create = (AddPackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1);
        create.normalContainer.performClick();
        assertFalse(openDialog(list).animated);
        // The first dialog is dismissed and its removal idled through so that the next lookup by
        // tag finds the dialog opened by the second click.
        openDialog(list).dismiss();
        idle();
        create.animatedContainer.performClick();
        assertTrue(openDialog(list).animated);
    }

    @Test
    public void createDialogWithBothFieldsSavesThePackAndOpensItsDetails() {
        // Kept as a controller so the test can pause and resume the list afterwards.
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class).setup();
        StickerPackListActivity list = controller.get();
        idle();
        ((AddPackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1)).animatedContainer.performClick();
        CreateStickerPackDialog dialog = openDialog(list);
        type(dialog, R.id.stickerSetNameEditText, "Mine");
        type(dialog, R.id.stickerSetAuthorEditText, "Me");
        // The yes button saves the pack, starts the details screen with it and removes the dialog
        // fragment.
        dialog.getDialog().findViewById(R.id.yesButton).performClick();
        idle();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The new pack's identifier is not known in advance, so it is taken from the started
        // intent and looked up in storage.
        StickerPack created = details.getParcelableExtra("sticker_pack");
        StickerPack stored = storedPack(created.identifier);
        assertEquals("Mine", stored.name);
        assertEquals("Me", stored.publisher);
        assertTrue(stored.animatedStickerPack);
        assertNull(list.getSupportFragmentManager().findFragmentByTag("CreateStickerDialog"));
        // back on the list, the new (still empty) pack is listed
        controller.pause().resume();
        idle();
        // The new pack was stored after the demo pack, so it is listed second.
        assertEquals(Arrays.asList("BetterTTV", "Mine"), listedNames(list.recyclerView));
    }

    @Test
    public void createDialogShowsPleaseEnterUnderAnEmptyField() {
        StickerPackListActivity list = launch();
        ((AddPackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1)).normalContainer.performClick();
        CreateStickerPackDialog dialog = openDialog(list);
        type(dialog, R.id.stickerSetAuthorEditText, "Me");
        // Only the author is filled, so submitting leaves the error on the name layout and none on
        // the author layout.
        dialog.getDialog().findViewById(R.id.yesButton).performClick();
        assertEquals("Please enter", error(dialog, R.id.stickerSetNameInputLayout));
        assertNull(error(dialog, R.id.stickerSetAuthorInputLayout));
        type(dialog, R.id.stickerSetNameEditText, "Mine");
        // Filling the name and clearing the author moves the error, so each submit sets or clears
        // every field's error afresh.
        type(dialog, R.id.stickerSetAuthorEditText, "");
        dialog.getDialog().findViewById(R.id.yesButton).performClick();
        assertNull(error(dialog, R.id.stickerSetNameInputLayout));
        assertEquals("Please enter", error(dialog, R.id.stickerSetAuthorInputLayout));
        // Storage still holds only the demo pack and nothing was started, so neither failed submit
        // saved or opened a pack.
        assertEquals(1, new PersistenceManager(context()).loadContainer().getSticker_packs().size());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void rewardOfALockedRowUnlocksOneMoreCreateRow() {
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class).setup();
        StickerPackListActivity list = controller.get();
        idle();
        // A loaded ad is in place after launch and idle, and the unlock button relies on it.
        assertNotNull(list.rewardedAd);
        ((UnlockViewHolder) list.recyclerView.findViewHolderForAdapterPosition(2)).unlockButton.performClick();
        // The count rises from 1 to 2 at once, before any idle, and the unlock is tracked.
        assertEquals(2, unlocked().getInt("UNLOCKED_PACK_NUMBER", 1));
        assertTrue(tracked("sticker_pack_unlocked"));
        // the full-screen ad covered the list; back on it, one more create row shows
        controller.pause().resume();
        idle();
        // After resume the list is rebuilt with the new count: position 2 is now a create row and
        // the locked rows start at 3.
        assertTrue(list.recyclerView.findViewHolderForAdapterPosition(2) instanceof AddPackViewHolder);
        assertTrue(list.recyclerView.findViewHolderForAdapterPosition(3) instanceof UnlockViewHolder);
    }

    @Test
    public void lockedRowWithNoAdReadyRecordsTheFailureAndLoadsAgain() {
        StickerPackListActivity list = launch();
        // Clears the loaded ad so that no ad is ready when the button is clicked.
        list.rewardedAd = null;
        ((UnlockViewHolder) list.recyclerView.findViewHolderForAdapterPosition(2)).unlockButton.performClick();
        // The failure is logged with its reason, and tracked() matches by prefix, so any further
        // text on that log line does not matter.
        assertTrue(tracked("reward_ad_failed {reason=Loading failed}"));
        assertEquals(1, unlocked().getInt("UNLOCKED_PACK_NUMBER", 1));
        idle();
        // Idling lets the new load finish, so an ad is ready again.
        assertNotNull(list.rewardedAd);
    }

    @Test
    public void providerServesThePacksTheStickersAndTheFiles() throws Exception {
        // Launching first stores the demo pack, the only pack the provider can then report.
        launch();
        ContentResolver resolver = context().getContentResolver();
        Uri base = Uri.parse("content://de.stickyee.stickercontentprovider");
        try (Cursor packs = resolver.query(StickerContentProvider.PACKS_URI, null, null, null, null)) {
            assertTrue(packs.moveToFirst());
            assertEquals("BetterTTV", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            // The animated flag is served as a number column, with 1 for true.
            assertEquals(1, packs.getShort(packs.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        // metadata/<identifier> returns one row, for that pack alone.
        try (Cursor pack = resolver.query(Uri.withAppendedPath(base, "metadata/demo_pack"), null, null, null, null)) {
            assertEquals(1, pack.getCount());
        }
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/demo_pack"), null, null, null, null)) {
            assertEquals(16, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("1.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("🚀", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/demo_pack/1.webp"))) {
            File stored = new PersistenceManager(context()).getStickerFile("1.webp", "demo_pack");
            assertArrayEquals(Files.readAllBytes(stored.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void unreadableStickerDropsOnlyThatSticker() throws Exception {
        storePack("mine", "Mine", 3);
        // Opening and closing the stream truncates 2.webp to zero bytes, which loading then cannot
        // read.
        new FileOutputStream(new PersistenceManager(context()).getStickerFile("2.webp", "mine")).close();
        StickerPackListActivity list = launch();
        // The pack itself survives the bad sticker and is still listed.
        assertEquals(Arrays.asList("Mine", "BetterTTV"), listedNames(list.recyclerView));
        List<String> left = new ArrayList<>();
        for (StickerFile sticker : storedPack("mine").stickers) {
            left.add(sticker.fileName);
        }
        // Storage is rewritten without sticker 2, and stickers 1 and 3 keep their order.
        assertEquals(Arrays.asList("1.webp", "3.webp"), left);
        assertTrue(tracked("sticker_loading_error"));
    }

    @Test
    public void unreadableStoreIsReportedAndTheDemoPackIsStoredAgain() {
        // Stores text that is not a valid container under the store's key, so loading cannot parse
        // it.
        context().getSharedPreferences("STICKER_PACKS_PREFERENCES", 0).edit().putString("STICKER_PACK_CONTAINER_KEY", "{broken").apply();
        StickerPackListActivity list = launch();
        assertTrue(tracked("sticker_parsing_error"));
        // After the parsing error the store holds the demo pack again, and nothing else is listed.
        assertEquals(Arrays.asList("BetterTTV"), listedNames(list.recyclerView));
    }

    /** Starts the app at its launcher, as the start command does. */
    static StickerPackListActivity launch() {
        // setup() takes the activity through create, start, resume and layout; the idle then
        // delivers results of work posted during startup.
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        idle();
        return list;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including results posted by the inline
        // AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> listedNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Only rows laid out on screen have a view holder. Positions not laid out give null
            // and are skipped like create and locked rows, so a title lower than the tall screen
            // reaches would be missed.
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row instanceof PackViewHolder) {
                names.add(((PackViewHolder) row).title.getText().toString());
            }
        }
        return names;
    }

    /** A static pack holding demo emotes 1..count (.webp and .gif), as the emote pickers leave one. */
    static void storePack(String identifier, String name, int count) throws Exception {
        PersistenceManager files = new PersistenceManager(context());
        // Same layout as PackDetailsTest's storePack, but with a chosen identifier and name. The
        // identifier is also passed to getStickerFile, which decides where the copies go.
        StickerPack pack = new StickerPack(identifier, name, "Me", "sticker_tray_icon.png", "", "", "", "", "1", false, false);
        for (int i = 1; i <= count; i++) {
            pack.stickers.add(new StickerFile(i + ".webp", Arrays.asList("🚀")));
        }
        files.savePack(pack);
        for (int i = 1; i <= count; i++) {
            for (String type : new String[] {".webp", ".gif"}) {
                try (InputStream in = context().getAssets().open("demo_pack/" + i + type);
                     OutputStream out = new FileOutputStream(files.getStickerFile(i + type, identifier))) {
                    in.transferTo(out);
                }
            }
        }
    }

    static StickerPack storedPack(String identifier) {
        // Loads a fresh container on each call and returns the first pack with the identifier, or
        // null if none is stored.
        for (StickerPack pack : new PersistenceManager(context()).loadContainer().getSticker_packs()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /** True when EventTracker recorded an event whose log line starts with the text. */
    static boolean tracked(String event) {
        // ShadowLog keeps every log call made during the test, so "reward_ad_failed
        // {reason=Loading failed}" matches a line that carries more text after it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences unlocked() {
        // The same preferences holding UNLOCKED_PACK_NUMBER that the list reads and the unlock
        // flow raises.
        return new PersistenceManager(context()).assetLoader.unlockedPackNumberSharedPreferences.getValue();
    }

    private static CreateStickerPackDialog openDialog(StickerPackListActivity list) {
        // Idles first because showing a dialog fragment commits its transaction through the
        // looper; before that, the lookup by tag finds nothing.
        idle();
        CreateStickerPackDialog dialog = (CreateStickerPackDialog) list.getSupportFragmentManager().findFragmentByTag("CreateStickerDialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void type(CreateStickerPackDialog dialog, int field, String text) {
        ((EditText) dialog.getDialog().findViewById(field)).setText(text);
    }

    private static String error(CreateStickerPackDialog dialog, int layout) {
        CharSequence error = ((TextInputLayout) dialog.getDialog().findViewById(layout)).getError();
        // Returns null when the layout shows no error, so asserts can tell a field without an
        // error from one with "Please enter".
        return error == null ? null : error.toString();
    }
}
