package app.sticker.core;

/**
 * Stores the reason why the stored sticker packs could not be read under the key reason.
 */
public final class StickerParsingErrorEvent extends AnalyticsEvent {
    public StickerParsingErrorEvent(String reason) {
        super("sticker_parsing_error");
        this.params.putString("reason", reason);
    }
}
