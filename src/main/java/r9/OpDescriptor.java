package r9;

/**
 * An operation descriptor: perform() performs the operation on the affected object and returns its
 * outcome.
 */
public abstract class OpDescriptor {
    public abstract Object perform(Object affected);
}
