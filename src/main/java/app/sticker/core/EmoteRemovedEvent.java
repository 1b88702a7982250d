/*
 * Analytics event for a removed emote; it carries no parameters.
 */
package app.sticker.core;

public final class EmoteRemovedEvent extends AnalyticsEvent {
    public EmoteRemovedEvent() {
        super("emote_removed");
    }
}
