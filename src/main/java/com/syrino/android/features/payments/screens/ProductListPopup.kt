package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The products (spaces) a bundle includes, one row each; a tap opens the product's About screen
 * in bundled-product mode. [plan] is the plan chosen on the page that opened the list.
 */
class ProductListPopup : FullComponentFragment() {

    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    val plan: PlanData
        get() = getArgumentSafe(ARGUMENT_PLAN, bundle.suggestedPlan)

    override fun onSetupComponents() {
        super.onSetupComponents()
        addHeaderComponent(
            LinkComponent(LinkModel().setTitle(MNString.fromStringRes(R.string.whats_included_template, bundle.totalProductCount)))
                .withDefaultHorizontalMargins()
        )
        bundle.products.forEach { product ->
            addBodyComponent(
                LinkComponent(
                    LinkModel()
                        .setTitle(product.name)
                        .setLeftAvatarUrl(product.lightAvatarUrl)
                        .setRightIconChevronForward()
                        .setOnClickHandler {
                            ContentController.selectSpaceForAboutPopup(product)
                                .withForceSkipRalraZoPage(true)
                                .withBundledProductMode(true)
                                .go()
                        }
                ).withDefaultHorizontalMargins()
            )
        }
    }

    /** Closes the list. */
    fun dismiss() = FragmentNavigator.handleBackPressed()

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"
        const val ARGUMENT_PLAN = "plan"

        /** The list of [bundle]'s products, opened from a page showing [plan]. */
        @JvmStatic
        fun forBundle(bundle: BundleData, plan: PlanData): ProductListPopup =
            ProductListPopup().withArgs(ARGUMENT_BUNDLE to bundle, ARGUMENT_PLAN to plan)
    }
}
