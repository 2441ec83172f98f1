package com.syrino.android.data.constants

/**
 * How a three-column row shares its width: the layout weights of the left, center and right
 * columns (a zero weight leaves that column at its content's width).
 */
enum class ColumnWidth(val left: Float, val center: Float, val right: Float) {
    EQUAL(1f, 1f, 1f),
    WIDE_LEFT(2f, 1f, 1f),
    WIDE_CENTER(1f, 2f, 1f),
    WIDE_RIGHT(1f, 1f, 2f),
    HALVES(1f, 0f, 1f);

    companion object {
        @JvmStatic fun getLeftWeight(width: ColumnWidth): Float = width.left
        @JvmStatic fun getCenterWeight(width: ColumnWidth): Float = width.center
        @JvmStatic fun getRightWeight(width: ColumnWidth): Float = width.right
    }
}
