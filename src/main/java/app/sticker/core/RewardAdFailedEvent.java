/*
 * Analytics event reward_ad_failed carrying the failure reason under the key reason; a null reason
 * throws.
 */
package app.sticker.core;

import kotlin.jvm.internal.Intrinsics;

public final class RewardAdFailedEvent extends AnalyticsEvent {
    public RewardAdFailedEvent(String reason) {
        super("reward_ad_failed");
        Intrinsics.checkNotNullParameter(reason, "reason");
        params.putString("reason", reason);
    }
}
