/*
 * Analytics event for a sticker pack added externally, sent with empty name and id parameters.
 */
package app.sticker.core;

public final class StickerPackAddedEvent extends AnalyticsEvent {
    public StickerPackAddedEvent() {
        super("sticker_pack_added_to_whatsapp");
        this.params.putString("sticker_pack_name", "");
        this.params.putString("sticker_pack_id", "");
    }
}
