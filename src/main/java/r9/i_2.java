package r9;

import ads.request.x32;

import java.util.ArrayDeque;

/**
 * One core of LockFreeTaskQueue: a FIFO holding at most capacity elements. A full core freezes;
 * e() then gives its successor, twice as large and holding the elements not yet removed, which the
 * queue moves on to. A closed core refuses new elements, and so does its successor. Each method
 * holds this core's monitor, so a single consumer needs nothing special.
 */
public final class i_2<E> {
    /** Returned by f() once this core is frozen: the element is to be taken from e(). */
    public static final x32 g = new x32("REMOVE_FROZEN");

    private final int capacity;
    private final ArrayDeque<E> elements = new ArrayDeque<>();
    private boolean frozen;
    private boolean closed;
    private i_2<E> next;

    public i_2(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
    }

    /** Adds the element: 0 when added, 1 when this core is frozen (add to e()), 2 when closed. */
    public synchronized int a(E element) {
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

    /** Closes this core; false when it is frozen and not closed, so e() is to be closed instead. */
    public synchronized boolean b() {
        if (closed) {
            return true;
        }
        if (frozen) {
            return false;
        }
        closed = true;
        return true;
    }

    public synchronized int c() {
        return elements.size();
    }

    /** Freezes this core and returns its successor, the same one on every call. */
    public synchronized i_2<E> e() {
        frozen = true;
        if (next == null) {
            next = new i_2<>(capacity * 2, false);
            next.elements.addAll(elements);
            next.closed = closed;
        }
        return next;
    }

    /** Removes the first element: null when empty, g when frozen. */
    public synchronized Object f() {
        if (frozen) {
            return g;
        }
        return elements.pollFirst();
    }
}
