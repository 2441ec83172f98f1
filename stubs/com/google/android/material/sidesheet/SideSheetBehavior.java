// Stands in for Material Components (Google's repository only): SideSheetBehavior. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.sidesheet;

import android.view.View;
import java.lang.ref.WeakReference;

public class SideSheetBehavior<V extends View> {
    /** The sheet's view. */
    public WeakReference<V> q = new WeakReference<>(null);
    public int state = 5;
    /** Settles the sheet into a state. */
    public void c(View child, int state, boolean animate) { this.state = state; }
}
