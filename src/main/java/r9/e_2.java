package r9;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutorKt;

import kotlin.coroutines.CoroutineContext;

/**
 * Runs the queued blocks on the delegate dispatcher, with at most y of them running at once.
 */
public final class e_2 extends CoroutineDispatcher implements Runnable, Delay {
    private volatile int runningWorkers;
    public final CoroutineDispatcher x; // we delegate tasks to delegate dispatcher
    public final int y;
    public final Delay z;
    public final LockFreeTaskQueue<Runnable> A;
    public final Object B;

    public e_2(CoroutineDispatcher x, int y) {
        this.x = x;
        this.y = y;
        Delay delegateAsA0;
        if ((Object) x instanceof Delay) {
            delegateAsA0 = (Delay) (Object) x;
        } else {
            delegateAsA0 = null;
        }
        // If the delegate is not a Delay, the default delay is used instead.
        z = delegateAsA0 == null ? DefaultExecutorKt.getDefaultDelay() : delegateAsA0;
        A = new LockFreeTaskQueue<>();
        B = new Object();
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        A.addLast(block);
        if (runningWorkers >= y) return; // will wait in queue until a worker is available
        boolean shouldStart = false;
        synchronized (B) {
            if (runningWorkers >= y) return; // check again with lock and make sure the pool size is not gone over
            runningWorkers++;
            shouldStart = true;
        }
        if (shouldStart) {
            // Each started worker is this same Runnable, handed to the delegate.
            x.dispatch(this, this);
        }
    }

    @Override
    public final void run() {
        while (true) {
            int fairnessCounter = 0;
            while (true) {
                Runnable task = A.removeFirstOrNull();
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
                // After 16 tasks, if x.isDispatchNeeded is true, the worker gives its thread back to the
                // delegate. It keeps its worker slot and is queued again.
                if (++fairnessCounter >= 16 && x.isDispatchNeeded(this)) {
                    x.dispatch(this, this); // re-queue as a fair measure
                    return;
                }
            }

            // check if we have more work
            synchronized (B) {
                // The count drops and the queue is checked again under the lock. A block added
                // after the last poll saw the worker still counted and started nothing, so this
                // worker must pick it up.
                runningWorkers--;
                if (A.getSize() == 0) {
                    return;
                }
                runningWorkers++;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }
        }
    }

    // Delay is delegated to z, the delegate dispatcher's own Delay or the default one.
    @Override
    public final Object delay(long time, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return z.delay(time, continuation);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, kotlinx.coroutines.CancellableContinuation<? super kotlin.Unit> continuation) {
        z.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final kotlinx.coroutines.DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return z.invokeOnTimeout(timeMillis, block, context);
    }
}
