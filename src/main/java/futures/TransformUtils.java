package futures;

import ads.request.PendingResult;

import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Chains work onto pending results.
 */
public final class TransformUtils {
    /**
     * Returns a result that completes with task applied to input's value (as type), run on executor
     * once input completes; a failure of input, or of task, completes it with that failure.
     */
    public static <T> PendingResult transform(PendingResult input, Class<T> type, Function<? super T, ?> task, Executor executor) {
        PendingResult output = new PendingResult();
        input.whenCompleteAsync((value, failure) -> {
            if (failure != null) {
                output.completeExceptionally(failure);
                return;
            }
            try {
                output.complete(task.apply(type.cast(value)));
            } catch (Throwable t) {
                output.completeExceptionally(t);
            }
        }, executor);
        return output;
    }

    /** Hands input's value or failure to callback, run on executor, once input completes. */
    public static void addCallback(PendingResult input, BiConsumer<Object, ? super Throwable> callback, Executor executor) {
        input.whenCompleteAsync(callback, executor);
    }
}
