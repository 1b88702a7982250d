// Stand-in for Google Mobile Ads internals (the flag list): plain. Only the flag ChainedSignalProvider
// reads: the comma-separated names of the signal sources to chain, none by default.
package ads.request;

public final class AnalyticsEvent {
    public static final ConfigKey signalSourceKeys = new ConfigKey("gads:signal_sources", "");
}
