package r9;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutorKt;

import kotlin.coroutines.CoroutineContext;

/**
 * Runs the queued blocks on the delegate dispatcher, with at most parallelism of them running at once.
 */
public final class LimitedDispatcher extends CoroutineDispatcher implements Runnable, Delay {
    private volatile int runningWorkers;
    public final CoroutineDispatcher dispatcher; // we delegate tasks to delegate dispatcher
    public final int parallelism;
    public final Delay delayDelegate;
    public final LockFreeTaskQueue<Runnable> queue;
    public final Object workerAllocationLock;

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        Delay delegateDelay;
        if (dispatcher instanceof Delay) {
            delegateDelay = (Delay) dispatcher;
        } else {
            delegateDelay = null;
        }
        // If the delegate is not a Delay, the default delay is used instead.
        delayDelegate = delegateDelay == null ? DefaultExecutorKt.getDefaultDelay() : delegateDelay;
        queue = new LockFreeTaskQueue<>();
        workerAllocationLock = new Object();
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        queue.addLast(block);
        if (runningWorkers >= parallelism) return; // will wait in queue until a worker is available
        boolean shouldStart = false;
        synchronized (workerAllocationLock) {
            if (runningWorkers >= parallelism) return; // check again with lock and make sure the pool size is not gone over
            runningWorkers++;
            shouldStart = true;
        }
        if (shouldStart) {
            // Each started worker is this same Runnable, handed to the delegate.
            dispatcher.dispatch(this, this);
        }
    }

    @Override
    public final void run() {
        while (true) {
            int fairnessCounter = 0;
            while (true) {
                Runnable task = queue.removeFirstOrNull();
                if (task == null) {
                    break;
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    // A failing task is passed to handleCoroutineException, so it does not stop the worker or drop the
                    // rest of the queue.
                    CoroutineExceptionHandlerKt.handleCoroutineException(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, e);
                }
                // After 16 tasks, if dispatcher.isDispatchNeeded is true, the worker gives its thread back to the
                // delegate. It keeps its worker slot and is queued again.
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this)) {
                    dispatcher.dispatch(this, this); // re-queue as a fair measure
                    return;
                }
            }

            // check if we have more work
            synchronized (workerAllocationLock) {
                // The count drops and the queue is checked again under the lock. A block added
                // after the last poll saw the worker still counted and started nothing, so this
                // worker must pick it up.
                runningWorkers--;
                if (queue.getSize() == 0) {
                    return;
                }
                runningWorkers++;
            }
        }
    }

    // Delay is delegated to delayDelegate, the delegate dispatcher's own Delay or the default one.
    @Override
    public final Object delay(long time, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return delayDelegate.delay(time, continuation);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, kotlinx.coroutines.CancellableContinuation<? super kotlin.Unit> continuation) {
        delayDelegate.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final kotlinx.coroutines.DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return delayDelegate.invokeOnTimeout(timeMillis, block, context);
    }
}
