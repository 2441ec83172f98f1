// Stands in for Material Components (Google's repository only): AbsoluteCornerSize. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.shape;

import android.graphics.RectF;

public final class AbsoluteCornerSize implements CornerSize {
    private final float size;
    public AbsoluteCornerSize(float size) { this.size = size; }
    @Override public float getCornerSize(RectF bounds) { return size; }
    public float getCornerSize() { return size; }
}
