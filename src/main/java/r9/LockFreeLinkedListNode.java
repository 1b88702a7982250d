package r9;

/**
 * A node of a linked list; isRemoved() tells whether the node has been removed from its list.
 */
public abstract class LockFreeLinkedListNode {
    public abstract boolean isRemoved();
}
