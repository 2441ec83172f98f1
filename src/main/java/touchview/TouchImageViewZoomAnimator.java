/*
 * Animates a TouchImageView to a target zoom over 500 ms around a chosen touch point. The
 * constructor fixes the start zoom, the focus point in bitmap coordinates and its touch position,
 * and sets ANIMATE_ZOOM. Each run computes one frame and reposts itself until the eased ratio
 * reaches 1, then returns the view to NONE.
 */
package touchview;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ortiz.touchview.ImageActionState;
import com.ortiz.touchview.OnTouchImageViewListener;
import com.ortiz.touchview.TouchImageView;

import util.FloatInterpolation;

public final class TouchImageViewZoomAnimator
        implements Runnable {

    public final TouchImageView view;
    public final AccelerateDecelerateInterpolator interpolator;
    public final long startTime;
    public final PointF viewCenter;
    public final float startZoom;
    public final float targetZoom;
    public final PointF focusTouch;
    public final float focusX;
    public final float focusY;
    public final boolean stretch;

    public TouchImageViewZoomAnimator(TouchImageView view, float zoom, float x, float y, boolean stretch) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        view.setState(ImageActionState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startZoom = view.getCurrentZoom();
        this.targetZoom = zoom;
        this.stretch = stretch;
        PointF point = view.transformCoordTouchToBitmap(x, y, false);
        this.focusX = point.x;
        this.focusY = point.y;
        this.focusTouch = view.transformCoordBitmapToTouch(focusX, focusY);
        // view.z and view.A are ints, so these are integer halves; for example, 1081 gives 540.
        this.viewCenter = new PointF(view.z / 2, view.A / 2);
    }

    @Override public final void run() {
        TouchImageView view = this.view;
        // If the drawable is gone mid-animation, the state resets and no further frame is posted.
        if (view.getDrawable() == null) {
            view.setState(ImageActionState.NONE);
            return;
        }
        // Elapsed time over 500 ms, capped at 1. At 250 ms t is 0.5, and the accelerate-decelerate
        // curve also maps 0.5 to 0.5.
        float t = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 500.0f);
        float interpolatedRatio = interpolator.getInterpolation(t);
        double zoom = startZoom + (double) interpolatedRatio * (targetZoom - startZoom);
        // view.i gets a factor relative to the current zoom. Going from 1 toward 3 at ratio 0.5,
        // the goal is 2, so at a current zoom of 1.5 the factor is about 1.33.
        double zoomFromStart = zoom / view.getCurrentZoom();
        this.view.i(zoomFromStart, focusX, focusY, stretch);
        float pointerX = FloatInterpolation.interpolate(viewCenter.x, focusTouch.x, interpolatedRatio, focusTouch.x);
        float pointerY = FloatInterpolation.interpolate(viewCenter.y, focusTouch.y, interpolatedRatio, focusTouch.y);
        PointF centerPoint = view.transformCoordBitmapToTouch(focusX, focusY);
        // Shifts view.b by the gap between the interpolated pointer position and the touch
        // position the focus bitmap point now maps to.
        view.b.postTranslate(pointerX - centerPoint.x, pointerY - centerPoint.y);
        view.b();
        view.setImageMatrix(view.b);
        OnTouchImageViewListener listener = view.M;
        if (listener != null)
            listener.onMove();
        if (interpolatedRatio < 1f) {
            TouchImageView._access$compatPostOnAnimation(view, this);
        } else {
            view.setState(ImageActionState.NONE);
        }
    }
}
