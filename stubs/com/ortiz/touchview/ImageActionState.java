// Stands in for com.ortiz.touchview.ImageActionState (MikeOrtiz TouchImageView, served by JitPack only).
package com.ortiz.touchview;

/** What a TouchImageView is doing: idle, dragging, pinching, flinging or animating a zoom. */
public enum ImageActionState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
