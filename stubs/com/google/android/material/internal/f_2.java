// Stands in for Material Components (Google's repository only; an obfuscated animator updater): f_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

public interface f_2 {
    void a(View view, ValueAnimator valueAnimator);
}
