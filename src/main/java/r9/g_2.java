package r9;

/**
 * A node of a linked list; k() tells whether the node has been removed from its list.
 */
public abstract class g_2 {
    public abstract boolean k();
}
