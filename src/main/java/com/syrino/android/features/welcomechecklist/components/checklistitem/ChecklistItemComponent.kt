package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.actions.ChecklistItemAction
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.IconView

/** The model of one row of the welcome checklist: the [item] and whether it is done. */
open class ChecklistItemComponentModel(val item: WelcomeChecklistItem) :
    BaseComponentModel<ChecklistItemComponentModel>(), ChecklistItemModel {

    val checked: Boolean get() = item.isCompleted

    override val dataTag: Any? get() = item

    val title: String get() = item.data.title
}

/**
 * One row of the welcome checklist: a check icon and the item's title. Tapping the icon flips the
 * item on the server ([ChecklistItemAction]); tapping the row runs the model's click handler.
 */
class ChecklistItemComponent(model: ChecklistItemComponentModel) :
    BaseComponent<ChecklistItemComponent, ChecklistItemComponentModel>(model) {

    /** The check icon, unchecked (0) and checked (1). */
    val checkIcons: IntArray = intArrayOf(R.drawable.check_circle_fill_16, R.drawable.check_breakout_circle_24)

    /** The check icon's colour, unchecked (0) and checked (1). */
    val checkColors: List<MNColor> = listOf(MNColor.fromColorRes(R.color.grey_4), MNColor.fromColorRes(R.color.success_dark))

    private lateinit var checkView: IconView
    private lateinit var titleView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        checkView = IconView(context)
        titleView = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(32, 16, 32, 16)
            addView(checkView)
            addView(titleView)
        }
    }

    override fun onInitializeLayout(view: View) {
        checkView.setOnClickListener { ChecklistItemAction(this, 1).invoke(com.syrino.android.app.callbacks.MNAction { renderAndPopulate() }) }
    }

    override fun onRenderLayout() {
        ChecklistItemAction(this, 0).invoke(checkView)
        rootView.alpha = if (model.checked) 0.5f else 1f
    }

    override fun onPopulateView() {
        titleView.text = model.title
    }

    companion object {
        @JvmStatic
        fun create(item: WelcomeChecklistItem): ChecklistItemComponent = ChecklistItemComponent(ChecklistItemComponentModel(item))
    }
}
