package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The products (spaces) a bundle includes, one row each; a tap opens the product's About screen
 * in bundled-product mode. [plan] is the plan chosen on the page that opened the list; the title's
 * button takes it while the member holds no plan of the bundle.
 */
class ProductListPopup : FullComponentFragment() {

    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    val plan: PlanData
        get() = getArgumentSafe(ARGUMENT_PLAN, bundle.suggestedPlan)

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The title's button takes the bundle (DispatchingConsumer kind 16): a paid plan on the bundle's page, else here.
        val title = TitleModel.createFor(this)
        if (bundle.plans.isNotEmpty() && !User.current().hasAcquiredBundle(bundle.id)) {
            title.setPrimaryRightButton(PaymentUtils.getBuyButtonShort(bundle, plan), DispatchingConsumer(this, 16))
        }
        TitleComponent(title).attachToFragment(this)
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
