package com.syrino.android.features.onboarding.external.screens

import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * The parts of a plan selection screen's bundle row: a [container] holding a [placeholder] until
 * the bundles arrive, then the horizontal [recycler] of bundle cards.
 */
internal class PlanListParts {
    val container = ContainerComponent(ContainerModel())
    val placeholder = PlaceholderComponent(PlaceholderModel())
    val recycler = RecyclerComponent(RecyclerModel())

    init {
        container.addChild(placeholder)
    }
}

/**
 * Lets the screen's vertical scroll take touches ([intercept]) or leaves them to a horizontal
 * list being scrolled.
 */
internal fun toggleTouchIntercept(root: View?, intercept: Boolean) {
    (root as? ViewGroup)?.requestDisallowInterceptTouchEvent(!intercept)
}
