// Stands in for Material Components (Google's repository only): CornerSize. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.shape;

import android.graphics.RectF;

public interface CornerSize {
    float getCornerSize(RectF bounds);
}
