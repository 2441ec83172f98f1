// Stands in for Material Components (Google's repository only): AnimatableView. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.animation;

public interface AnimatableView {
    /** Told when the view's animation ends. */
    interface Listener { void onAnimationEnd(); }
}
