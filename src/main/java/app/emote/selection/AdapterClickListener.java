/*
 * Click handler that hands a tap to the owning SearchEmoteSelectionFragment. It asks the fragment
 * to run search with the emote grid adapter this handler was built with, so the results land in
 * that adapter.
 */
package app.emote.selection;

import android.view.View;

import app.sticker.core.EmoteAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterClickListener implements View.OnClickListener {
    public final SearchEmoteSelectionFragment owner;
    public final EmoteAdapter emoteGridAdapter;

    public AdapterClickListener(SearchEmoteSelectionFragment owner, EmoteAdapter emoteGridAdapter) {
        this.owner = owner;
        this.emoteGridAdapter = emoteGridAdapter;
    }

    @Override
    public final void onClick(View targetView) {
        SearchEmoteSelectionFragment owner = this.owner;
        EmoteAdapter emoteGridAdapter = this.emoteGridAdapter;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(emoteGridAdapter, "$emoteGridAdapter");

        // This is the same search entry point that SearchEditorActionListener uses for the
        // keyboard search action.
        owner.search(emoteGridAdapter);
    }
}
