// Stands in for pl.bclogic.pulsator4droid.library.PulsatorLayout (Pulsator4Droid, JitPack only): a
// layout that draws pulses growing from its centre. It draws [count] expanding, fading circles of
// [color], one cycle lasting [duration] ms, eased by the interpolator chosen by index (0 linear,
// 1 accelerate, 2 decelerate, 3 accelerate-decelerate).
package pl.bclogic.pulsator4droid.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/** A layout with pulses drawn behind its children. */
public class PulsatorLayout extends RelativeLayout {
    public static final int INTERP_LINEAR = 0;
    public static final int INTERP_ACCELERATE = 1;
    public static final int INTERP_DECELERATE = 2;
    public static final int INTERP_ACCELERATE_DECELERATE = 3;

    private int count = 4;
    private int duration = 7000;
    private int interpolator = INTERP_LINEAR;
    private int color = Color.rgb(0, 116, 193);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    /**
     * This stub has only a Context constructor, while the library's PulsatorLayout also has
     * constructors that take an AttributeSet, so it can be inflated from XML with its pulse_
     * attributes; this stub can only be built in code.
     */
    public PulsatorLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getCount() { return count; }

    /** Number of pulses, at least 0. */
    public void setCount(int count) {
        if (count < 0) throw new IllegalArgumentException("Count cannot be negative");
        this.count = count;
        restartIfRunning();
    }

    public int getDuration() { return duration; }

    /** Length of one pulse cycle in ms, at least 0. */
    public void setDuration(int millis) {
        if (millis < 0) throw new IllegalArgumentException("Duration cannot be negative");
        this.duration = millis;
        restartIfRunning();
    }

    public int getInterpolator() { return interpolator; }

    /** One of the INTERP_ indexes. */
    public void setInterpolator(int type) {
        this.interpolator = type;
        restartIfRunning();
    }

    public int getColor() { return color; }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public boolean isStarted() { return animator != null && animator.isStarted(); }

    /** Starts pulsing. */
    public synchronized void start() {
        stop();
        paint.setColor(color);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Here the pulses always repeat without end, while the library reads a repeat count from
        // its pulse_repeat attribute, where infinite is only the default.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(createInterpolator(interpolator));
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Stops pulsing. */
    public synchronized void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    private void restartIfRunning() {
        if (isStarted()) start();
    }

    private static Interpolator createInterpolator(int type) {
        switch (type) {
            case INTERP_ACCELERATE: return new AccelerateInterpolator();
            case INTERP_DECELERATE: return new DecelerateInterpolator();
            case INTERP_ACCELERATE_DECELERATE: return new AccelerateDecelerateInterpolator();
            default: return new LinearInterpolator();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null || count == 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int baseAlpha = Color.alpha(color);
        for (int i = 0; i < count; i++) {
            // pulses are spread evenly over one cycle
            float p = (progress + (float) i / count) % 1f;
            paint.setAlpha((int) (baseAlpha * (1f - p)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
