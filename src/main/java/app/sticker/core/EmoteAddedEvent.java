/*
 * Analytics event for an added emote, recording its type under emote_type.
 */
package app.sticker.core;

public final class EmoteAddedEvent extends AnalyticsEvent {
    public EmoteAddedEvent(String emoteType) {
        super("emote_added");
        this.params.putString("emote_type", emoteType);
    }
}
