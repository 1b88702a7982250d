/*
 * Analytics event sticker_pack_created recording pack name, pack identifier and whether the pack
 * is animated. Only the identifier is null-checked.
 */
package app.sticker.core;

import kotlin.jvm.internal.Intrinsics;

public final class StickerPackCreatedEvent extends AnalyticsEvent {
    public StickerPackCreatedEvent(String stickerPackName, String stickerPackIdentifier, boolean animated) {
        super("sticker_pack_created");
        Intrinsics.checkNotNullParameter(stickerPackIdentifier, "stickerPackIdentifier");
        params.putString("sticker_pack_name", stickerPackName);
        params.putString("sticker_pack_id", stickerPackIdentifier);
        params.putBoolean("animated", animated);
    }
}
