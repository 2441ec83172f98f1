// Stands in for com.ortiz.touchview.OnTouchImageViewListener (MikeOrtiz TouchImageView, JitPack only).
package com.ortiz.touchview;

/** Told whenever the image moves or zooms. */
public interface OnTouchImageViewListener {
    void onMove();
}
