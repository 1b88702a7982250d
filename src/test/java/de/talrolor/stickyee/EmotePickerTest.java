/*
 * Exercises the emote picker against the local server started before each test. openPicker walks
 * from the pack list through the details screen and the add chooser into GetEmoteActivity; each
 * test then works one of its Top, Trending or Search grids, scrolls for further pages or taps an
 * emote, and checks the WebP sticker stored for the pack. Server calls and conversions run off the
 * main thread, so await polls a condition while draining the main looper, codes() reads the items
 * laid out and loaded() everything the adapter holds. webp() reads the stored file's RIFF header
 * to check its size and whether it is animated.
 */
package de.talrolor.stickyee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.emote.network.EmoteRepository;
import app.emote.network.GifConvertOptions;
import app.emote.selection.EmoteGridFragment;
import app.emote.selection.EmoteGridSelectionFragment;
import app.emote.selection.SearchEmoteSelectionFragment;
import app.sticker.core.EmoteAdapter;
import app.sticker.core.PersistenceManager;
import app.stickers.ui.PackViewHolder;
import app.stickers.ui.StickerFile;
import de.stickyee.R;
import de.talrolor.stickyee.activities.GetEmoteActivity;
import testsupport.StandIns;

/**
 * The BetterTTV emote picker, opened from a pack's add-emote chooser. Emotes come from the stand-in server
 * (stubs/server/emotes.tsv): top HappyBlob, SadBlob (png), DanceBlob, SpinBlob (gif), blocked RudeBlob, RudeSpinBlob,
 * then blocked RudeFrogs but GrinFrog (50th), WaveFrog (100th) and NodFrog (150th); trending CoolCat, SleepyCat (png), JumpCat,
 * RollCat (gif), blocked RudeCat, RudeJumpCat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotePickerTest {
    /**
     * Emote ids as the server returns them; a stored emote's sticker file is named id plus .webp.
     */
    private static final String HAPPY_BLOB = "5f0a1b2c3d4e5f6a7b8c9d01";
    private static final String SAD_BLOB = "5f0a1b2c3d4e5f6a7b8c9d02";
    private static final String JUMP_CAT = "5f0a1b2c3d4e5f6a7b8c9d09";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started before each test, and AsyncTask background work runs inline on the
        // calling thread.
        StandIns.startServer();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void topTabListsTwoPagesOfTopEmotesOfThePackTypeAndMoreOnScrolling() throws Exception {
        // A non-animated pack already holding SadBlob, so the Top grid offers only non-GIF emotes
        // other than SadBlob.
        GetEmoteActivity picker = openPicker(storePack("Mine", false, SAD_BLOB));
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Top", "Trending", "Search"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                        tabs.getTabAt(2).getText().toString()));
        RecyclerView grid = grid(picker, EmoteGridFragment.class);
        // RudeBlob is blocked, DanceBlob and SpinBlob are GIFs, SadBlob is in the pack already. The second page
        // (offset 50) follows the first without repeating it, and so does the page loaded on scrolling (offset 100).
        await(() -> codes(grid).size() == 2);
        assertEquals(Arrays.asList("HappyBlob", "GrinFrog"), codes(grid));

        // A second scroll while that page loads starts no load of its own, which would bring NodFrog (offset 150)
        scrollTwiceAtTheEnd(grid);
        // loaded() reads the adapter's full list, so items scrolled out of the 100 px grid still
        // count.
        assertEquals(Arrays.asList("HappyBlob", "GrinFrog", "WaveFrog"), loaded(grid));
    }

    @Test
    public void trendingTabListsTrendingEmotesOfThePackType() throws Exception {
        // An animated pack holding JumpCat, so the grid offers only GIFs other than JumpCat.
        GetEmoteActivity picker = openPicker(storePack("Anim", true, JUMP_CAT));
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = grid(picker, EmoteGridSelectionFragment.class);
        // RudeJumpCat is blocked, CoolCat and SleepyCat are PNGs, JumpCat is in the pack already
        await(() -> !codes(grid).isEmpty());
        assertEquals(Collections.singletonList("RollCat"), codes(grid));
        // blocked RudeDogs fill the pages up to WagDog (offset 100) and on to HopDog (offset 150)
        scrollTwiceAtTheEnd(grid);
        assertEquals(Arrays.asList("RollCat", "WagDog"), loaded(grid));
    }

    @Test
    public void searchRunsFromTheButtonAndTheKeyboardAndSaysWhenNothingMatches() throws Exception {
        GetEmoteActivity picker = openPicker(storePack("Mine", false, HAPPY_BLOB));
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        View search = fragment(picker, SearchEmoteSelectionFragment.class).getView();
        RecyclerView grid = search.findViewById(R.id.emotesRecyclerView);
        EditText word = search.findViewById(R.id.searchWord);
        // errorMessage is the text shown when a search finds nothing.
        View noResults = search.findViewById(R.id.errorMessage);

        word.setText("blob");
        search.findViewById(R.id.searchButton).performClick();
        // RudeBlob is blocked, DanceBlob and SpinBlob are GIFs, HappyBlob is in the pack already
        await(() -> !codes(grid).isEmpty());
        assertEquals(Collections.singletonList("SadBlob"), codes(grid));
        // With results the no-results text stays hidden.
        assertEquals(View.GONE, noResults.getVisibility());

        // An empty list empties the grid
        ((EmoteAdapter) grid.getAdapter()).setEmotes(new ArrayList<>(), Collections.emptyList());
        assertEquals(0, grid.getAdapter().getItemCount());

        word.setText("nothing like this");
        // The keyboard's search action starts a search just as the button does.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> noResults.getVisibility() == View.VISIBLE);

        // A new search replaces one still running instead of adding to it
        word.setText("blob");
        search.findViewById(R.id.searchButton).performClick();
        word.setText("cat");
        search.findViewById(R.id.searchButton).performClick();
        await(() -> !codes(grid).isEmpty());
        // The pause and the idle give the replaced blob search time to deliver, if it still could,
        // so the check below would see its emotes mixed in.
        Thread.sleep(1000);
        idle();
        // CoolCat and SleepyCat are the PNG cats; the GIF cats are left out for this non-animated
        // pack.
        assertEquals(Arrays.asList("CoolCat", "SleepyCat"), codes(grid));

        // GrinFrog is the only unblocked frog of the first 50, WaveFrog of the next 50, NodFrog of the ones after
        word.setText("frog");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for exactly GrinFrog, since the grid may still show the cat results for a while.
        await(() -> codes(grid).equals(Collections.singletonList("GrinFrog")));
        scrollTwiceAtTheEnd(grid);
        assertEquals(Arrays.asList("GrinFrog", "WaveFrog"), loaded(grid));
    }

    @Test
    public void tappingAPngEmoteAddsItAsA512WebpStickerAndClosesThePicker() throws Exception {
        // A pack without emotes, so HappyBlob, the first of the top list, is the first cell.
        GetEmoteActivity picker = openPicker(storePack("Mine", false));
        RecyclerView grid = grid(picker, EmoteGridFragment.class);
        await(() -> !codes(grid).isEmpty());
        item(grid, 0).findViewById(R.id.emoteImageView).performClick();
        // The loading dialog shows while the emote is fetched and stored.
        await(() -> picker.loadingDialog != null && picker.loadingDialog.isShowing());

        // The picker finishes once the sticker is saved, with the dialog closed.
        await(picker::isFinishing);
        assertFalse(picker.loadingDialog.isShowing());
        assertEquals(Collections.singletonList(HAPPY_BLOB + ".webp"), storedStickers("Mine"));
        // The PNG ends up as a 512 by 512 still WebP.
        assertEquals(Arrays.asList(512, 512, 0), webp(sticker("mine", HAPPY_BLOB + ".webp")));
    }

    /** From the trending tab. */
    @Test
    public void tappingAGifEmoteConvertsItToAWebpSticker() throws Exception {
        // An animated pack, so the Trending grid offers GIFs only.
        GetEmoteActivity picker = openPicker(storePack("Anim", true));
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = grid(picker, EmoteGridSelectionFragment.class);
        await(() -> !codes(grid).isEmpty());
        // JumpCat leads because CoolCat and SleepyCat, ahead of it in the trending list, are PNGs.
        assertEquals("JumpCat", codes(grid).get(0));
        item(grid, 0).findViewById(R.id.emoteImageView).performClick();

        await(picker::isFinishing);
        // The downloaded GIF stays in the pack's folder beside the WebP made from it.
        assertTrue(sticker("anim", JUMP_CAT + ".gif").exists());
        assertEquals(Collections.singletonList(JUMP_CAT + ".webp"), storedStickers("Anim"));
        // The third value 1 marks an animated WebP.
        assertEquals(Arrays.asList(512, 512, 1), webp(sticker("anim", JUMP_CAT + ".webp")));
    }

    /** From the search tab. */
    @Test
    public void cancelButtonStopsTheConversionAndClosesTheDialog() throws Exception {
        GetEmoteActivity picker = openPicker(storePack("Anim", true));
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        SearchEmoteSelectionFragment search = fragment(picker, SearchEmoteSelectionFragment.class);
        RecyclerView grid = search.getView().findViewById(R.id.emotesRecyclerView);
        ((EditText) search.getView().findViewById(R.id.searchWord)).setText("DanceBlob");
        search.getView().findViewById(R.id.searchButton).performClick();
        await(() -> !codes(grid).isEmpty());
        item(grid, 0).findViewById(R.id.emoteImageView).performClick();
        // one main-thread task at a time, so that the watcher below is in place before the conversion is announced
        for (int i = 0; i < 400 && picker.loadingDialog == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        Dialog progress = picker.loadingDialog;
        TextView status = progress.findViewById(R.id.progressDescription);
        // The status text that announces the conversion.
        String converting = context.getString(R.string.default_loading_covert);
        // tapped as the conversion is announced, so the tap always comes before the conversion can end
        status.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (converting.equals(text.toString())) {
                    progress.findViewById(R.id.cancel_emote_conversion_button).performClick();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // The search fragment's job, which the cancel button cancels.
        Job job = search.getJob();
        await(job::isCompleted);
        // The status still reads the conversion text, so the cancel came during the conversion.
        assertEquals(converting, status.getText().toString());
        assertFalse(progress.isShowing());
        assertTrue(job.isCancelled());
        assertEquals(Collections.emptyList(), storedStickers("Anim"));
        // The picker stays open, unlike after a finished conversion.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void infoIconOpensTheEmotesPage() throws Exception {
        GetEmoteActivity picker = openPicker(storePack("Mine", false));
        RecyclerView grid = grid(picker, EmoteGridFragment.class);
        await(() -> !codes(grid).isEmpty());
        // The info icon opens the emote's page, built from its id.
        item(grid, 0).findViewById(R.id.info).performClick();
        Intent page = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://betterttv.com/emotes/" + HAPPY_BLOB, page.getDataString());
    }

    @Test
    public void infoMenuItemShowsTheInformationDialog() throws Exception {
        GetEmoteActivity picker = openPicker(storePack("Mine", false));
        // The picker's info menu item opens a dialog with the BetterTTV information text.
        shadowOf(picker).clickMenuItem(R.id.info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.bttv_information_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the dialog; idle() lets the dismissal happen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Above 498 KB the GIF is converted again with 2 fps and 10 quality less, telling the user the size it had. */
    @Test
    public void gifAboveTheSizeLimitIsConvertedAgainSmaller() throws Exception {
        StickerPack pack = storePack("Anim", true);
        // The GIF is written into the pack's own folder, where the conversion reads it by the name
        // big.
        File gif = sticker("anim", "big.gif");
        // ffmpeg, which must be on the path, renders two seconds of its 128 by 128 test pattern at
        // 25 fps, a GIF large enough to need the second conversion.
        Process make = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=s=128x128:r=25",
                "-t", "2", gif.getPath()).inheritIO().start();
        assertEquals(0, make.waitFor());
        List<String> shown = new ArrayList<>();
        // The repository reports each progress text through this callback, collected in shown.
        EmoteRepository repository = new EmoteRepository(context, text -> {
            shown.add(text);
            return Unit.INSTANCE;
        });
        // The conversion is a suspend function, launched on the IO dispatcher and awaited through
        // the job.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> repository.convertGifToWebPFile("big", pack, new GifConvertOptions(), continuation));
        await(job::isCompleted);

        assertEquals(2, shown.size());
        assertEquals(context.getString(R.string.default_loading_covert), shown.get(0));
        // All non-digits are stripped to get the first size in KB; a text whose only digits are
        // 612 gives 612.
        int firstSize = Integer.parseInt(shown.get(1).replaceAll("\\D", ""));
        assertTrue(firstSize > 498);
        assertEquals(String.format(context.getString(R.string.default_loading_covertLonger), firstSize), shown.get(1));
        // The file from the second conversion is at most 498 KB, counted in whole KB.
        assertTrue(sticker("anim", "big.webp").length() / 1024 <= 498);
        assertEquals(Arrays.asList(512, 512, 1), webp(sticker("anim", "big.webp")));
    }

    /** A pack as the app stores it, holding the given emotes (their files copied from a demo sticker). */
    private StickerPack storePack(String name, boolean animated, String... emoteIds) throws Exception {
        PersistenceManager files = new PersistenceManager(context);
        // The identifier is the lowercased name, so Mine is stored as mine; sticker() and
        // getStickerFile take the identifier, storedStickers() the name.
        StickerPack pack = new StickerPack(name.toLowerCase(), name, "Me", "sticker_tray_icon.png", "", "", "", "", "1",
                false, animated);
        for (String id : emoteIds) {
            // Each emote is listed as id.webp with one emoji.
            pack.stickers.add(new StickerFile(id + ".webp", Collections.singletonList("🚀")));
        }
        // The pack is saved before its sticker files are written.
        files.savePack(pack);
        for (String id : emoteIds) {
            // Every listed emote gets a copy of the demo sticker's bytes, so each file the pack
            // names exists.
            try (InputStream in = context.getAssets().open("demo_pack/1.webp");
                 OutputStream out = new FileOutputStream(files.getStickerFile(id + ".webp", pack.identifier))) {
                in.transferTo(out);
            }
        }
        return pack;
    }

    /** From the launcher: the pack's row, its details' add cell, the chooser's BetterTTV button, the picker it starts. */
    private GetEmoteActivity openPicker(StickerPack pack) {
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        // Only rows laid out are searched; the one whose title matches the pack name is clicked,
        // which starts the details activity.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(i));
            if (row instanceof PackViewHolder && ((PackViewHolder) row).title.getText().toString().equals(pack.name)) {
                ((PackViewHolder) row).containerView.performClick();
            }
        }
        StickerPackDetailsActivity details =
                Robolectric.buildActivity(StickerPackDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView cells = details.findViewById(R.id.sticker_list);
        // The add cell comes right after the stickers, at position stickers.size(), for example 0
        // for an empty pack.
        cells.findViewHolderForAdapterPosition(pack.stickers.size()).itemView.findViewById(R.id.sticker_add).performClick();
        idle();
        // The latest dialog is the add chooser; its BetterTTV button starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.bettertv_button).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        GetEmoteActivity picker = Robolectric.buildActivity(GetEmoteActivity.class, open).setup().get();
        idle();
        return picker;
    }

    /**
     * Returns the first fragment of the given type, or fails the test when there is none.
     */
    private static <T extends Fragment> T fragment(GetEmoteActivity picker, Class<T> type) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView grid(GetEmoteActivity picker, Class<? extends Fragment> tab) {
        return fragment(picker, tab).getView().findViewById(R.id.emotesRecyclerView);
    }

    /** Scrolls a grid cut to 100 px down twice at once, then waits until the page that loads has come. */
    private static void scrollTwiceAtTheEnd(RecyclerView grid) throws InterruptedException {
        // The item count before scrolling, to tell when the next page has arrived.
        int before = grid.getAdapter().getItemCount();
        // A 100 px grid is shorter than its items, so it can scroll and reach its end.
        grid.getLayoutParams().height = 100;
        grid.requestLayout();
        idle();
        // Two scrolls in a row, before the page the first one asks for can arrive.
        grid.scrollBy(0, 5);
        grid.scrollBy(0, 5);
        await(() -> grid.getAdapter().getItemCount() > before);
        // The pause and idle let a second load, if one had started, arrive too, so the caller's
        // check would see it.
        Thread.sleep(1000);
        idle();
    }

    /** The codes of all emotes the grid's adapter holds, in order. */
    private static List<String> loaded(RecyclerView grid) {
        List<String> codes = new ArrayList<>();
        // Reads the adapter's emotes list directly, including emotes not laid out.
        for (de.talrolor.stickyee.network.networkModels.Emote emote : ((EmoteAdapter) grid.getAdapter()).emotes) {
            codes.add(emote.getCode());
        }
        return codes;
    }

    /** The codes of the emotes the grid shows, in order. */
    private static List<String> codes(RecyclerView grid) {
        List<String> codes = new ArrayList<>();
        // A hidden grid gives an empty list; positions with no bound view holder are skipped.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getAdapter().getItemCount(); i++) {
            EmoteAdapter.EmoteViewHolder holder = (EmoteAdapter.EmoteViewHolder) grid.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                codes.add(holder.itemBinding.emoteName.getText().toString());
            }
        }
        return codes;
    }

    private static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private File sticker(String packIdentifier, String fileName) {
        return new PersistenceManager(context).getStickerFile(fileName, packIdentifier);
    }

    /**
     * Reloads the stored container and joins the file names of every pack with this name; none
     * gives an empty list.
     */
    private List<String> storedStickers(String packName) {
        List<String> names = new ArrayList<>();
        for (StickerPack pack : new PersistenceManager(context).loadContainer().getSticker_packs()) {
            if (pack.name.equals(packName)) {
                for (StickerFile sticker : pack.stickers) {
                    names.add(sticker.fileName);
                }
            }
        }
        return names;
    }

    /** Width, height and 1 if animated (else 0), read from the WebP file's header. */
    private static List<Integer> webp(File file) throws Exception {
        // A WebP file is a RIFF container: RIFF at bytes 0 to 3, WEBP at 8 to 11, and the first
        // chunk's four-character type at 12.
        byte[] b = Files.readAllBytes(file.toPath());
        assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
        assertEquals("WEBP", new String(b, 8, 4, "US-ASCII"));
        String chunk = new String(b, 12, 4, "US-ASCII");
        if (chunk.equals("VP8X")) {
            // VP8X stores canvas width and height minus one as 24-bit values at 24 and 27, and bit
            // 1 of the flags byte at 20 marks animation; a stored 511 gives 512.
            return Arrays.asList(1 + u24(b, 24), 1 + u24(b, 27), (b[20] & 2) >> 1);
        }
        if (chunk.equals("VP8L")) {
            // VP8L packs width minus one into the low 14 bits and height minus one into the next
            // 14, read here from four bytes starting at 21.
            int bits = u24(b, 21) | (b[24] & 0xff) << 24;
            return Arrays.asList(1 + (bits & 0x3fff), 1 + ((bits >> 14) & 0x3fff), 0);
        }
        assertEquals("VP8 ", chunk);
        // A lossy VP8 frame keeps width and height in 14 bits at 26 and 28, without the minus one;
        // it is never animated.
        return Arrays.asList(u24(b, 26) & 0x3fff, u24(b, 28) & 0x3fff, 0);
    }

    private static int u24(byte[] b, int at) {
        // Reads three bytes little-endian as an unsigned value: FF 01 00 gives 255 + 256 = 511.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16;
    }

    /** Idles the main looper while the app's background work runs, until the condition holds (at most 20 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once more after the loop, so a timeout fails the test through
        // assertTrue.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        // Runs every task due on the main looper, where the app posts its results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
