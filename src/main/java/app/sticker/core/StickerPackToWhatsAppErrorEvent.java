/*
 * Analytics event for a failed export of a sticker pack, with the given reason under reason.
 */
package app.sticker.core;

public final class StickerPackToWhatsAppErrorEvent extends AnalyticsEvent {
    public StickerPackToWhatsAppErrorEvent(String reason) {
        super("sticker_pack_to_whatsapp_error");
        this.params.putString("reason", reason);
    }
}
