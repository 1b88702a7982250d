package behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.math.MathUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

/**
 * Moves a header vertically by drag and by fling. During a fling the offset stays between the
 * negative view height and 0.
 */
public abstract class HeaderFlingBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId = INVALID_POINTER;
    public boolean isDragging;
    public int lastTouchY;
    public OverScroller scroller;
    public VelocityTracker velocityTracker;

    /**
     * Each run moves the view to the scroller's current position, then hands itself to
     * ViewCompat.postOnAnimation for the next step, until the scroller stops.
     */
    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout layout;
        public final V view;

        public FlingRunnable(CoordinatorLayout layout, V view) {
            this.layout = layout;
            this.view = view;
        }

        @Override
        public final void run() {
            // A null scroller means no fling was ever started, so there is nothing to step.
            if (this.view == null || HeaderFlingBehavior.this.scroller == null) {
                return;
            }
            if (HeaderFlingBehavior.this.scroller.computeScrollOffset()) {
                // No range is applied here because the scroller's own limits already bound the
                // position.
                scrollUnbounded(this.layout, this.view, HeaderFlingBehavior.this.scroller.getCurrY());
                View view = this.view;
                ViewCompat.postOnAnimation(view, this);
                return;
            }
            // Reached when the scroller reports no further position.
            HeaderFlingBehavior.this.onFlingFinished(this.view, this.layout);
        }

    }
    private static final int INVALID_POINTER = -1;
    public HeaderFlingBehavior.FlingRunnable flingRunnable;
    /**
     * Read from ViewConfiguration on the first call to onInterceptTouchEvent; -1 means it has not
     * been read yet.
     */
    public int touchSlop = -1;

    public HeaderFlingBehavior() {}

    public HeaderFlingBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Passes the widest int bounds so the range check never limits the offset.
     */
    public final void scrollUnbounded(CoordinatorLayout coordinatorLayout, View view, int offset) {
        applyOffset(coordinatorLayout, (V) view, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Moves the view toward offset through MathUtils.clamp with the two bounds and returns old minus new
     * offset. When minOffset is 0, or the current offset is already outside the range, nothing
     * moves and 0 is returned. Example: current -20, requested -50 and range -100..0 give -50 and
     * return 30.
     */
    public int applyOffset(CoordinatorLayout coordinatorLayout, V view, int offset, int minOffset, int maxOffset) {
        int topOffset = getOffset();
        if (minOffset != 0 && topOffset >= minOffset && topOffset <= maxOffset) {
            // ensure that it's in range
            int newOffset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (topOffset != newOffset) {
                ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
                if (viewOffsetHelper != null) {
                    if (viewOffsetHelper.targetOffset != newOffset) {
                        viewOffsetHelper.targetOffset = newOffset;
                        viewOffsetHelper.applyOffsets();
                    }
                } else {
                    this.pendingOffset = newOffset;
                }
                return topOffset - newOffset;
            }
        }
        return 0;
    }

    /**
     * The default never starts a drag, so a subclass must override this to make the header
     * draggable.
     */
    public boolean canDrag(V v) {
        return false;
    }

    /**
     * Lower drag bound, so the header can move up by its full height.
     */
    public int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    public int getTopOffset() {
        return getOffset();
    }

    public int getViewHeight(V v) {
        return v.getHeight();
    }

    public void onFlingFinished(View view, CoordinatorLayout coordinatorLayout) {}

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // While dragging, a move of more than touchSlop pixels from the last y returns true.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isDragging) {
            int activePointerId = this.activePointerId;
            if (activePointerId == INVALID_POINTER) {
                return false;
            }
            int findPointerIndex = ev.findPointerIndex(activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Each new gesture clears the tracked pointer, and a drag begins
        // only if canDrag agrees and parent.isPointInChildBounds accepts the point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = INVALID_POINTER;
            int x = (int) ev.getX();
            int y2 = (int) ev.getY();
            boolean canStartDrag = false;
            if (canDrag(child)) {
                if (parent.isPointInChildBounds(child, x, y2)) {
                    canStartDrag = true;
                }
            }
            this.isDragging = canStartDrag;
            if (canStartDrag) {
                this.lastTouchY = y2;
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                OverScroller overScroller = this.scroller;
                // A down during a running fling stops it and returns true, so the header stays
                // where the finger caught it.
                if (overScroller != null && !overScroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event that gets here is recorded, so the velocity at release covers the whole
        // gesture.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }

    /**
     * Returns true while dragging, or when a fling was started on release.
     */
    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        int findPointerIndex;
        int actionMasked = ev.getActionMasked();
        boolean flung = false;
        // set on up and cancel, when the touch sequence ends
        boolean touchEnded = false;
        // The up event is added before computing velocity so the last movement counts. Velocity
        // is in pixels per second.
        if (actionMasked == MotionEvent.ACTION_UP) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
                this.velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                // Lower fling bound: with a height of 200 the fling stays between -200 and 0.
                int viewHeight = -getViewHeight(child);
                HeaderFlingBehavior.FlingRunnable flingRunnable = this.flingRunnable;
                // Only one fling runnable may be pending, so the previous one is removed before a
                // new one is made.
                if (flingRunnable != null) {
                    child.removeCallbacks(flingRunnable);
                    this.flingRunnable = null;
                }
                if (this.scroller == null) {
                    this.scroller = new OverScroller(child.getContext());
                }
                this.scroller.fling(
                        0, getOffset(),
                        0, Math.round(yVelocity),
                        0, 0,
                        viewHeight, 0);
                // A fling that covers no distance finishes at once instead of scheduling a step.
                if (this.scroller.computeScrollOffset()) {
                    flingRunnable = new FlingRunnable(parent, child);
                    this.flingRunnable = flingRunnable;
                    View view = child;
                    ViewCompat.postOnAnimation(view, flingRunnable);
                } else {
                    onFlingFinished(child, parent);
                }
                flung = true;
            }
            touchEnded = true;
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            // dy is positive when the finger moves up, which lowers the
            // offset.
            findPointerIndex = ev.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            int dy = this.lastTouchY - y;
            this.lastTouchY = y;
            int maxDragOffset = getMaxDragOffset(child);
            applyOffset(parent, child, getTopOffset() - dy, maxDragOffset, 0);
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            // It ends the gesture without a fling.
            touchEnded = true;
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            int actionIndex;
            // Tracking moves to index 1 if index 0 was lifted,
            // otherwise to index 0, and y is rounded.
            if (ev.getActionIndex() == 0) {
                actionIndex = 1;
            } else {
                actionIndex = 0;
            }
            this.activePointerId = ev.getPointerId(actionIndex);
            this.lastTouchY = (int) (ev.getY(actionIndex) + 0.5f);
        }
        // Ending the gesture resets the drag state and recycles the tracker, so the addMovement
        // below then finds it null.
        if (touchEnded) {
            this.isDragging = false;
            this.activePointerId = INVALID_POINTER;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return this.isDragging || flung;
    }
}
