/*
 * Builds each activity from an intent through Robolectric's full start-up and checks what it set
 * up: the web screen's toolbar title and the URL its WebView last loaded, read through
 * Robolectric's WebView shadow, and the data-binding root of the create screen.
 */
package de.talrolor.stickyee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.databinding.RootOnlyBinding;

import de.stickyee.R;
import de.talrolor.stickyee.activities.CreateStickerSetAcitivty;
import de.talrolor.stickyee.activities.WebviewAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

// The web page screen and the create-sticker-set screen, started from an intent as Android starts them.
@RunWith(RobolectricTestRunner.class)
public class WebviewAndCreateStickerSetTest {

    private WebviewAcitivty openWebview(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewAcitivty.class)
                .putExtra("WEBVIEW_TITLE", title);
        // With no URL the extra is left out rather than put as null, so the second test covers an
        // intent without the WEBVIEW_URL key.
        if (url != null) intent.putExtra("WEBVIEW_URL", url);
        return Robolectric.buildActivity(WebviewAcitivty.class, intent).setup().get();
    }

    @Test
    public void webPageShowsItsTitleLoadsTheUrlAndUpClosesIt() {
        WebviewAcitivty activity = openWebview("https://example.org/privacy", "Privacy policy");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Privacy policy", toolbar.getTitle().toString());
        // The shadow records loadUrl calls; getLastLoadedUrl stays null if none was made.
        assertEquals("https://example.org/privacy", shadowOf(activity.binding.webView).getLastLoadedUrl());

        // The options handler is called directly with the Up item's id, in place of a click on the
        // toolbar's navigation button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageWithoutUrlShowsOnlyTheToolbar() {
        WebviewAcitivty activity = openWebview(null, "Info");

        assertEquals("Info", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(shadowOf(activity.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void createStickerSetScreenOpensItsLayout() {
        CreateStickerSetAcitivty activity = Robolectric.buildActivity(CreateStickerSetAcitivty.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // Data binding stores the binding on its root view as a tag under R.id.dataBinding, so the
        // tag's type shows which layout binding was inflated.
        assertTrue(root.getTag(R.id.dataBinding) instanceof RootOnlyBinding);
    }
}
