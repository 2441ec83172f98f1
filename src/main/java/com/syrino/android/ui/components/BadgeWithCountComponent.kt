/*
 * Shows a single badge-with-count view whose count and title come from the model, and forwards the
 * busy flag to that view's spinner.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class BadgeWithCountComponent(model: BadgeWithCountModel) : BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentBadgeWithCountBinding.bind(it) }

    override fun onPopulateView() {
        // Reads the delegated binding once into a local for the two lines below.
        val binding = binding

        binding.badgeWithCount.setCount(model.count)
        // The title is resolved against the view's own context.
        binding.badgeWithCount.setTitle(model.title.get(binding.badgeWithCount.context))
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.badgeWithCount.showSpinner(busy)
    }

    override fun getLayoutResource() = R.layout.component_badge_with_count

    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit
}
