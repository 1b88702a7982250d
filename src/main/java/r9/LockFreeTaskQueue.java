package r9;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeTaskQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class,
            Object.class, "_cur");
    /**
     * Starts with a core of size 8; later cores replace it through _cur.
     */
    private volatile Object _cur = new LockFreeTaskQueueCore<>(8, false);

    /**
     * Adds an element to the queue.
     * @return `true` if the element was added, `false` if it was rejected.
     */
    public final boolean addLast(E element) {
        while (true) {
            LockFreeTaskQueueCore core = (LockFreeTaskQueueCore) _cur;
            int result = core.addLast(element);
            // Core result codes: 0 means added, 2 means rejected, 1 means move to the next core.
            // Any other code retries on the same core.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result != 2) {
                    continue;
                }
                return false;
            }
            // move on to the next core
            AtomicReferenceFieldUpdater updater = LockFreeTaskQueue.CUR_UPDATER;
            LockFreeTaskQueueCore next = core.next();
            // The inner loop ends once _cur no longer holds this core, whether this thread or
            // another replaced it.
            while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {}
        }
    }

    public final void close() {
        while (true) {
            LockFreeTaskQueueCore core = (LockFreeTaskQueueCore) _cur;
            // The queue is closed only once the current core accepts close(). Until then, each failed
            // attempt moves _cur to the next core.
            if (core.close()) {
                return;
            }
            AtomicReferenceFieldUpdater updater = LockFreeTaskQueue.CUR_UPDATER;
            LockFreeTaskQueueCore next = core.next();
            while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {}
        }
    }

    public final E removeFirstOrNull() {
        while (true) {
            LockFreeTaskQueueCore core = (LockFreeTaskQueueCore) _cur;
            Object element = core.removeFirstOrNull();
            // REMOVE_FROZEN means the current core has nothing more to give, so removal moves on to the
            // next core.
            if (element != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (E) element;
            }
            AtomicReferenceFieldUpdater updater = LockFreeTaskQueue.CUR_UPDATER;
            LockFreeTaskQueueCore next = core.next();
            while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {}
        }
    }

    public final int getSize() {
        // The size is read from the current core only.
        return ((LockFreeTaskQueueCore) _cur).getSize();
    }
}
