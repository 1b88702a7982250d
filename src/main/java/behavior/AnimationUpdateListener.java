package behavior;

import android.animation.ValueAnimator;

import k7.f_2;

/**
 * Passes each frame's animated value to target. The animator must produce Float values, or the
 * cast fails.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final f_2 target;

    public AnimationUpdateListener(f_2 target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.target.i(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
