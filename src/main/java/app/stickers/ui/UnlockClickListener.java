package app.stickers.ui;

import android.view.View;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;

import app.sticker.core.EmoteRemovedEvent;
import app.sticker.core.PersistenceManager;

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
        String emoteId = this.emoteFileName;
        g9.h_2.f(adapter, "this$0");
        PersistenceManager persistenceManager = adapter.fileStore;
        g9.h_2.e(emoteId, "emoteFileName");
        StickerPack stickerPack = adapter.stickerPack;
        g9.h_2.c(stickerPack);
        persistenceManager.getClass();
        // Tracks the event, removes the sticker from the pack and saves the pack, then calls d()
        // on the adapter.
        EventTracker.trackEvent(new EmoteRemovedEvent());
        persistenceManager.removeSticker(emoteId, stickerPack);
        persistenceManager.savePack(stickerPack);
        adapter.d();
    }
}
