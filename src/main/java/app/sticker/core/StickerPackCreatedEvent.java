package app.sticker.core;

/**
 * Event "sticker_pack_created", recording the pack's name, identifier and whether it is animated.
 */
public final class StickerPackCreatedEvent extends AnalyticsEvent {
    public StickerPackCreatedEvent(String stickerPackName, String stickerPackIdentifier, boolean animated) {
        super("sticker_pack_created");
        g9.h_2.f(stickerPackIdentifier, "stickerPackIdentifier");
        params.putString("sticker_pack_name", stickerPackName);
        params.putString("sticker_pack_id", stickerPackIdentifier);
        params.putBoolean("animated", animated);
    }
}
