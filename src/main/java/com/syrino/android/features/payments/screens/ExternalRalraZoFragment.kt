package com.syrino.android.features.payments.screens

import app.callbacks3.ExternalPlanConsumer
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The page of a bundle sold outside the network (onboarding, a bundle link): the plan header of
 * [BaseAboutPlanFragment], then the about card, the benefits, the header image and the price
 * breakdown with its confirm button. The lite version ([createLite]) shows it without buy buttons.
 */
class ExternalRalraZoFragment : BaseAboutPlanFragment<ExternalRalraZoFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        addAboutCard(!isLiteVersion(), 0, 1, 2, 3)
        addBenefits(bundle.benefits)
        addImageBox(bundle.headerImageUrl, bundle.headerVideo)
        if (!isLiteVersion() && !shouldDisableBuy()) addPriceBreakdown(bundle, selectedPlan)
        if (bundle.isMultiProductBundle()) addProductsLink(ExternalPlanConsumer(this, 1))
    }

    companion object {
        /** The page of [bundle] ([inviteToken]: the bundle's invite token, if any). */
        @JvmStatic
        @JvmOverloads
        fun create(bundle: com.syrino.android.data.json.finance.BundleData, inviteToken: String? = null): ExternalRalraZoFragment =
            ExternalRalraZoFragment().withArgs(ARGUMENT_BUNDLE to bundle, ARGUMENT_BUNDLE_INVITE_TOKEN to inviteToken)

        /** The page of [bundle] to read only: no buy buttons, no links out. */
        @JvmStatic
        fun createLite(bundle: com.syrino.android.data.json.finance.BundleData): ExternalRalraZoFragment =
            ExternalRalraZoFragment().withArgs(ARGUMENT_BUNDLE to bundle, BaseInfoFragment.ARGUMENT_LITE_VERSION to true)
    }
}
