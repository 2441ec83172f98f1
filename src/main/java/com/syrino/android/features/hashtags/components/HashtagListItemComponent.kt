/*
 * Shows one hashtag row from its model. onInitializeLayout binds the layout and attaches the click
 * listener once, and onPopulateView then fills in the name and use count on each populate.
 */
package com.syrino.android.features.hashtags.components

import android.view.View
import app.ui.listeners2.MultiClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** One hashtag of a list ("#garden", used 4 times); a tap hands "#garden" to the model's handler. */
class HashtagListItemComponent(model: HashtagListItemModel) :
    BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model) {

    lateinit var binding: ComponentHashtagListItemBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View) {
        // This must be set before onPopulateView reads it, because a lateinit read before
        // assignment throws.
        binding = ComponentHashtagListItemBinding.bind(view)
        view.setOnClickListener(MultiClickListener(this, 0))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The model holds the name without '#', so the '#' is added here.
        binding.hashtagText.text = "#${model.hashtagText}"
        // The count is both the plural quantity and the format argument; a count of 4 picks the
        // plural form for 4.
        binding.hashtagCount.text = viewContext.resources.getQuantityString(R.plurals.fix12_hashtag_uses, model.count, model.count)
        // A count of 0 (the model's default) hides the label.
        binding.hashtagCount.visibility = if (model.count > 0) View.VISIBLE else View.GONE
    }
}
