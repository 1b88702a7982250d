// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding), which no package registry
// here serves.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    /** The root view of the bound layout. */
    public final View root;

    protected ViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
        this.root = root;
    }

    /**
     * Walks the view tree under root; index 0 is root, and each view whose id is in viewIdMap goes
     * to the index mapped to it.
     */
    protected static Object[] mapBindings(View root, int numBindings, SparseIntArray viewIdMap) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewIdMap != null) {
            mapViews(root, bindings, viewIdMap);
        }
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewIdMap) {
        int index = view.getId() == View.NO_ID ? -1 : viewIdMap.get(view.getId(), -1);
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int child = 0; child < group.getChildCount(); child++) {
                mapViews(group.getChildAt(child), bindings, viewIdMap);
            }
        }
    }

    /** Runs the bindings at once. */
    protected void requestRebind() {
        executeBindings();
    }

    public abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }
}
