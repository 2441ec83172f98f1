/*
 * Renders a model's badges as BadgeView children of one container, followed by at most one
 * navigation badge picked from the model's paging state. onPopulateView clears and refills the
 * container from the model, so calling it again does not stack views. The see-more badge advances
 * the page and rebuilds in place, while the see-all badge runs the model's seeAllHandler.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class BadgeFlowComponent(model: BadgeFlowModel) : BaseComponent<BadgeFlowComponent, BadgeFlowModel>(model) {
    /**
     * Read at tap time, so a listener set after the views exist still receives taps; while it is
     * null, badge taps do nothing.
     */
    var badgeClickListener: MNConsumer<BadgeModel>? = null

    val binding by AutoComponentViewBinding(this) { ComponentBadgeFlowBinding.bind(it) }

    override fun onPopulateView() {
        binding.badgeContainer.removeAllViews()
        addBadgeViews()
        addNavigationBadge()
    }

    fun addBadgeViews() {
        // Only the first getCountBadgesDisplayed() badges get views; with 10 badges and a count of
        // 6, the last 4 are skipped.
        model.getBadges()
            .take(model.getCountBadgesDisplayed())
            .forEach { badge ->
                BadgeView(rootView.context).apply {
                    setBadgeModel(badge)
                    setOnClickListener { badgeClickListener?.accept(badge) }
                    binding.badgeContainer.addView(this)
                    setMarginsRes(top = R.dimen.pixel_8dp, end = R.dimen.pixel_8dp)
            }
        }
    }

    fun addNavigationBadge() {
        // isShowMore wins when both hold, so see-all appears only once paging has reached the cap;
        // if neither holds, no navigation badge is added.
        when {
            model.isShowMore() -> BadgeView(rootView.context).run {
                setBadgeModel(BadgeModel.createProfileButtonBadge(text = MNString.fromStringRes(R.string.see_more_arrow)))
                setOnClickListener {
                    // Qualified so it reaches the component's model, not the BadgeView that run
                    // binds as this.
                    this@BadgeFlowComponent.model.nextPage()
                    // Repopulating redraws a longer prefix of badges for the new page.
                    this@BadgeFlowComponent.onPopulateView()
                }
                binding.badgeContainer.addView(this)
                setMarginsRes(top = R.dimen.pixel_8dp, end = R.dimen.pixel_8dp)
            }

            model.isSeeAll() -> BadgeView(rootView.context).run {
                setBadgeModel(BadgeModel.createProfileButtonBadge(text = MNString.fromStringRes(R.string.see_all)))
                setOnClickListener { this@BadgeFlowComponent.model.seeAllHandler.run() }
                binding.badgeContainer.addView(this)
                setMarginsRes(top = R.dimen.pixel_8dp, end = R.dimen.pixel_8dp)
            }
        }
    }

    /**
     * Returns the component, so it chains after create.
     */
    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>) = apply {
        this.badgeClickListener = listener
    }

    override fun getLayoutResource() = R.layout.component_badge_flow

    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit

    companion object {
        fun create(vararg badges: BadgeModel) = BadgeFlowComponent(BadgeFlowModel.create(*badges))

        fun create(
            page: Int,
            perPage: Int,
            firstPageSize: Int,
            maxShown: Int,
            seeAllHandler: MNAction,
            vararg badges: BadgeModel,
        ) = BadgeFlowComponent(
            BadgeFlowModel.create(
                page,
                perPage,
                firstPageSize,
                maxShown,
                seeAllHandler,
                *badges
            )
        )
    }
}
