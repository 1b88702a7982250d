package behavior;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;
    public int targetOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    // moves the view from its laid out position to the target vertical offset
    public final void applyOffsets() {
        View view = this.view;
        // offsetTopAndBottom is relative, so only the difference is applied. Example: layout top
        // 100, current top 80 and target -50 give -30.
        int offset = this.targetOffset - (this.view.getTop() - this.layoutTop);
        view.offsetTopAndBottom(offset);
        view = this.view;
        // Horizontally the view always goes back to its laid-out left.
        view.offsetLeftAndRight(0 - (this.view.getLeft() - this.layoutLeft));
    }
}
