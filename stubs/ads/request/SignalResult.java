// Stand-in for Google Mobile Ads internals (an immediate future): plain, complete from the start.
package ads.request;

public final class SignalResult extends PendingResult {
    public SignalResult(Object value) {
        complete(value);
    }
}
