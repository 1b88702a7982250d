package registry;

import android.content.Context;

import de.talrolor.stickyee.StickerPack;

/**
 * Checks a loaded pack against WhatsApp's sticker count. It never throws: a new pack with fewer
 * than three stickers is still listed, WhatsApp only takes it once it has enough.
 */
public final class PackRegistry {
    public static final int MIN_STICKERS = 3;
    public static final int MAX_STICKERS = 30;

    private PackRegistry() {
    }

    /**
     * True when WhatsApp would take the pack as it is.
     */
    public static boolean register(Context context, StickerPack stickerPack) {
        int count = stickerPack.getStickers().size();
        return count >= MIN_STICKERS && count <= MAX_STICKERS;
    }
}
