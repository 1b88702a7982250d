package app.sticker.core;

/**
 * Event "reward_ad_failed", carrying the failure reason under "reason".
 */
public final class RewardAdFailedEvent extends AnalyticsEvent {
    public RewardAdFailedEvent(String reason) {
        super("reward_ad_failed");
        g9.h_2.f(reason, "reason");
        params.putString("reason", reason);
    }
}
