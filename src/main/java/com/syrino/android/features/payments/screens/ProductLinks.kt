package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel

/** Adds the "What's included (N)" row of a multi-product bundle; a tap opens [ProductListPopup]. */
internal fun BaseAboutPlanFragment<*>.addProductsLink(fragment: BaseAboutPlanFragment<*>) {
    addBodyComponent(
        LinkComponent(
            LinkModel()
                .setTitle(MNString.fromStringRes(R.string.whats_included_template, bundle.totalProductCount))
                .setRightIconChevronForward()
                .setOnClickHandler { ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan).show() }
        ).withDefaultHorizontalMargins()
    )
}
