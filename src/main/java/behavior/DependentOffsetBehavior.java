/*
 * Measures and lays out a CoordinatorLayout child below an AppBarLayout, which subclasses pick
 * from its dependencies in findDependency. onMeasureChild sizes a match-parent or wrap-content
 * child to the height left for it. layoutChild places the child from the dependency's bottom using
 * its gravity, margins, side insets and an optional upward overlap, then stores the resulting gap
 * in offset. ViewOffsetBehavior.onLayoutChild calls layoutChild and then applies its own vertical
 * offset. Subclasses tune the result through getOverlapRatio and getOffsetHeight.
 */
package behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class DependentOffsetBehavior extends ViewOffsetBehavior<View> {
    /**
     * Scratch rectangles reused by each layoutChild call instead of allocating one per layout.
     */
    public final Rect childRect;
    public final Rect outRect;
    /**
     * Maximum pixels the child is pulled up over the dependency; 0 turns overlap off.
     */
    public int overlapPixels;
    /**
     * Gap between the child's laid-out top, before overlap, and the dependency's bottom at the
     * last layout; 0 without a dependency.
     */
    public int offset = 0;

    public abstract AppBarLayout findDependency(List<View> list);

    public float getOverlapRatio(View view) {
        return 1.0f;
    }

    /**
     * The default returns the dependency's measured height, which cancels it out in onMeasureChild
     * and leaves the child the full content height.
     */
    public int getOffsetHeight(View view) {
        return view.getMeasuredHeight();
    }

    public DependentOffsetBehavior() {
        this.childRect = new Rect();
        this.outRect = new Rect();
    }

    public DependentOffsetBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.childRect = new Rect();
        this.outRect = new Rect();
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int contentHeight;
        int childLpHeight = child.getLayoutParams().height;
        // Returning false lets CoordinatorLayout measure fixed-height children itself.
        if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT && childLpHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }
        AppBarLayout dependency = findDependency(parent.getDependencies(child));
        if (dependency == null) {
            return false;
        }
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        if (availableHeight <= 0) {
            // A size of 0, as with an unspecified spec, falls back to the parent's current height.
            contentHeight = parent.getHeight();
        } else {
            View view = dependency;
            if (ViewCompat.getFitsSystemWindows(view)) {
                WindowInsetsCompat lastWindowInsets = parent.getLastWindowInsets();
                if (lastWindowInsets != null) {
                    // When getFitsSystemWindows holds for the dependency, the two inset values from the
                    // parent's last window insets are added.
                    contentHeight = availableHeight + lastWindowInsets.getSystemWindowInsetTop() + lastWindowInsets.getSystemWindowInsetBottom();
                } else contentHeight = availableHeight;
            } else contentHeight = availableHeight;
        }
        // Example: content height 1000, a dependency measured at 200 and getOffsetHeight returning
        // 150 give 950; with the default it stays 1000. MATCH_PARENT maps to EXACTLY and
        // WRAP_CONTENT to AT_MOST. heightUsed is 0 because the spec already carries the height.
        parent.onMeasureChild(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                View.MeasureSpec.makeMeasureSpec(
                        getOffsetHeight(dependency) + contentHeight - dependency.getMeasuredHeight(),
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST
                ), 0
        );
        return true;
    }

    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        int overlap;
        AppBarLayout dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            Rect availableBounds = this.childRect;
            // The bounds start at the dependency's bottom and run a full parent height below it.
            // With bottom 200, height 1000 and no padding or margins, they span 200 to 1200.
            availableBounds.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    dependency.getBottom() + lp.topMargin,
                    (parent.getWidth() - parent.getPaddingRight()) - lp.rightMargin,
                    ((dependency.getBottom() + parent.getHeight()) - parent.getPaddingBottom()) - lp.bottomMargin);
            WindowInsetsCompat lastWindowInsets = parent.getLastWindowInsets();
            if (lastWindowInsets != null) {
                // Side insets are removed only when getFitsSystemWindows holds for the parent but not for
                // the child.
                if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                    availableBounds.left += lastWindowInsets.getSystemWindowInsetLeft();
                    availableBounds.right -= lastWindowInsets.getSystemWindowInsetRight();
                }

            }
            Rect out = this.outRect;
            int gravity = lp.gravity;
            if (gravity == Gravity.NO_GRAVITY) {
                // top | start when no gravity is set
                gravity = 8388659;
            }
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            androidx.core.view.GravityCompat.apply(gravity, measuredWidth, measuredHeight, availableBounds, out, layoutDirection);
            // overlapPixels is scaled by getOverlapRatio and passed through MathUtils.clamp with bounds 0
            // and overlapPixels. With 40 pixels and a ratio of 0.5, 20 is passed.
            if (this.overlapPixels != 0) {
                overlap = MathUtils.clamp(
                        (int) ((float) this.overlapPixels * getOverlapRatio(dependency)),
                        0,
                        this.overlapPixels);
            } else overlap = 0;
            // Top and bottom move by the same overlap, so the child keeps its measured height.
            child.layout(out.left,
                    out.top - overlap,
                    out.right, out.bottom - overlap);
            // With top gravity this equals the top margin, since out.top is the dependency's
            // bottom plus lp.topMargin.
            this.offset = out.top - dependency.getBottom();
        } else {
            // Without a dependency, the child gets CoordinatorLayout's default layout.
            parent.onLayoutChild(child, layoutDirection);
            this.offset = 0;
        }

    }
}
