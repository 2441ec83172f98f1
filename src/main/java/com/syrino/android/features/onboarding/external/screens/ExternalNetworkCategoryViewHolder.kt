package com.syrino.android.features.onboarding.external.screens

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.views.CustomEditText

/**
 * One row of the network-category list: the category's [labelView] (tapped to pick it) or, in the
 * last row, the creator's own description ([customEditText]) with its [remainingCharCountTextView].
 */
class ExternalNetworkCategoryViewHolder(
    itemView: LinearLayout,
    @JvmField val labelView: TextView,
    @JvmField val customEditText: CustomEditText,
    @JvmField val remainingCharCountTextView: TextView
) : RecyclerView.ViewHolder(itemView) {

    /** Shows the label row (a category) or the description row. */
    fun showAsCustom(custom: Boolean) {
        labelView.visibility = if (custom) View.GONE else View.VISIBLE
        customEditText.visibility = if (custom) View.VISIBLE else View.GONE
        remainingCharCountTextView.visibility = if (custom) View.VISIBLE else View.GONE
    }
}
