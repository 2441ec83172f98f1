// Stands in for Material Components (Google's repository only): ClampedCornerSize. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.shape;

import android.graphics.RectF;

/** An absolute corner size never larger than half the shorter side. */
public final class ClampedCornerSize implements CornerSize {
    private final float target;
    private ClampedCornerSize(float target) { this.target = target; }
    public static ClampedCornerSize createFromCornerSize(AbsoluteCornerSize size) { return new ClampedCornerSize(size.getCornerSize()); }
    @Override public float getCornerSize(RectF bounds) { return Math.min(target, Math.min(bounds.width(), bounds.height()) / 2f); }
}
