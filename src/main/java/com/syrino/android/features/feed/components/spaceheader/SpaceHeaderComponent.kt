package com.syrino.android.features.feed.components.spaceheader

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The header on top of a space's feed: its name and description, and who watches when it is live. */
class SpaceHeaderComponent(model: SpaceHeaderModel) : BaseComponent<SpaceHeaderComponent, SpaceHeaderModel>(model) {

    lateinit var binding: ComponentSpaceHeaderBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_space_header

    override fun onInitializeLayout(view: View) {
        binding = ComponentSpaceHeaderBinding.bind(view)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.spaceHeaderTitle.text = model.space.name
        binding.spaceHeaderDescription.text = model.space.description
        binding.spaceHeaderDescription.visibility = if (model.space.description.isBlank()) View.GONE else View.VISIBLE
        binding.spaceHeaderViewers.visibility = if (model.isLive) View.VISIBLE else View.GONE
    }

    companion object {
        /** The header's width / height ratio. */
        const val ASPECT_RATIO = 4.6986303f
    }
}
