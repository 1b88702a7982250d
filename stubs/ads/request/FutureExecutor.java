// Stand-in for Google Mobile Ads internals (its background executor service): plain, an Executor.
package ads.request;

import java.util.concurrent.Executor;

public interface FutureExecutor extends Executor {
}
