package com.syrino.android.features.feed.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A space tag (e.g. under a post): its name; a tap reports the tag to the model. */
class TagComponent(model: TagModel) : BaseComponent<TagComponent, TagModel>(model) {

    lateinit var binding: ComponentTagBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_tag

    override fun onInitializeLayout(view: View) {
        binding = ComponentTagBinding.bind(view)
        view.setOnClickListener { model.signalTagClick(model.tag) }
    }

    override fun onRenderLayout() {
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        binding.tagText.text = model.text
    }
}
