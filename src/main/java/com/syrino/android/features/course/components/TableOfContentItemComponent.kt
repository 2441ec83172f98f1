package com.syrino.android.features.course.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One row of a course's table of contents: a module, a lesson or a quiz, with its state. */
class TableOfContentItemModel : BaseComponentModel<TableOfContentItemModel>() {
    var type: TableOfContentItemType = TableOfContentItemType.LESSON
    var title: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY
    var isCompleted: Boolean = false
    var isLocked: Boolean = false
    var isExpanded: Boolean = true

    /** The faded edge under the last rows of a preview. */
    var showBottomFadeOut: Boolean = false

    /** The id of the module or lesson shown (0 for the "coming soon" row). */
    var itemId: Long = 0L
}

/** Shows a [TableOfContentItemModel]: its title, a subtitle and whether it is done or locked. */
class TableOfContentItemComponent(model: TableOfContentItemModel = TableOfContentItemModel()) :
    BaseComponent<TableOfContentItemComponent, TableOfContentItemModel>(model) {

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var statusView: TextView

    override fun getLayoutResource(): Int = R.layout.component_table_of_content_item

    override fun onInitializeLayout(view: View) {
        titleView = view.findViewById(R.id.toc_item_title)
        subtitleView = view.findViewById(R.id.toc_item_subtitle)
        statusView = view.findViewById(R.id.toc_item_status)
    }

    override fun onRenderLayout() {
        val indent = if (model.type == TableOfContentItemType.MODULE) 0 else resolveDimen(R.dimen.pixel_16dp)
        rootView.setPadding(indent, rootView.paddingTop, rootView.paddingRight, rootView.paddingBottom)
        rootView.alpha = if (model.showBottomFadeOut) 0.4f else 1f
    }

    override fun onPopulateView() {
        titleView.text = model.title.toString()
        subtitleView.text = model.subtitle.toString()
        subtitleView.visibility = if (model.subtitle.toString().isEmpty()) View.GONE else View.VISIBLE
        statusView.setText(
            when {
                model.isLocked -> R.string.toc_item_locked
                model.isCompleted -> R.string.toc_item_completed
                else -> R.string.empty_string_course
            }
        )
    }
}
