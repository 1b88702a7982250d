/*
 * Click handler that removes one sticker, named by its file name, from the adapter's current pack
 * and saves the change. It reads the adapter's fileStore and stickerPack at click time, so it acts
 * on whatever pack the adapter holds at that moment.
 */
package app.stickers.ui;

import android.view.View;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;

import app.sticker.core.EmoteRemovedEvent;
import app.sticker.core.PersistenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockClickListener implements View.OnClickListener {
    public final StickerAdapter owner;
    public final String emoteFileName;

    public UnlockClickListener(StickerAdapter owner, String emoteFileName) {
        this.owner = owner;
        this.emoteFileName = emoteFileName;
    }

    @Override
    public final void onClick(View view) {
        StickerAdapter adapter = this.owner;
        String emoteFileName = this.emoteFileName;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        PersistenceManager persistenceManager = adapter.fileStore;
        Intrinsics.checkNotNullExpressionValue(emoteFileName, "emoteFileName");
        StickerPack stickerPack = adapter.stickerPack;
        // A null stickerPack fails here, and getClass() on a null fileStore fails on the next
        // line. Both happen before anything is tracked, removed or saved.
        Intrinsics.checkNotNull(stickerPack);
        persistenceManager.getClass();
        // Tracks the event, removes the sticker from the pack and saves the pack, then refreshes
        // the adapter.
        EventTracker.trackEvent(new EmoteRemovedEvent());
        persistenceManager.removeSticker(emoteFileName, stickerPack);
        persistenceManager.savePack(stickerPack);
        adapter.notifyDataSetChanged();
    }
}
