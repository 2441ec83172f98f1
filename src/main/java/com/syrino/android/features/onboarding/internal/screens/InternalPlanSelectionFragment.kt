package com.syrino.android.features.onboarding.internal.screens

import app.async.DispatchingConsumer
import app.plans.PlanSelectionCallback
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import android.view.ViewGroup

/**
 * Plan choice for a member already in the network: a horizontal row of bundle cards, loaded by
 * [PlanSelectionCallback] and put in place by [DispatchingConsumer] kind 8 (placeholder cards when
 * none is sold).
 */
class InternalPlanSelectionFragment : FullComponentFragment() {

    private val container = ContainerComponent(ContainerModel())
    private val placeholder = PlaceholderComponent(PlaceholderModel())
    private val recycler = RecyclerComponent(RecyclerModel())

    /** Whether the screen's vertical scroll takes touches (off while the bundle row scrolls). */
    var isBodyTouchIntercepted: Boolean = true
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(LinkComponent(LinkModel().setTitle(MNString.fromStringRes(R.string.choose_a_plan))).withDefaultHorizontalMargins())
        container.addChild(placeholder)
        addBodyComponent(container)
        PlanSelectionCallback(this, 0).accept(DispatchingConsumer(8, container, placeholder, recycler, this))
    }

    /** Lets the vertical scroll take touches again ([intercept]) or leaves them to the bundle row. */
    fun toggleBodyTouchIntercept(intercept: Boolean) {
        isBodyTouchIntercepted = intercept
        (view as? ViewGroup)?.requestDisallowInterceptTouchEvent(!intercept)
    }
}
