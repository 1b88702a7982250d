// Stand-in for Google Mobile Ads internals (a merged lambda class; kind picks which lambda it is): plain,
// only the kind ChainedSignalProvider uses: apply the source to the previous signals for the request.
package ads.request;

import com.google.android.gms.internal.ads.zzede;

import java.util.function.Function;

public final class SignalTask implements Function<zzede, zzede> {
    public final SignalSource source;
    public final SignalRequest request;

    public SignalTask(SignalSource source, int kind, SignalRequest request) {
        this.source = source;
        this.request = request;
    }

    @Override
    public zzede apply(zzede previous) {
        return source.collect(previous, request);
    }
}
