/*
 * Rebuilds a row of BadgeViews from the list model, placing a fixed-width Space after every badge,
 * including the last one, and routing each tap to the model's onBadgeClick with the tapped badge.
 */
package com.syrino.android.ui.components

import android.view.View
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class BadgeListComponent(private val model: BadgeListModel) : BaseComponent<BadgeListComponent, BadgeListModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentBadgeListBinding.bind(it) }

    override fun onPopulateView() {
        // Clearing first keeps repeated population from duplicating badges and spacers.
        binding.badgeContainer.removeAllViews()
        model.badges.forEach { badge ->
            BadgeView(binding.badgeContainer.context).apply {
                id = badge.viewId
                setBadgeModel(badge)
                setOnClickListener { this@BadgeListComponent.model.onBadgeClick(badge) }
                binding.badgeContainer.addView(this)
                binding.badgeContainer.addView(Space(binding.badgeContainer.context).apply {
                    // The gap is the dimension resolved from BADGE_SPACING, applied as the Space's
                    // minimum width.
                    minimumWidth = resolveDimen(BADGE_SPACING)
                })
            }
        }
    }

    override fun getLayoutResource() = R.layout.component_badge_list

    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit
    companion object {
        private val BADGE_SPACING = R.dimen.pixel_7dp
    }
}
