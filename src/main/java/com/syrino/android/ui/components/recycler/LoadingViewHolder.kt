/*
 * Builds a loading row in code: a full-width, wrap-height frame with a spinner centred in it. The
 * adapter uses its itemView for both the next and the previous loading rows.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.views.SpinnerView

/** The last row of a list while more items load: a centred spinner. */
class LoadingViewHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {
    val spinner: SpinnerView = SpinnerView(context)

    init {
        // Full width, so the centred spinner sits in the middle of the list.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (itemView as FrameLayout).addView(spinner, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setSpinnerColor(color: SpinnerView.Color): LoadingViewHolder = apply { spinner.setColor(color) }

    /** The spinner's size in dp. */
    fun setSpinnerSize(sizeDp: Int): LoadingViewHolder = apply { spinner.setSize(sizeDp) }
}
