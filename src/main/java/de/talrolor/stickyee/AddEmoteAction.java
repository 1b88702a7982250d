package de.talrolor.stickyee;

import g9.g_2;

import u8.e_2;

/** Function reference to {@link StickerPackDetailsActivity#addEmote()}. */
public final class AddEmoteAction extends g_2 implements f9.a_2 {

    public AddEmoteAction(Object receiver) {
        super(0, receiver, StickerPackDetailsActivity.class, "addEmote", "addEmote()V");
    }

    /**
     * Calls addEmote on the receiver, which must be a StickerPackDetailsActivity or the cast
     * fails.
     */
    @Override
    public final Object e() {
        ((StickerPackDetailsActivity) this.w_2).addEmote();
        return e_2.a;
    }
}
