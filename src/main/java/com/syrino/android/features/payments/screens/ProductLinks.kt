package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel

/** Adds the "What's included (N)" row of a multi-product bundle; a tap hands [handler] a [ProductListItemSeeMoreModel] (the product list). */
internal fun BaseAboutPlanFragment<*>.addProductsLink(handler: MNConsumer<Any?>) {
    addBodyComponent(
        LinkComponent(
            LinkModel()
                .setTitle(MNString.fromStringRes(R.string.whats_included_template, bundle.totalProductCount))
                .setRightIconChevronForward()
                .setOnClickHandler { handler.accept(ProductListItemSeeMoreModel()) }
        ).withDefaultHorizontalMargins()
    )
}
