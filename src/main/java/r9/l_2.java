package r9;

/**
 * An operation descriptor: a() performs the operation on the affected object and returns its
 * outcome.
 */
public abstract class l_2 {
    public abstract Object a(Object affected);
}
