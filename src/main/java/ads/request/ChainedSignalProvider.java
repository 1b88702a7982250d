/*
 * Validates a signal request, then builds a chain of asynchronous steps, one for each name in a
 * comma-separated setting that appears in signalSources. Each step runs on executor and takes the
 * previous step's result as its input. A callback is attached to the last step, which is returned.
 */
package ads.request;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzede;

import futures.TransformUtils;

import java.util.Map;

public final class ChainedSignalProvider implements SignalProvider {
    public final Map signalSources;

    public final FutureExecutor executor;

    public final RequestValidator validator;

    public ChainedSignalProvider(Map signalSources, ExecutorHolder executor, RequestValidator validator) {
        this.signalSources = signalSources;
        this.executor = executor;
        this.validator = validator;
    }

    @Override
    public final SignalFuture collectSignals(SignalRequest request) {
        this.validator.validate(request);
        SignalResult result = new SignalResult(new zzede(3));
        PendingResult pending = result;
        ConfigKey key = AnalyticsEvent.signalSourceKeys;
        // The configured keys are comma-separated; each known source is chained onto the previous result.
        for (String path : ((String) zzba.zzc().a(key)).split(",")) {
            SignalSource source = (SignalSource) this.signalSources.get(path.trim());
            // Names missing from the map, blank ones included, add no step; if none match, the
            // starting result is returned with only the callback attached.
            if (source != null) {
                pending = TransformUtils.transform(pending, zzede.class, new SignalTask(source, 2, request), this.executor);
            }
        }
        TransformUtils.addCallback(pending, new ResultCallback(10, this), Executors.callbackExecutor);
        return pending;
    }
}
