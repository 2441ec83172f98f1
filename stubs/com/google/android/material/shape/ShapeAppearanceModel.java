// Stands in for Material Components (Google's repository only): ShapeAppearanceModel. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    /** Maps one corner size to another. */
    public interface CornerSizeUnaryOperator { CornerSize apply(CornerSize cornerSize); }
}
