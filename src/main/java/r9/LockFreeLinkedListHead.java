/*
 * A list head, which isRemoved() always reports as not removed.
 */
package r9;

public class LockFreeLinkedListHead extends LockFreeLinkedListNode {
    @Override
    public final boolean isRemoved() {
        return false;
    }
}
