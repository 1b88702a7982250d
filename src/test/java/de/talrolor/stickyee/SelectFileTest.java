/*
 * Drives the file picker screen end to end under Robolectric. Each test saves an empty pack, walks
 * from the launcher list through the pack details grid and the add chooser dialog to
 * SelectFileActivity, and then answers the system picker request with a content URI. The nested
 * provider serves that URI from a temporary file. Before each test, AsyncTasks are set to run
 * inline and the provider is registered, so the launch path runs synchronously; the save
 * coroutines are then polled until they end. Assertions reload the pack through PersistenceManager
 * and inspect the header bytes and bounds of the written WebP file.
 */
package de.talrolor.stickyee;

import static de.talrolor.stickyee.PackListTest.idle;
import static de.talrolor.stickyee.PackListTest.launch;
import static de.talrolor.stickyee.PackListTest.listedNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.core.PersistenceManager;
import app.stickers.ui.AddViewHolder;
import app.stickers.ui.PackViewHolder;
import app.stickers.ui.StickerFile;

import de.stickyee.R;
import de.talrolor.stickyee.activities.SelectFileActivity;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The file picker screen, reached from the launcher through the pack's details and the add-emote
 * chooser, with the picked file handed back as the system picker would (a content URI).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFileTest {
    /**
     * Authority the provider is registered under; answerPicker appends a temp file's absolute path
     * to it, so the provider can read that path straight back from the URI.
     */
    private static final String AUTHORITY = "selectfile.test";
    /**
     * Shared by open(), storedStickers() and the pack directory check, so every lookup finds the
     * pack that open() saved.
     */
    private static final String PACK_ID = "1700000000000";

    /**
     * Gives each test a fresh directory that is removed afterwards; picked files are created there
     * and their absolute paths become URI paths.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the part of the provider behind the picker's content URIs. */
    public static final class PickedFileProvider extends ContentProvider {
        /**
         * Returning true reports a successful start; the provider keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type is chosen by the path's suffix: ".../a.png" gives image/png,
            // ".../anim.gif" gives image/gif, and anything else, such as ".../notes.txt", gives
            // text/plain, which is what the not-compatible case depends on.
            String path = uri.getPath();
            if (path.endsWith(".png")) return "image/png";
            if (path.endsWith(".gif")) return "image/gif";
            return "text/plain";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The URI path is the file's full path, so the file is opened read-only whatever
                // mode the caller asks for.
                return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                // The checked FileNotFoundException is wrapped because this override declares no
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        }

        /**
         * query and insert return null, and delete and update report zero rows; only getType and
         * openFile do real work.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void runBackgroundTasksInline() {
        // With Runnable::run as the executor, every AsyncTask body runs on the calling thread at
        // once rather than on a pool, so its results are there when the next step reads the UI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Must run before answerPicker delivers URIs, so that content resolver calls for this
        // authority reach PickedFileProvider.
        Robolectric.setupContentProvider(PickedFileProvider.class, AUTHORITY);
    }

    /** Stores an empty pack "Mine" and opens the file picker screen for it from the launcher. */
    private SelectFileActivity open(boolean animated) {
        // The pack starts with no stickers, so the checks for exactly one or zero stored stickers
        // are exact; the last argument, the animated flag, decides which MIME type the picker
        // request asks for.
        new PersistenceManager(app).savePack(new StickerPack(PACK_ID, "Mine", "Me", "sticker_tray_icon.png",
                "", "", "", "", "1", false, animated));
        // The pack is saved before launching, because the launcher row is found by its name
        // "Mine".
        return openFromLauncher();
    }

    /** Launcher -> row "Mine" -> details -> first add cell -> chooser's "select file" button. */
    private static SelectFileActivity openFromLauncher() {
        StickerPackListActivity list = launch();
        // If "Mine" is not listed, indexOf gives -1, no holder is found, and the click on the next
        // line fails with a NullPointerException.
        int row = listedNames(list.recyclerView).indexOf("Mine");
        ((PackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row)).containerView.performClick();
        // The click only records the intended start; the details activity is built by hand from
        // that recorded intent and taken through its whole start-up.
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Runs pending main-looper work so the grid has bound its view holders before they are
        // searched.
        idle();
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        int cell = 0;
        while (!(grid.findViewHolderForAdapterPosition(cell) instanceof AddViewHolder)) cell++;
        grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.sticker_add).performClick();
        idle();
        // The add click shows the chooser dialog, so the latest dialog is that one; its
        // select-file button records the start of SelectFileActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_file_button).performClick();
        // setup() takes the screen through create, start and resume, and by the end it has started
        // the picker for a result, as the first test reads right after open().
        return Robolectric.buildActivity(SelectFileActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** Answers the picker request the screen started. */
    private static void answerPicker(SelectFileActivity activity, int resultCode, File picked) {
        ShadowActivity shadow = shadowOf(activity);
        // receiveResult matches the result to this pending request intent, so it must be the one
        // the screen started.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent result = picked == null ? null
                : new Intent().setData(Uri.parse("content://" + AUTHORITY + picked.getPath()));
        shadow.receiveResult(chooser, resultCode, result);
    }

    /** Waits until the save coroutines launched in the screen's lifecycleScope have ended. */
    private static void awaitConversion(SelectFileActivity activity) throws InterruptedException {
        // The lifecycle scope's Job is the parent of every coroutine launched in that scope, so
        // its children are the save jobs that are still running.
        Job job = JobKt.getJob(LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext());
        // The wait gives up after 60 seconds, so a stuck conversion turns into failed assertions
        // instead of a hung run.
        long deadline = System.currentTimeMillis() + 60_000;
        while (SequencesKt.any(job.getChildren()) && System.currentTimeMillis() < deadline) {
            // Idling between polls lets coroutine steps posted to the main thread run; the 20 ms
            // sleep gives background work time to move on.
            idle();
            Thread.sleep(20);
        }
        // Runs any main-thread work queued as the last child ended, before the callers check
        // isFinishing.
        idle();
    }

    /**
     * Reloads the container from storage on each call, so it sees what the screen wrote; it
     * returns null if no pack has PACK_ID, and the callers' size() or isEmpty() would then throw.
     */
    private List<StickerFile> storedStickers() {
        for (StickerPack pack : new PersistenceManager(app).loadContainer().getSticker_packs()) {
            if (pack.identifier.equals(PACK_ID)) return pack.stickers;
        }
        return null;
    }

    private File image(String name, Bitmap.CompressFormat format) throws Exception {
        // A 40 by 20 source is not square, so the 512 by 512 result shows that the screen resized
        // it to a square.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 has no effect for PNG, which is lossless.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private File gif() throws Exception {
        File file = tmp.newFile("anim.gif");
        // The GIF comes from the class path; REPLACE_EXISTING is needed because newFile has
        // already created the empty target file.
        try (InputStream in = getClass().getResourceAsStream("/selectfile/anim.gif")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void asksTheSystemForImagesOrForGifsByPackKind() {
        // The started intent is a chooser that wraps the real request in EXTRA_INTENT.
        Intent chooser = shadowOf(open(false)).getNextStartedActivityForResult().intent;
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        // The second open() saves the same pack again with the animated flag set and launches a
        // new screen.
        chooser = shadowOf(open(true)).getNextStartedActivityForResult().intent;
        assertEquals("image/gif", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void pickedPngIsSavedAs512WebpAndAddedToThePack() throws Exception {
        SelectFileActivity activity = open(false);
        answerPicker(activity, Activity.RESULT_OK, image("a.png", Bitmap.CompressFormat.PNG));
        // Conversion runs in coroutines, so the pack is read only after they have ended.
        awaitConversion(activity);

        assertTrue(activity.isFinishing());
        List<StickerFile> stickers = storedStickers();
        assertEquals(1, stickers.size());
        String fileName = stickers.get(0).fileName;
        // The stored name must be thirteen digits followed by .webp; the actual name is the
        // failure message.
        assertTrue(fileName, fileName.matches("\\d{13}\\.webp"));
        File webp = new PersistenceManager(app).getStickerFile(fileName, PACK_ID);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills in only the MIME type and size and allocates
        // no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(webp.getPath(), bounds);
        assertEquals("image/webp", bounds.outMimeType);
        assertEquals(512, bounds.outWidth);
        assertEquals(512, bounds.outHeight);
    }

    @Test
    public void pickedGifIsConvertedToAnimatedWebpAndAdded() throws Exception {
        SelectFileActivity activity = open(true);
        answerPicker(activity, Activity.RESULT_OK, gif());
        awaitConversion(activity);

        assertTrue(activity.isFinishing());
        List<StickerFile> stickers = storedStickers();
        assertEquals(1, stickers.size());
        File webp = new PersistenceManager(app).getStickerFile(stickers.get(0).fileName, PACK_ID);
        byte[] bytes = Files.readAllBytes(webp.toPath());
        // ISO-8859-1 maps each byte to one char: bytes 0 to 3 must read "RIFF" and bytes 8 to 15
        // "WEBPVP8X", the extended WebP header that animation needs.
        String header = new String(bytes, 0, 16, "ISO-8859-1");
        assertTrue(header, header.startsWith("RIFF") && header.startsWith("WEBPVP8X", 8));
        // The whole file is decoded the same way and searched for the ANIM chunk tag.
        assertTrue("animated", new String(bytes, "ISO-8859-1").contains("ANIM"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(webp.getPath(), bounds);
        assertEquals(512, bounds.outWidth);
    }

    @Test
    public void otherFileTypeShowsNotCompatibleDialogWhoseButtonClosesTheScreen() throws Exception {
        SelectFileActivity activity = open(false);
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "hello".getBytes());
        answerPicker(activity, Activity.RESULT_OK, text);
        // No conversion coroutine is expected here, so a plain idle is enough for the dialog to
        // appear.
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The progress dialog must not be showing for a file that was rejected.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("The selected file is not compatible with WhatsApp.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open until the dialog's button is pressed.
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(storedStickers().isEmpty());
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        SelectFileActivity activity = open(false);
        // There is no wait: a cancelled result must close the screen at once.
        answerPicker(activity, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(storedStickers().isEmpty());
    }

    @Test
    public void progressDialogCancelStopsTheConversionAndClosesTheScreen() throws Exception {
        SelectFileActivity activity = open(true);
        answerPicker(activity, Activity.RESULT_OK, gif());
        // Checked straight after the result with no idling, so the progress dialog shows before
        // conversion ends.
        assertTrue(activity.loadingDialog.isShowing());

        activity.loadingDialog.findViewById(R.id.cancel_emote_conversion_button).performClick();
        // The wait lets the cancelled job finish its cleanup before the pack directory is checked.
        awaitConversion(activity);

        assertTrue(activity.isFinishing());
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(storedStickers().isEmpty());
        // getDir with mode 0 gives the app-private directory; File.list() returns null if the pack
        // subdirectory does not exist.
        File packDir = new File(app.getDir("emotes", 0), PACK_ID);
        for (String name : packDir.list()) {
            assertFalse(name, name.endsWith(".webp"));
        }
    }
}
