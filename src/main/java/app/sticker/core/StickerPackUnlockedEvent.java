/*
 * Analytics event sticker_pack_unlocked with no parameters.
 */
package app.sticker.core;

public final class StickerPackUnlockedEvent extends AnalyticsEvent {
    public StickerPackUnlockedEvent() {
        super("sticker_pack_unlocked");
    }
}
