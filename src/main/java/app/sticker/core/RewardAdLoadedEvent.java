/*
 * Analytics event reward_ad_loaded with no parameters.
 */
package app.sticker.core;

public final class RewardAdLoadedEvent extends AnalyticsEvent {
    public RewardAdLoadedEvent() {
        super("reward_ad_loaded");
    }
}
