package com.syrino.android.ui.components

import com.syrino.android.data.constants.ContrastStyle
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A member row of the chat member picker: the member's name and, when several members may be
 * picked, a check box showing whether the row is selected. A disabled row is dimmed.
 */
class SelectableMemberListItemComponent(model: ChatSelectableMemberModel) :
    BaseComponent<SelectableMemberListItemComponent, ChatSelectableMemberModel>(model) {

    lateinit var nameView: TextView
        private set
    lateinit var checkBox: CheckBox
        private set

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        nameView = TextView(context).apply { id = R.id.name }
        checkBox = CheckBox(context).apply {
            isClickable = false
            isFocusable = false
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(nameView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(checkBox)
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // The picker's screen is dark (grey_1) in the classic palette; a light screen takes the primary text colour.
        val onDark = model.contrastStyle == ContrastStyle.DARK
        val color = viewContext.getColor(if (onDark) R.color.white ifDarkLight R.color.text_primary else R.color.text_primary)
        nameView.setTextColor(color)
        checkBox.buttonTintList = ColorStateList.valueOf(color)
    }

    override fun onPopulateView() {
        nameView.text = model.memberData.fullName
        checkBox.visibility = if (model.isMultiSelectEnabled) View.VISIBLE else View.GONE
        checkBox.isChecked = model.isSelected
        rootView.alpha = if (model.isEnabled) 1f else 0.4f
    }
}
