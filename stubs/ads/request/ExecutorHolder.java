// Stand-in for Google Mobile Ads internals (the holder of its background executor): plain, it runs
// each task on the executor it was given.
package ads.request;

import java.util.concurrent.Executor;

public final class ExecutorHolder implements FutureExecutor {
    private final Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
