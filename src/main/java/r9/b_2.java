package r9;

import ads.request.x32;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Settles on one decision that every caller of a() sees, even under concurrent calls.
 */
public abstract class b_2<T> extends l_2 {
    public static final AtomicReferenceFieldUpdater a = AtomicReferenceFieldUpdater.newUpdater(b_2.class, Object.class,
            "_consensus");
    /** The value of _consensus until the first decision is published. */
    public static final x32 NO_DECISION = new x32("NO_DECISION");
    private volatile Object _consensus = NO_DECISION;

    @Override
    public final Object a(Object value) {
        Object consensus = _consensus;
        x32 undecided = NO_DECISION;
        if (consensus == undecided) {
            // Several threads may compute a decision here, but only the first one published is
            // used.
            x32 decision = c(value);
            consensus = _consensus;
            if (consensus == undecided) {
                AtomicReferenceFieldUpdater updater = b_2.a;
                boolean won;
                // publish the decision unless another thread has already decided
                while (true) {
                    // The loop retries only while the field is still undecided. Once any thread
                    // wins, it stops.
                    if (updater.compareAndSet(this, undecided, decision)) {
                        won = true;
                        break;
                    }
                    if (updater.get(this) != undecided) {
                        won = false;
                        break;
                    }
                }
                if (won) {
                    consensus = decision;
                } else {
                    // Another thread won the race, so its decision replaces this thread's own.
                    consensus = _consensus;
                }
            }
        }
        // b() runs on every call, always with the settled decision.
        b((T) value, consensus);
        return consensus;
    }

    public abstract void b(T value, Object consensus);

    public abstract x32 c(Object value);
}
