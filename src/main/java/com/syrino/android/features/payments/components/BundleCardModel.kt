package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A bundle's card in a plan list: its header image (or video), name, sales pitch, the buy button's
 * text for the chosen [plan], and a "Purchased" badge when the member already has it.
 */
class BundleCardModel : BaseComponentModel<BundleCardModel>() {
    var bundleId: Long = 0L
    var name: String = ""
    var headerImage: String = ""
    var headerVideo: HeaderVideoData = HeaderVideoData()
    var salesPitch: String = ""
    var plan: PlanData = PlanData()
    var primaryButtonText: MNString = MNString.EMPTY
    var canPurchaseDigitalPlans: Boolean = false
    var isPurchased: Boolean = false
    val purchasedBadge: BadgeModel =
        BadgeModel.createSimpleBadge(MNString.fromStringRes(R.string.purchased), MNColor.fromColorRes(R.color.text_primary), MNColor.white, true, 0)

    fun hasHeader(): Boolean = headerImage.isNotBlank()

    fun hasHeaderVideo(): Boolean = !headerVideo.isEmpty()

    /** Fills the card from [bundle] with its suggested plan (or [plan] when given). */
    @JvmOverloads
    fun populateFromBundle(bundle: BundleThinData, plan: PlanData = bundle.suggestedPlan): BundleCardModel = apply {
        bundleId = bundle.id
        name = bundle.name
        headerImage = bundle.headerImageUrl
        headerVideo = (bundle as? BundleData)?.headerVideo ?: HeaderVideoData()
        salesPitch = bundle.pitch
        this.plan = plan
        primaryButtonText = PaymentUtils.getBuyButtonText(bundle, plan)
        canPurchaseDigitalPlans = Network.intermediate(true).canPurchaseDigitalPlans() || plan.isNotPaid()
        isPurchased = User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)
    }

    /** Redraws the card; [full] also re-applies the layout (same as [markDirty]). */
    fun markDirty(full: Boolean): BundleCardModel = markDirty()
}
