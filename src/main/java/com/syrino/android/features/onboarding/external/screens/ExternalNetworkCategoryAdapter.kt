/*
 * A RecyclerView adapter over the registration's category list plus one extra row for a free-text
 * description. Category rows toggle isSelected on tap, and the description row's TextWatcher calls
 * back into handleTextChanged. That method adds the description as a picked category while it is
 * non-blank and removes it when blank. Identity (===) separates the description from real
 * categories, so positions and counts skip it wherever it sits in the list. Every change reports
 * the total count of selected entries, description included.
 */
package com.syrino.android.features.onboarding.external.screens

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.ui.views.CustomEditText

/**
 * The categories a network creator picks from, and a last row where they describe the network in
 * their own words (at most [MAX_CUSTOM_LENGTH] characters, [customHint] as hint). Each pick or
 * description change reports the number of categories to [onCountChanged].
 */
class ExternalNetworkCategoryAdapter(
    @JvmField val categories: MutableList<SelectableCategory>,
    @JvmField val customHint: String,
    @JvmField val onCountChanged: MNConsumer<Int>,
    @JvmField val recycler: RecyclerView?
) : RecyclerView.Adapter<ExternalNetworkCategoryViewHolder>() {

    /** The creator's own description (the last row), added to [categories] once typed. */
    private val custom = SelectableCategory("").apply { isSelected = false }

    /**
     * The description row is always last, and is counted once whether or not it is in the list;
     * e.g. 3 categories and a typed description give 4 list entries and 3 + 1 = 4 rows.
     */
    override fun getItemCount(): Int = categories.count { it !== custom } + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExternalNetworkCategoryViewHolder {
        val context = parent.context
        // Every row holds a label, an edit field and a counter; showAsCustom decides which are
        // visible, so a recycled holder can serve either kind of row.
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, 16, 0, 16)
        }
        val label = TextView(context)
        // The length filter stops typing at 150 characters, so the counter never goes below zero.
        val edit = CustomEditText(context).apply { filters = arrayOf(InputFilter.LengthFilter(MAX_CUSTOM_LENGTH)) }
        val counter = TextView(context)
        row.addView(label)
        row.addView(edit)
        row.addView(counter)
        return ExternalNetworkCategoryViewHolder(row, label, edit, counter)
    }

    override fun onBindViewHolder(holder: ExternalNetworkCategoryViewHolder, position: Int) {
        // This filter matches getItemCount, so a position below listed.size is always a real
        // category and the last position is the description.
        val listed = categories.filter { it !== custom }
        if (position < listed.size) {
            val category = listed[position]
            holder.showAsCustom(false)
            holder.labelView.text = category.value
            holder.labelView.setTextColor(if (category.isSelected) Color.WHITE else Color.GRAY)
            holder.labelView.setOnClickListener {
                category.isSelected = !category.isSelected
                // bindingAdapterPosition is read at tap time rather than capturing position,
                // because a row can move after it is bound.
                notifyItemChanged(holder.bindingAdapterPosition)
                // The count covers the whole list, so a non-blank description is counted too; e.g.
                // two picked categories and a typed description report 3.
                onCountChanged.accept(categories.count { it.isSelected })
            }
        } else {
            holder.showAsCustom(true)
            holder.customEditText.hint = customHint
            (holder.customEditText.tag as? TextWatcher)?.let { holder.customEditText.removeTextChangedListener(it) }
            // The old watcher, kept in the tag, is removed first so this setText does not fire it,
            // and so a reused row does not pile up watchers.
            holder.customEditText.setText(custom.value)
            // The remainder uses the trimmed text; e.g. "  tech " leaves 150 - 4 = 146.
            holder.remainingCharCountTextView.text = (MAX_CUSTOM_LENGTH - custom.value.trim().length).toString()
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // DispatchingConsumer kind 2: the description is taken, its remaining characters shown
                // and the count of categories reported.
                override fun afterTextChanged(s: Editable?) =
                    app.async.DispatchingConsumer(2, this@ExternalNetworkCategoryAdapter, holder, custom, holder).accept(s)
            }
            // The watcher is kept in the tag so the next bind of this holder can detach it.
            holder.customEditText.tag = watcher
            holder.customEditText.addTextChangedListener(watcher)
        }
    }

    /** The description changed: it counts as a picked category while it is not blank. */
    fun handleTextChanged(holder: ExternalNetworkCategoryViewHolder) {
        // Because categories is the registration's own list, adding or removing the description
        // here also changes what the registration holds.
        custom.value = holder.customEditText.text?.toString().orEmpty()
        val typed = custom.value.isNotBlank()
        custom.isSelected = typed
        val listed = categories.any { it === custom }
        // The two checks keep the description in the list at most once: added on the first
        // non-blank text, removed when the text turns blank.
        if (typed && !listed) categories.add(custom)
        if (!typed && listed) categories.remove(custom)
        onCountChanged.accept(categories.count { it.isSelected })
    }

    companion object {
        const val MAX_CUSTOM_LENGTH = 150
    }
}
