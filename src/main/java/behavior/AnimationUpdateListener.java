/*
 * Copies each animation frame's value into the elevation of one MaterialShapeDrawable, so a float
 * ValueAnimator can animate it. An animator yielding non-Float values fails the cast.
 */
package behavior;

import android.animation.ValueAnimator;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialShapeDrawable target;

    public AnimationUpdateListener(MaterialShapeDrawable target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.target.setElevation(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
