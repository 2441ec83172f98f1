package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.bindings.DropdownClickListener
import app.ui.bindings.DropdownDismissListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A field showing the selected entry of its [DropdownModel]; a tap opens the entries in a popup
 * list under the field, and picking one selects it and closes the list.
 */
class DropdownComponent(model: DropdownModel) : BaseComponent<DropdownComponent, DropdownModel>(model) {

    /** The open list, null while closed. */
    @JvmField
    var popupWindow: PopupWindow? = null

    lateinit var valueView: TextView
        private set

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        valueView = TextView(inflater.context).apply {
            val padding = inflater.context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return valueView
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(DropdownClickListener(this, 0))
    }

    override fun onRenderLayout() {
        valueView.setTextColor(viewContext.getColor(R.color.text_primary))
    }

    override fun onPopulateView() {
        valueView.text = model.selectedLabel
    }

    /** Opens the list of entries (once; a second call while open does nothing). */
    fun openDropdown() {
        if (popupWindow != null || !isViewAvailable() || !model.isEnabled) return
        val context = rootView.context
        val list = ListView(context)
        list.adapter = DropdownComponentAdapter(this, context, model.entries)
        val popup = PopupWindow(list, rootView.width.coerceAtLeast(ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.white)))
        popup.setOnDismissListener(DropdownDismissListener(this))
        list.setOnItemClickListener { _, _, position, _ ->
            model.selectItem(position)
            popup.dismiss()
        }
        popupWindow = popup
        popup.showAsDropDown(rootView)
    }

    /** Closes the list when open. */
    fun closeDropdown() {
        popupWindow?.dismiss()
    }

    companion object
}
