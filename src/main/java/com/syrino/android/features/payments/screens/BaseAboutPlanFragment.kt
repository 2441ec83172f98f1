/*
 * Builds a payment screen for one bundle and its plans: a themed title bar with an optional short
 * buy button, a hero section with avatars, name, pitch and one of several buy layouts, and helpers
 * that subclasses call to add about, benefits, image and price-breakdown sections. onCreate sets
 * selectedPlan to the bundle's default plan, which onSetupComponents later reads, and may install
 * a scroll listener. Every buy tap, from the header, the hero or the breakdown confirm, goes
 * through onBuyButtonClicked, which marks the tapped model busy and starts PaymentController's
 * flow. planButtonsComponent and priceBreakdownDriver record the body's buy controls, so
 * updatePrimaryRightVisibility can hide the header button whenever one of them is within scroll
 * bounds.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.views.StackedAvatarView
import java.util.ArrayList
import java.util.Locale

/**
 * Base screen describing a bundle and its plans: hero header, price and buy buttons,
 * and helpers for the about, benefits and image cards.
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutPlanFragment<T : BaseAboutPlanFragment<T>> : BaseInfoFragment<T>()
{
    /**
     * The argument keys are read back through getArgumentSafe by the bundle and bundleInviteToken
     * getters, so callers must store the arguments under exactly these names.
     */
    companion object {
        /**
         * When this argument is missing, the bundle getter returns a new empty BundleData().
         */
        const val ARGUMENT_BUNDLE             = "bundle"
        /**
         * The token is optional: when it is absent, bundleInviteToken is null and the payment flow
         * receives null.
         */
        const val ARGUMENT_BUNDLE_INVITE_TOKEN = "bundle_invite_token"

        const val MAX_PRODUCTS_COUNT = 6

        const val CARD_BOTTOM_MARGIN = R.dimen.pixel_12dp

        /**
         * Returns a SELECT_PLAN click event only while external onboarding is active, and null
         * otherwise, so buy buttons carry no click analytics outside that funnel. For example,
         * plan id 42 gives objectId "42".
         */
        fun buildPlanClickAnalyticsEvent(planId: Long): ClickAnalyticsEventModel? =
            if (ExternalOnboarding.isActive())
                ClickAnalyticsEventModel(
                    event         = ClickEvent.SELECT_PLAN,
                    containerType = ObjectType.MEMBER_FUNNEL,
                    objectType    = ObjectType.FINANCE_PAYMENTS_PLAN,
                    objectId      = planId.toString(),
                ).apply {
                    // The visitor-id fields are added only when an intermediate network exists.
                    if (Network.hasIntermediate()) withUuidAndIntermediateNetworkVisitorId()
                }
            else null
    }

    // ── Shared component refs ─────────────────────────────────────────────────

    var priceBreakdownSecondaryButtonModel: ButtonModel? = null

    /**
     * Set only by addPriceBreakdown. While it is null, updatePrimaryRightVisibility counts the
     * breakdown's confirm button as not in view.
     */
    private var priceBreakdownDriver: PriceBreakdownDriver? = null

    /**
     * The title bar is built at construction and themed for Network.current(). onSetupComponents
     * re-themes it to the bundle's space, because the bundle argument is not read here.
     */
    private val titleComponent = TitleModel.createFor(this).run {
        setCornerStyle(1)
        setColorStyle(TitleColorStyle.THEME)
        setThemeContext(Network.current())
        TitleComponent(this)
    }

    /** Stacked avatar row shown at the top of the hero section. */
    val avatarComponent = StackedAvatarComponent(
        StackedAvatarModel()
            .setLayout(StackedAvatarView.Layout.HORIZONTAL)
            .setSize(StackedAvatarView.Size.MEDIUM)
            .setSpacing(StackedAvatarView.Spacing.MEDIUM)
    ).withTopMarginRes(R.dimen.pixel_20dp).withBottomMarginRes(R.dimen.pixel_20dp)

    /**
     * Empty at construction; onSetupComponents fills it with bundle.getName().
     */
    val nameComponent = TextComponent(TextModel()).apply {
        model.setStyle(TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
        withBottomMarginRes(R.dimen.pixel_8dp)
    }

    /**
     * onSetupComponents fills it through setTextAsHtml, so the pitch is rendered as HTML rather
     * than plain text.
     */
    val pitchComponent = TextComponent(TextModel()).apply {
        model.setStyle(TextStyle.TEXT_STYLE_3_BLACK_REGULAR)
        withBottomMarginRes(R.dimen.pixel_12dp)
    }

    /**
     * The buy button area. By default an empty [PlaceholderComponent]; swapped to a
     * [LegacyButtonComponent] or [HorizontalSplitContainerComponent] by [onSetupComponents]
     * as needed. Tracked so [updatePrimaryRightVisibility] can measure its scroll bounds.
     */
    var planButtonsComponent: BaseComponent<*, *> = PlaceholderComponent(com.syrino.android.ui.components.PlaceholderModel())

    /** The secondary action button below the buy buttons. */
    val secondaryButtonComponent = LegacyButtonComponent(LegacyButtonModel()).apply {
        // Outline is only the starting style. setSecondaryButton can replace it, for example with
        // DISABLED when the bundle is already owned.
        setStyle(ButtonStyle.OUTLINE_SPACE)
        (model as LegacyButtonModel).setOnClickHandler {
            // Taps go through the open method so that subclasses can change the secondary action.
            onSecondaryActionClicked()
        }
    }

    /**
     * Lazy, so the bundle argument is read on first access rather than while fields are
     * initialised, when a fragment's arguments may not be set yet. The plan chosen here is cached
     * for the fragment's lifetime. Without an annual plan it falls back to the default plan.
     */
    private val leftPlanLazy = lazy {
        bundle.getAnnualPlan() ?: bundle.getDefaultPlan()
    }
    /**
     * Uses the monthly plan, or the default plan when there is none. With a single default plan,
     * leftPlan and rightPlan are the same plan.
     */
    private val rightPlanLazy = lazy {
        bundle.getMonthlyPlan() ?: bundle.getDefaultPlan()
    }

    /** The currently selected plan for display purposes. */
    var selectedPlan: PlanData = PlanData()

    /** True while a buy action in the body is on screen, which hides the header buy button. */
    private var isBuyActionInView = true

    // ── Computed helpers ─────────────────────────────────────────────────────

    val space: OwnableSpace
        get() = bundle.getAssociatedSpace()

    /** True when the current user is not signed in or is viewing a network other than the current one. */
    val isOutsideOfNetwork: Boolean
        get() = !User.hasCurrent() || (space is Network && space.id != Network.current().id)

    /** True when the signed-in user has already acquired this bundle. */
    val isAlreadyPurchased: Boolean
        get() = User.hasCurrent() && User.current().hasAcquiredBundle(bundle.getId())

    /**
     * Always the value cached by leftPlanLazy, so later changes to selectedPlan do not affect it.
     */
    val leftPlan: PlanData
        get() = leftPlanLazy.value

    val rightPlan: PlanData
        get() = rightPlanLazy.value

    /**
     * Re-reads the fragment argument on every access. Derived getters such as space,
     * isAlreadyPurchased and presenceFilterID therefore repeat that lookup each time they are
     * used.
     */
    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    /**
     * Null whenever the invite token argument was not supplied.
     */
    val bundleInviteToken: String?
        get() = getArgumentSafe<String?>(ARGUMENT_BUNDLE_INVITE_TOKEN, null)

    /** "instructors" for spaces with a course, "hosts_moderators" otherwise. */
    val presenceFilterID: String
        get() = space.hasCourse().iff("instructors", "hosts_moderators")

    /**
     * Disables buying only for a signed-in user inside the current network who already owns the
     * bundle. A signed-in owner viewing another network's bundle is still offered the buy
     * controls.
     */
    fun shouldDisableBuy(): Boolean = !isOutsideOfNetwork && isAlreadyPurchased

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // The super call comes first, so the base fragment is set up before the plan and the
        // listener are configured.
        super.onCreate(savedInstanceState)
        // Without plans, selectedPlan stays an empty PlanData() and no scroll listener is
        // installed. Header visibility is then updated only by the final call in
        // onSetupComponents.
        if (!bundle.hasPlans()) return

        // This must happen before onSetupComponents, which reads selectedPlan for the header
        // button and for choosing the buy layout.
        selectedPlan = bundle.getDefaultPlan()

        // The scroll listener is installed only when the intermediate network can sell digital
        // plans or the default plan is not paid. In other cases the header button's visibility
        // does not follow scrolling.
        if (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid()) {
            setScrollListener {
                updatePrimaryRightVisibility()
            }
        }
    }

    // ── Layout ────────────────────────────────────────────────────────────────

    override fun onSetupComponents() {
        // The super call runs before any hero components are added, so the base layout exists
        // first.
        super.onSetupComponents()

        // ── Title bar ─────────────────────────────────────────────────────────

        val canShowHeaderBuy = User.current().hasPendingBundle(bundle.getId())
            || Network.current().canPurchaseDigitalPlans()
            || selectedPlan.isNotPaid()

        // The header buy button appears only when the bundle has plans, the user has not acquired
        // it, this is not the lite version, and buying is possible: the bundle is pending, the
        // network sells digital plans, or the plan is free.
        titleComponent.apply {
            if (bundle.hasPlans()
                && !User.current().hasAcquiredBundle(bundle.getId())
                && !isLiteVersion()
                && canShowHeaderBuy
            ) {
                // Uses the short buy text in upper case. The tap passes the title model, so the
                // header button itself shows as busy during payment.
                model.setPrimaryRightButton(
                    PaymentUtils.getBuyButtonShort(bundle, selectedPlan).withUpperCase()
                ) {
                    // selectedPlan is read when the tap happens, not when the button is built, so
                    // a plan chosen later through the price breakdown is the one bought.
                    onBuyButtonClicked(model, selectedPlan)
                }
            } else {
                // Clears any primary right button, so a button from an earlier setup does not stay
                // on the title bar.
                model.clearPrimaryRight()
            }
        }
        titleComponent.attachToFragment(this)
        // Switches the title theme from the current network, set at construction, to the bundle's
        // associated space.
        titleComponent.model.setColorStyle(TitleColorStyle.THEME).setThemeContext(space)

        // ── Header: avatar stack ──────────────────────────────────────────────

        avatarComponent.model.setAvatars(
            bundle.getAvatarUrls().map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) as AvatarItem }
        )
        // The original count is the bundle's total product count, which can differ from the number
        // of avatar URLs shown.
        avatarComponent.model.originalAvatarCount = bundle.getTotalProductCount()

        // Leading avatar with the parent Space's image
        if (bundle.isExternalBundle()) {
            // Only external bundles get a leading avatar, taken from the associated space's light
            // avatar.
            avatarComponent.model.setLeadingAvatar(space.lightAvatarUrl)
        }

        addHeroComponent(avatarComponent)

        // ── Header: name + pitch ──────────────────────────────────────────────

        addHeroComponent(nameComponent.also { it.model.setText(bundle.getName()) })
        // The hero order follows the add order: avatars first, then name, then pitch, then the buy
        // area below.
        addHeroComponent(pitchComponent.also { it.model.setTextAsHtml(bundle.getPitch()) })

        // ── Buy button / plan info ────────────────────────────────────────────

        when {
            // Paid plans can't be bought on this device: explain how to purchase instead
            !Network.intermediate(true).canPurchaseDigitalPlans() && selectedPlan.isPaid() -> {
                // The when branches are checked in order and only the first match runs. A paid
                // plan that cannot be bought on this device therefore gets two explanatory texts
                // even if it is also token-gated. No buy button is added here, so
                // planButtonsComponent stays the placeholder.
                addHeroComponent(
                    TextComponent.create(
                        resolveString(
                            R.string.how_to_purchase_template,
                            resolveString(if (selectedPlan.isOneTimePurchase()) R.string.buy else R.string.subscribe)
                                .lowercase(Locale.ROOT)
                        ),
                        TextStyle.TEXT_STYLE_2_SPACE_BOLD
                    ).apply {
                        model.setThemeContext(bundle.getAssociatedSpace())
                    }
                )
                // Both texts use the verb "buy" for one-time purchases and "subscribe" otherwise,
                // lowercased with Locale.ROOT so the result does not depend on the device locale.
                addHeroComponent(
                    TextComponent.create(
                        resolveString(
                            R.string.cant_make_purchases_android_template,
                            resolveString(if (selectedPlan.isOneTimePurchase()) R.string.buy else R.string.subscribe)
                                .lowercase(Locale.ROOT)
                        ),
                        TextStyle.TEXT_STYLE_3_SPACE_REGULAR
                    ).apply {
                        model.setThemeContext(bundle.getAssociatedSpace())
                    }
                )
            }

            // A token-gated plan shows a "token required" label and the plan's price with its
            // interval, followed by a buy button for leftPlan unless this is the lite version.
            selectedPlan.isTokenGated() -> {
                addHeroComponent(
                    TextComponent.create(
                        resolveString(R.string.token_required),
                        TextStyle.TEXT_STYLE_5_GREY_1_BOLD
                    ).apply {
                        model.setThemeContext(bundle.getAssociatedSpace())
                    }
                )
                addHeroComponent(
                    TextComponent.create(
                        selectedPlan.buildPriceAmountWithIntervalText(),
                        TextStyle.TEXT_STYLE_1_SPACE_BOLD
                    ).apply {
                        model.setThemeContext(bundle.getAssociatedSpace())
                    }
                )
                if (!isLiteVersion()) {
                    // Recording the button lets updatePrimaryRightVisibility and
                    // togglePriceButtons act on it later.
                    planButtonsComponent = buildPlanBuyButton(leftPlan)
                    addHeroComponent(planButtonsComponent)
                }
            }

            // With no plans the hero shows a disabled grey button, and planButtonsComponent stays
            // the placeholder.
            !bundle.hasPlans() -> {
                addHeroComponent(
                    LegacyButtonComponent(LegacyButtonModel()).apply {
                        setStyle(ButtonStyle.FILL_GREY_8)
                        withBottomMarginRes(R.dimen.pixel_8dp)
                    }.apply {
                        model.setTitle(R.string.not_available_purchase_device)
                        model.markDisabled()
                    }
                )
            }

            // A non-paid bundle gets a single buy button for leftPlan, with no price component
            // above it.
            bundle.isNonpaid() -> {
                val plan = leftPlan
                if (!isLiteVersion()) {
                    planButtonsComponent = buildPlanBuyButton(plan)
                    addHeroComponent(planButtonsComponent)

                    // For internal bundles the button stays busy until User.current().refresh
                    // finishes. Both callbacks clear the busy state, so the button is not left
                    // busy whichever callback runs.
                    if (bundle.isInternalBundle()) {
                        // Keep the button busy until the user has been refreshed
                        planButtonsComponent.model.markBusy()
                        User.current().refresh(
                            { planButtonsComponent.model.markBusy(false) },
                            { planButtonsComponent.model.markBusy(false) },
                        )
                    }
                }
            }

            // Reached only when the bundle has several plans and the selected plan is paid. Left
            // and right then show the annual and monthly plans, each with its own price and buy
            // button.
            !bundle.isSinglePlan() && !selectedPlan.isNotPaid() -> {
                // ── Two plans side by side ──────────────────────────────────
                var savingsTooltip: TooltipComponent? = null
                // The savings tooltip is added above the price row only when the bundle has an
                // annual discount, and shows that discount percentage.
                if (bundle.hasAnnualDiscount()) {
                    val tooltip = TooltipComponent(TooltipModel.createPriceSave(bundle.getAnnualDiscountPercent()))
                    // The tooltip starts invisible and is shown by the price row's render-complete
                    // callback further down.
                    tooltip.model.invisible()
                    savingsTooltip = tooltip
                    addHeroComponent(tooltip)
                }

                // The price click handlers are empty consumers, so tapping a price does nothing;
                // only the buy buttons start a purchase.
                addHeroComponent(
                    HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                        .setLeftComponent(
                            createPriceComponent(
                                PriceModel.createFromPlan(leftPlan).setFontWeight(FontWeights.ExtraBold),
                                MNConsumer<PriceModel> { },
                            ).withRightMarginRes(R.dimen.pixel_8dp)
                        )
                        .setRightComponent(
                            createPriceComponent(
                                PriceModel.createFromPlan(rightPlan).setFontWeight(FontWeights.ExtraBold),
                                MNConsumer<PriceModel> { },
                            ).withLeftMarginRes(R.dimen.pixel_8dp)
                        )
                        // The savings tooltip stays invisible until the price row has rendered
                        .setOnRenderComplete { savingsTooltip?.model?.visible() }
                )

                if (!isLiteVersion()) {
                    val buyButtons = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                    // The whole split container is recorded rather than either button, so scroll
                    // bounds are measured on both buttons together.
                    planButtonsComponent = buyButtons
                    buyButtons
                        .setLeftComponent(
                            createFillButton(
                                PaymentUtils.getBuyButtonText(bundle, leftPlan),
                                MNConsumer<LegacyButtonModel> { onBuyButtonClicked(it, leftPlan) },
                            ).apply {
                                withRightMarginRes(R.dimen.pixel_8dp)
                                // Each button carries the analytics event for its own plan id,
                                // which is null outside external onboarding.
                                model.clickAnalyticsEventModel = buildPlanClickAnalyticsEvent(leftPlan.id)
                            }
                        ).setRightComponent(
                            createFillButton(
                                PaymentUtils.getBuyButtonText(bundle, rightPlan),
                                MNConsumer<LegacyButtonModel> { onBuyButtonClicked(it, rightPlan) },
                            ).apply {
                                withLeftMarginRes(R.dimen.pixel_8dp)
                                model.clickAnalyticsEventModel = buildPlanClickAnalyticsEvent(rightPlan.id)
                            }
                        )
                    addHeroComponent(planButtonsComponent)
                }
            }

            else -> {
                // The fallback covers a single-plan bundle or a non-paid selected plan. It shows
                // one price for leftPlan and one buy button for it.
                val plan = leftPlan
                addHeroComponent(
                    createPriceComponent(
                        PriceModel.createFromPlan(plan).setFontWeight(FontWeights.ExtraBold),
                        MNConsumer<PriceModel> { },
                    )
                )

                if (!isLiteVersion()) {
                    planButtonsComponent = buildPlanBuyButton(plan)
                    addHeroComponent(planButtonsComponent)

                    // This is the same busy-until-refresh rule as in the non-paid branch, for
                    // internal bundles only.
                    if (bundle.isInternalBundle()) {
                        // Keep the button busy until the user has been refreshed
                        planButtonsComponent.model.markBusy()
                        User.current().refresh(
                            { planButtonsComponent.model.markBusy(false) },
                            { planButtonsComponent.model.markBusy(false) },
                        )
                    }
                }
            }
        }

        // ── Secondary button ──────────────────────────────────────────────────

        if (!isLiteVersion()) {
            // The secondary button is always added in the full version, but it is visible only
            // when the bundle is already owned.
            addHeroComponent(secondaryButtonComponent)
            // For an owner, this hides whatever planButtonsComponent holds and shows a disabled
            // "already purchased" button. Otherwise the secondary button is set to gone.
            if (shouldDisableBuy()) {
                togglePriceButtons(false)
                setSecondaryButton(R.string.already_purchased, ButtonStyle.DISABLED)
            } else secondaryButtonComponent.model.gone()
        }
        // Sets the header button's visibility once for the initial layout, before any scroll
        // happens.
        updatePrimaryRightVisibility()
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    /** Called when the secondary button is tapped. Opens the space's about popup unless already purchased. */
    open fun onSecondaryActionClicked() {
        // An owner's tap does nothing, which matches the disabled "already purchased" state set in
        // onSetupComponents.
        if (!isAlreadyPurchased) {
            ContentController.selectSpaceForAboutPopup(space).go()
        }
    }

    /**
     * Called when the user taps a buy button in the header or body.
     * Marks the tapped [model] busy and starts the payment flow for [plan].
     */
    open fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData) {
        // The tapped model is busy until the payment flow ends (a refused purchase included).
        model.markBusy()
        // The flow runs in the view's lifecycle scope, so it needs the fragment's view to exist.
        // The last argument returns the tapped model to idle when the flow ends.
        PaymentController.beginPaymentFlow(
            this@BaseAboutPlanFragment,
            viewLifecycleOwner.lifecycleScope,
            bundle,
            plan,
            bundleInviteToken,
            { model.markIdle() },
        )
    }

    // ── Card helpers ──────────────────────────────────────────────────────────

    /**
     * Builds an about card containing a link row for each entry of [links]:
     * 0 info, 1 member count, 2 website, 3 location.
     */
    fun addAboutCard(allowClick: Boolean, vararg links: Int): ContainerComponent {
        // The card title comes from a template filled with the space's siloName.
        val card = addCardedComponent(resolveString(R.string.about_this_space_template, space.siloName))
        // Rows follow the order of links. A repeated code adds a repeated row, and codes other
        // than 0–3 add nothing.
        for (link in links) {
            when (link) {
                0 -> card.addChild(
                    LinkComponent(
                        LinkModel()
                            .setTitle(space.buildInfoText())
                            .setThemeContext(space)
                            .setLeftAvatarUrl(space.lightAvatarUrl)
                    ).withDefaultHorizontalMargins()
                )
                // The member-count row has a forward chevron, but no click handler is set on it
                // here.
                1 -> card.addChild(
                    LinkComponent(
                        LinkModel()
                            .setLeftIconPerson()
                            .setTitle(space.buildMemberCountText())
                            .setThemeContext(space)
                            .setRightIconChevronForward()
                    ).withDefaultHorizontalMargins()
                )
                // The website row is added only when allowClick is true and companyUrl is not
                // blank. Otherwise this code adds no row.
                2 -> if (!space.companyUrl.isBlank() && allowClick) {
                    card.addChild(
                        LinkComponent(
                            LinkModel()
                                .setLeftIconLink()
                                .setRightIconChevronForward()
                                .markEnabled(allowClick)
                                .setOnClickHandler { if (allowClick) space.launchCompanyUrl() }
                                .setThemeContext(space)
                                .setTitle(R.string.visit_our_website)
                        ).withDefaultHorizontalMargins()
                    )
                }
                // The location row needs both the LOCATION feature flag on the intermediate
                // network and a non-blank location.
                3 -> if (Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.LOCATION)
                    && !space.location.isBlank()
                ) {
                    card.addChild(
                        LinkComponent(
                            LinkModel()
                                .setLeftIconLocation()
                                .setTitle(space.location)
                        ).withDefaultHorizontalMargins()
                    )
                }
            }
        }
        // The card is returned so callers can add more children to it.
        return card
    }

    /** Builds a benefits card listing each benefit string with a checkmark bullet. */
    fun addBenefits(benefits: ArrayList<String>) {
        // An empty list adds no card at all, so the benefits title never appears without items.
        if (benefits.isEmpty()) return
        // An Array is built so the components can be spread into the vararg of addCardedComponent.
        // Each benefit becomes one checkmark bullet, in list order.
        val components = Array(benefits.size) { index ->
            val benefit: String = benefits[index]
            BulletTextComponent(
                BulletTextModel()
                    .setBulletAsCheckmark16()
                    .setThemeContext(space)
                    .setText(benefit)
            )
                .setStyle(2)
                .withRightPaddingRes(R.dimen.pixel_20dp)
        }
        addCardedComponent(R.string.benefits, *components)
    }

    /** Builds an image box component for [imageUrl] and adds it as a body section. */
    fun addImageBox(
        imageUrl: String,
        headerVideoData: HeaderVideoData = HeaderVideoData(),
    ) {
        // A blank URL adds nothing, even when video data is supplied.
        if (imageUrl.isBlank()) return
        // The box counts as a video when the header video data is not empty. A tap then opens the
        // video; otherwise it opens the image full screen.
        val isVideo = !headerVideoData.isEmpty()
        addBodyComponent(
            ImageBoxComponent(ImageBoxModel()).also {
                it.model.setIsVideo(isVideo)
                it.model.setImageUrl(imageUrl)
                // If the image fails to load, the box is hidden rather than left empty.
                it.model.setHiddenOnImageLoadFailure()
                it.model.setOnClickHandler {
                    if (isVideo) ContentController.showHeaderVideo(this, headerVideoData)
                    else ContentController.showFullScreenImage(this, imageUrl)
                }
                it.withTopMarginRes(R.dimen.pixel_10dp)
                it.withLeftMarginRes(R.dimen.pixel_8dp)
                it.withRightMarginRes(R.dimen.pixel_8dp)
            }
        )
    }

    /** Adds a price breakdown for [plan] of [bundle] to the body, if the bundle has plans. */
    @CallSuper
    open fun addPriceBreakdown(bundle: BundleData, plan: PlanData) {
        // Checks the bundle parameter, not the fragment's bundle property.
        if (!bundle.hasPlans()) return
        val model = PriceBreakdownModel()
        // Exposes the breakdown's secondary button model to subclasses. Each call replaces it,
        // along with priceBreakdownDriver.
        priceBreakdownSecondaryButtonModel = model.secondaryButtonModel
        val composite = PriceBreakdownComposite(model)
        composite.withTopMarginRes(R.dimen.pixel_8dp)
        // The plan parameter only seeds the payload. After that, the driver reports plan changes
        // through onPlanChanged.
        priceBreakdownDriver = PriceBreakdownDriver(
            composite,
            PriceBreakdownPayload.create(bundle, plan),
            bundle.getPlans().size > 1,
            ContrastStyle.LIGHT,
        )
            .setOnConfirmClickListener { onBuyButtonClicked(composite.model, selectedPlan) }
            .setOnToggleListener { updatePrimaryRightVisibility() }
            .apply { onPlanChanged = MNConsumer { selectedPlan = it } }
        addBodyComponent(composite)
    }

    fun createPriceComponent(
        model: PriceModel,
        handler: MNConsumer<PriceModel>,
    ): PriceComponent = PriceComponent(model).apply {
        // The handler receives the tapped PriceModel.
        this.model.setThemeContext(space).setOnClickHandler { handler.accept(it) }
        withBottomMarginRes(R.dimen.pixel_8dp)
        setStyle(PriceComponent.Style.SPACE)
    }

    /**
     * The button is themed to the bundle's space and filled in that space's colour. The handler
     * receives the tapped LegacyButtonModel, which onBuyButtonClicked then marks busy.
     */
    fun createFillButton(name: MNString, handler: MNConsumer<LegacyButtonModel>): LegacyButtonComponent =
        LegacyButtonComponent(LegacyButtonModel()).apply {
            model.setTitle(name)
            model.setOnClickHandler { handler.accept(it) }
            model.setThemeContext(space)
            setStyle(ButtonStyle.FILL_SPACE)
        }

    // ── Shared plan-handling logic ────────────────────────────────────────────

    fun buildPlanBuyButton(plan: PlanData): LegacyButtonComponent =
        createFillButton(
            PaymentUtils.getBuyButtonText(bundle, plan),
            MNConsumer<LegacyButtonModel> { onBuyButtonClicked(it, plan) },
        ).apply {
            // Attaches the plan's click event, which is null unless external onboarding is active.
            model.clickAnalyticsEventModel = buildPlanClickAnalyticsEvent(plan.id)
        }

    /** Hides the header buy button while a buy action in the body is on screen. */
    fun updatePrimaryRightVisibility() {
        // A token-gated plan always counts as in view, so its header button stays hidden.
        // Otherwise the header button is hidden while the buy controls or the breakdown's confirm
        // button are within scroll bounds.
        isBuyActionInView = selectedPlan.isTokenGated()
            || isWithinScrollBounds(planButtonsComponent)
            || priceBreakdownDriver?.isConfirmButtonWithinScrollBounds(this) == true
        // The right item with the id "ID:Primary_Right_Action" is gone while isBuyActionInView is
        // true and shown otherwise.
        titleComponent.model.toggleRightItemGone("ID:Primary_Right_Action", isBuyActionInView)
    }

    /** Hides or shows the buy buttons. */
    fun togglePriceButtons(show: Boolean) {
        // Acts on whatever planButtonsComponent currently holds, which may still be the initial
        // placeholder.
        planButtonsComponent.model.toggleGone(!show)
    }

    /** Hides or shows the secondary button. */
    fun toggleSecondaryButton(show: Boolean) {
        secondaryButtonComponent.model.toggleGone(!show)
    }

    /**
     * Updates the secondary button with [textResourceId] and sets its [style].
     * Makes the button visible after configuring it.
     */
    fun setSecondaryButton(
        @StringRes textResourceId: Int,
        style: ButtonStyle = ButtonStyle.OUTLINE_SPACE,
    ) {
        secondaryButtonComponent.apply {
            // Re-themes the button to the bundle's space and sets the new title before the style
            // is changed.
            model.setThemeContext(space).setTitle(textResourceId)
            setStyle(style)
            // The button is made visible after configuration, even if onSetupComponents had set it
            // to gone.
            toggleSecondaryButton(true)
            model.markDirty()
        }
    }
}
