/*
 * Analytics event sticker_pack_deleted recording the pack's name and identifier, neither checked
 * for null.
 */
package app.sticker.core;

public final class StickerPackDeletedEvent extends AnalyticsEvent {
    public StickerPackDeletedEvent(String stickerPackName, String stickerPackId) {
        super("sticker_pack_deleted");
        params.putString("sticker_pack_name", stickerPackName);
        params.putString("sticker_pack_id", stickerPackId);
    }
}
