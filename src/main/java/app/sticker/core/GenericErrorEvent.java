/*
 * Analytics event for an error, with the given reason under reason.
 */
package app.sticker.core;

public final class GenericErrorEvent extends AnalyticsEvent {
    public GenericErrorEvent(String reason) {
        super("generic_error");
        this.params.putString("reason", reason);
    }
}
