/*
 * Analytics event sticker_loading_error with no parameters.
 */
package app.sticker.core;

public final class StickerLoadingErrorEvent extends AnalyticsEvent {
    public StickerLoadingErrorEvent() {
        super("sticker_loading_error");
    }
}
