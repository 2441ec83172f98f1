package com.syrino.android.features.content.posts.moving.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A space a post can be moved to ([space]); [isSelected] marks the one chosen. */
class SpaceListItemModel(var space: Tag = Tag()) : BaseComponentModel<SpaceListItemModel>()

/** Shows a [SpaceListItemModel]: the space's name; a tap runs the model's click handler. */
class SpaceListItemComponent(model: SpaceListItemModel = SpaceListItemModel()) :
    BaseComponent<SpaceListItemComponent, SpaceListItemModel>(model) {
    private lateinit var nameView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_space_list_item, parent, false) as ViewGroup
        nameView = TextView(inflater.context).apply { setPadding(32, 24, 32, 24) }
        root.addView(nameView)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        rootView.alpha = if (model.isSelected) 0.5f else 1f
    }

    override fun onPopulateView() {
        nameView.text = model.space.name
    }
}
