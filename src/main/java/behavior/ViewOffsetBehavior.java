/*
 * Lets a CoordinatorLayout child be shifted vertically without a new layout pass. onLayoutChild
 * lays the view out through layoutChild, which subclasses override, and records the resulting top
 * and left in a ViewOffsetHelper created on the first layout. It then reapplies the helper's
 * targetOffset, and applies any offset stored in pendingOffset before a helper existed. getOffset
 * reports 0 until that first layout.
 */
package behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetHelper offsetHelper;
    public int pendingOffset = 0;
    public void layoutChild(CoordinatorLayout coordinatorLayout, V view, int i) {
        coordinatorLayout.onLayoutChild(view, i);
    }

    public final int getOffset() {
        return this.offsetHelper != null ? this.offsetHelper.targetOffset : 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V view, int i) {
        ViewOffsetHelper viewOffsetHelper;
        layoutChild(coordinatorLayout, view, i);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(view);
        }
        viewOffsetHelper = this.offsetHelper;
        // Layout resets the view's position, so the new edges are recorded before applyOffsets
        // measures the shift from them.
        viewOffsetHelper.layoutTop = viewOffsetHelper.view.getTop();
        viewOffsetHelper.layoutLeft = viewOffsetHelper.view.getLeft();
        this.offsetHelper.applyOffsets();
        if (this.pendingOffset != 0) {
            viewOffsetHelper = this.offsetHelper;
            if (viewOffsetHelper.targetOffset != this.pendingOffset) {
                viewOffsetHelper.targetOffset = this.pendingOffset;
                viewOffsetHelper.applyOffsets();
            }
            this.pendingOffset = 0;
        }
        return true;
    }
    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet set) {
        super(context, set);
    }
}
