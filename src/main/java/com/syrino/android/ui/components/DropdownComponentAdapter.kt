/*
 * Supplies the rows of the dropdown's popup ListView. The entries are the list passed in at
 * construction. Each getView reads the dropdown's current model for the label function and the
 * selected position.
 */
package com.syrino.android.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.syrino.android.R

/** The rows of a [DropdownComponent]'s open list: one line of text per entry, the selected one highlighted. */
class DropdownComponentAdapter(
    val dropdown: DropdownComponent,
    val context: Context,
    val entries: List<Any?>
) : BaseAdapter() {
    override fun getCount(): Int = entries.size

    /**
     * A position outside the entries throws.
     */
    override fun getItem(position: Int): Any? = entries[position]

    /**
     * Uses the position itself as the row id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled TextView; otherwise it makes one with 16dp padding at the sides and
        // half that at top and bottom.
        val row = convertView as? TextView ?: TextView(context).apply {
            val padding = context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        val model = dropdown.getModel()
        row.text = model.labelOf(entries[position])
        // Only the selected row gets the primary text colour; with selectedIndex at -1, no row is
        // highlighted.
        row.setTextColor(context.getColor(if (position == model.selectedIndex) R.color.text_primary else R.color.text_secondary))
        return row
    }
}
