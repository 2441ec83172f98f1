package com.syrino.android.features.payments.screens

import app.callbacks3.InternalPlanConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel

/**
 * The page of a bundle bought inside the network (a space's plans): the plan header of
 * [BaseAboutPlanFragment], the about card, benefits, header image and price breakdown. When the
 * space sells other bundles the secondary button offers them ([openPublicProfileOnSecondaryClick]).
 */
class InternalRalraZoFragment : BaseAboutPlanFragment<InternalRalraZoFragment>() {

    /** The secondary button opens the space's About screen with its other purchase options. */
    var openPublicProfileOnSecondaryClick: Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        addAboutCard(!isLiteVersion(), 0, 1, 2, 3)
        addBenefits(bundle.benefits)
        addImageBox(bundle.headerImageUrl, bundle.headerVideo)
        if (!isLiteVersion() && !shouldDisableBuy()) addPriceBreakdown(bundle, selectedPlan)
        if (bundle.isMultiProductBundle()) addProductsLink(InternalPlanConsumer(this, 2))
        // The space's other bundles, when it sells any, make the secondary button "More purchase options".
        if (!isLiteVersion()) InternalPlanConsumer(this, 1).accept(MNConsumer<Any?> { })
        // ActionDispatcher (app.actions2) kind 15 adds the spacer under the last card.
        app.actions2.ActionDispatcher(this, 15).run()
    }

    override fun onSecondaryActionClicked() {
        if (openPublicProfileOnSecondaryClick) {
            ContentController.selectSpaceForAboutPopup(space).withForceSkipRalraZoPage(true).go()
        } else super.onSecondaryActionClicked()
    }

    /** Leaves room under the last card. */
    fun addBottomSpacer() {
        addBodyComponent(PlaceholderComponent(PlaceholderModel()).withTopMarginRes(R.dimen.pixel_24dp))
    }

    companion object {
        /** The page of [bundle] ([inviteToken]: the bundle's invite token, if any). */
        @JvmStatic
        @JvmOverloads
        fun create(bundle: com.syrino.android.data.json.finance.BundleData, inviteToken: String? = null): InternalRalraZoFragment =
            InternalRalraZoFragment().withArgs(ARGUMENT_BUNDLE to bundle, ARGUMENT_BUNDLE_INVITE_TOKEN to inviteToken)
    }
}
