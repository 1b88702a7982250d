/*
 * Drives the pack list and details screens under Robolectric to check what happens when a pack is
 * handed to WhatsApp. Each test stores a pack, reaches the add control through the launcher, and
 * lets StandIns.answerWhatsApp reply to the started request, then checks tracked events, dialogs,
 * toasts and button visibility. Background AsyncTask work runs inline, and idle() drains the main
 * looper so results posted there reach the views before the assertions read them. The tall-screen
 * qualifier keeps the rows and cells looked up by adapter position laid out.
 */
package de.talrolor.stickyee;

import static de.talrolor.stickyee.PackListTest.context;
import static de.talrolor.stickyee.PackListTest.idle;
import static de.talrolor.stickyee.PackListTest.launch;
import static de.talrolor.stickyee.PackListTest.storePack;
import static de.talrolor.stickyee.PackListTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.sticker.core.PersistenceManager;
import app.stickers.ui.PackViewHolder;
import de.stickyee.R;
import testsupport.StandIns;

/** Handing a pack to WhatsApp, the update-WhatsApp dialog, the review request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddToWhatsAppTest {
    @Before
    public void runBackgroundTasksInline() {
        // Runs each AsyncTask's background work on the calling thread, so the work a click starts
        // has finished once the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void detailsHandAPackWithThreeStickersToWhatsAppAndThenShowAlreadyAdded() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        // Three stickers is the lowest count the sticker-count check accepts; with two the too-few
        // dialog shows instead, as tested below.
        storePack("mine", "Mine", 3);
        ActivityController<StickerPackDetailsActivity> details = openDetails("Mine");
        details.get().findViewById(R.id.add_to_whatsapp_button).performClick();
        // The click starts a chooser for a result; the pack intent meant for WhatsApp travels
        // inside it as EXTRA_INTENT, so it is read from there.
        Intent chooser = shadowOf(details.get()).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent enable = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("mine", enable.getStringExtra("sticker_pack_id"));
        assertEquals("de.stickyee.stickercontentprovider", enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Mine", enable.getStringExtra("sticker_pack_name"));
        // answerWhatsApp replies to the pending request and returns the result code it gave, here
        // RESULT_OK, which counts as the pack being added.
        assertEquals(Activity.RESULT_OK, StandIns.answerWhatsApp(details.get()));
        assertTrue(tracked("sticker_pack_added_to_whatsapp"));
        // without a store the review request fails and the failure branch records it
        assertTrue(tracked("generic_error"));
        // Pausing and resuming makes the screen look at the pack's added state again; idle() lets
        // the result reach the button and the text.
        details.pause().resume();
        idle();
        assertEquals(View.GONE, details.get().findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.VISIBLE, details.get().findViewById(R.id.already_added_text).getVisibility());
    }

    @Test
    public void anAddResultReachingADetailsScreenMadeAnewBeforeItResumesRequestsTheReview() throws Exception {
        storePack("mine", "Mine", 3);
        Intent intent = openDetails("Mine").get().getIntent();
        // A second details activity built from the same intent is created and started but never
        // resumed, and the result is delivered to it straight away.
        StickerPackDetailsActivity remade = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).create().start().get();
        remade.onActivityResult(200, Activity.RESULT_OK, null);
        idle();
        // generic_error is the trace that the review request ran, since no store is present to
        // serve it.
        assertTrue(tracked("generic_error"));
    }

    @Test
    public void listAddButtonHandsThePackToWhatsAppAndHidesOnceAddedButNotOnTheRowItsViewIsRecycledFor() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        storePack("mine", "Mine", 3);
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class).setup();
        idle();
        // Row 0 holds the demo pack, so the stored pack is at position 1.
        View add = ((PackViewHolder) controller.get().recyclerView.findViewHolderForAdapterPosition(1)).addButton;
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(Activity.RESULT_OK, StandIns.answerWhatsApp(controller.get()));
        // Pausing and resuming refreshes the list, after which the added pack's row hides its add
        // button.
        controller.pause().resume();
        idle();
        PackViewHolder added = (PackViewHolder) controller.get().recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, added.addButton.getVisibility());
        // the added pack's row view, recycled for the demo pack (16 stickers, not added), shows the button again
        controller.get().recyclerView.getAdapter().bindViewHolder(added, 0);
        assertEquals(View.VISIBLE, added.addButton.getVisibility());
    }

    @Test
    public void twoStickersShowTheTooFewStickersDialog() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        // Two stickers, one fewer than the minimum of three.
        storePack("mine", "Mine", 2);
        StickerPackDetailsActivity details = openDetails("Mine").get();
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(R.string.sticker_count_too_low_dialog_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No activity was started, so nothing reached WhatsApp.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void withoutWhatsAppTheUpdateToastShows() throws Exception {
        // No WhatsApp package is installed in this test.
        storePack("mine", "Mine", 3);
        StickerPackListActivity list = launch();
        // onPackSelected is called directly with the stored pack instead of through a row click.
        list.onPackSelected(PackListTest.storedPack("mine"));
        assertEquals(context().getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void whenOneAppHasThePackTheOtherAppIsAsked() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        // Both packages are installed, so the pack can be added to each one.
        StandIns.installWhatsApp("com.whatsapp.w4b");
        storePack("mine", "Mine", 3);
        StickerPackListActivity list = launch();
        list.addStickerPackToWhatsApp("mine", "Mine");
        // Once the first app has answered, the pack counts as added there.
        StandIns.answerWhatsApp(list);
        list.addStickerPackToWhatsApp("mine", "Mine");
        // The second request goes to the package that does not have the pack yet.
        Intent enable = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.w4b", enable.getPackage());
    }

    @Test
    public void packWhatsAppCannotReadRecordsTheValidationError() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        storePack("mine", "Mine", 3);
        StickerPackListActivity list = launch();
        // Deleting one of the pack's files leaves it listing a sticker that does not exist, and
        // the answer comes back as RESULT_CANCELED.
        assertTrue(new PersistenceManager(context()).getStickerFile("3.webp", "mine").delete());
        list.addStickerPackToWhatsApp("mine", "Mine");
        assertEquals(Activity.RESULT_CANCELED, StandIns.answerWhatsApp(list));
        assertTrue(tracked("sticker_pack_to_whatsapp_error"));
        assertFalse(tracked("sticker_pack_added_to_whatsapp"));
        // This failure records an error but does not show the update dialog, unlike a cancel
        // without data in cancelWithoutData.
        assertNull(list.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added"));
    }

    @Test
    public void cancelWithoutDataShowsTheUpdateDialogWhoseLinkOpensTheStorePage() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        storePack("mine", "Mine", 3);
        StickerPackListActivity list = launch();
        list.addStickerPackToWhatsApp("mine", "Mine");
        AlertDialog dialog = cancelWithoutData(list);
        // The neutral button is the dialog's link to the store.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        // The store page is opened for the package that was asked, com.whatsapp.
        assertEquals("http://play.google.com/store/apps/details?id=com.whatsapp", store.getDataString());
    }

    @Test
    public void updateDialogLinkWithoutAStoreShowsAToast() throws Exception {
        StandIns.installWhatsApp("com.whatsapp");
        storePack("mine", "Mine", 3);
        StickerPackListActivity list = launch();
        list.addStickerPackToWhatsApp("mine", "Mine");
        AlertDialog dialog = cancelWithoutData(list);
        // no activity answers the store link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(context().getString(R.string.cannot_find_play_store), ShadowToast.getTextOfLatestToast());
    }

    /** WhatsApp answers RESULT_CANCELED without data; the update dialog shows. */
    private static AlertDialog cancelWithoutData(StickerPackListActivity list) {
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        // The pending request is answered with a null data intent, the case that brings up the
        // update dialog.
        shadowOf(list).receiveResult(started, Activity.RESULT_CANCELED, null);
        // idle() lets the dialog fragment's transaction commit, so findFragmentByTag can find it.
        idle();
        DialogFragment update = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added");
        AlertDialog dialog = (AlertDialog) update.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** From the launcher, taps the row of the named pack and opens the details screen it starts. */
    private static ActivityController<StickerPackDetailsActivity> openDetails(String packName) {
        StickerPackListActivity list = launch();
        // The row is found by the pack's index among the listed names, taken as its adapter
        // position.
        int row = PackListTest.listedNames(list.recyclerView).indexOf(packName);
        ((PackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row)).containerView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, and idle() lets the work it
        // posts to the main looper run.
        ActivityController<StickerPackDetailsActivity> details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup();
        idle();
        return details;
    }
}
