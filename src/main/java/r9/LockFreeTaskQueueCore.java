package r9;

import ads.request.Symbol;

import java.util.ArrayDeque;

/**
 * One core of LockFreeTaskQueue: a FIFO holding at most capacity elements. A full core freezes;
 * next() then gives its successor, twice as large and holding the elements not yet removed, which the
 * queue moves on to. A closed core refuses new elements, and so does its successor. Each method
 * holds this core's monitor, so a single consumer needs nothing special.
 */
public final class LockFreeTaskQueueCore<E> {
    /** Returned by removeFirstOrNull() once this core is frozen: the element is to be taken from next(). */
    public static final Symbol REMOVE_FROZEN = new Symbol("REMOVE_FROZEN");

    private final int capacity;
    private final ArrayDeque<E> elements = new ArrayDeque<>();
    private boolean frozen;
    private boolean closed;
    private LockFreeTaskQueueCore<E> next;

    public LockFreeTaskQueueCore(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
    }

    /** Adds the element: 0 when added, 1 when this core is frozen (add to next()), 2 when closed. */
    public synchronized int addLast(E element) {
        if (closed) {
            return 2;
        }
        if (frozen || elements.size() == capacity) {
            frozen = true;
            return 1;
        }
        elements.addLast(element);
        return 0;
    }

    /** Closes this core; false when it is frozen and not closed, so next() is to be closed instead. */
    public synchronized boolean close() {
        if (closed) {
            return true;
        }
        if (frozen) {
            return false;
        }
        closed = true;
        return true;
    }

    public synchronized int getSize() {
        return elements.size();
    }

    /** Freezes this core and returns its successor, the same one on every call. */
    public synchronized LockFreeTaskQueueCore<E> next() {
        frozen = true;
        if (next == null) {
            next = new LockFreeTaskQueueCore<>(capacity * 2, false);
            next.elements.addAll(elements);
            next.closed = closed;
        }
        return next;
    }

    /** Removes the first element: null when empty, REMOVE_FROZEN when frozen. */
    public synchronized Object removeFirstOrNull() {
        if (frozen) {
            return REMOVE_FROZEN;
        }
        return elements.pollFirst();
    }
}
