/*
 * Attached to a first animation, this listener chains a shrink onto the same view once that
 * animation ends. Start and repeat events are ignored.
 */
package app.deferred;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.syrino.android.contexts.MBApplication;

/**
 * When the preceding animation ends, scales the view back down from 1.3x to its normal size
 * around the given pivot.
 */
public final class PulseScaleListener implements Animation.AnimationListener {
    public final float pivotX;
    public final float pivotY;
    public final View  view;

    public PulseScaleListener(View pView, float pPivotX, float pPivotY) {
        pivotX = pPivotX;
        pivotY = pPivotY;
        view = pView;
    }

    @Override
    public final void onAnimationEnd(Animation pAnimation) {
        // The six-argument ScaleAnimation constructor takes the pivot as absolute pixel
        // coordinates within the view.
        Animation scaleDownAnim = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, pivotX, pivotY);
        scaleDownAnim.setDuration(200);
        // The accelerate_cubic interpolator is loaded through the application context, so the
        // shrink starts slowly and speeds up toward its end.
        scaleDownAnim.setInterpolator(MBApplication.getContext(), android.R.interpolator.accelerate_cubic);
        view.startAnimation(scaleDownAnim);
    }

    @Override
    public final void onAnimationStart(Animation pAnimation) {

    }

    @Override
    public final void onAnimationRepeat(Animation pAnimation) {

    }
}
