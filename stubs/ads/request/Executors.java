// Stand-in for Google Mobile Ads internals (its executors): plain, callbacks run on the calling thread.
package ads.request;

import java.util.concurrent.Executor;

public final class Executors {
    public static final Executor callbackExecutor = Runnable::run;
}
