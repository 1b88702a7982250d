package r9;

import ads.request.Symbol;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Settles on one decision that every caller of perform() sees, even under concurrent calls.
 */
public abstract class AtomicOp<T> extends OpDescriptor {
    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicOp.class, Object.class,
            "_consensus");
    /** The value of _consensus until the first decision is published. */
    public static final Symbol NO_DECISION = new Symbol("NO_DECISION");
    private volatile Object _consensus = NO_DECISION;

    @Override
    public final Object perform(Object value) {
        Object consensus = _consensus;
        Symbol undecided = NO_DECISION;
        if (consensus == undecided) {
            // Several threads may compute a decision here, but only the first one published is
            // used.
            Symbol decision = prepare(value);
            consensus = _consensus;
            if (consensus == undecided) {
                AtomicReferenceFieldUpdater updater = AtomicOp.CONSENSUS_UPDATER;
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
        // complete() runs on every call, always with the settled decision.
        complete((T) value, consensus);
        return consensus;
    }

    public abstract void complete(T value, Object consensus);

    public abstract Symbol prepare(Object value);
}
