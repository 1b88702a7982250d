// Stand-in for Google Mobile Ads internals (one source of request signals): plain interface. A source
// takes the signals collected so far and returns them with its own.
package ads.request;

import com.google.android.gms.internal.ads.zzede;

public interface SignalSource {
    zzede collect(zzede previous, SignalRequest request);
}
