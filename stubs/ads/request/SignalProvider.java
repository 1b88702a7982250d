// Stand-in for Google Mobile Ads internals (a provider of request signals): plain interface.
package ads.request;

public interface SignalProvider {
    SignalFuture collectSignals(SignalRequest request);
}
