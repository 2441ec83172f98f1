/*
 * Builds profile screens out of components. An abstract fragment owns a transparent title bar and
 * one box container, and most add* helpers create a styled component, append it to that container
 * and return it so the caller can keep a reference. The components include text, badge groups,
 * edit fields, follow counts, avatars, prompts and Compose content. Resource-id overloads resolve
 * their strings with resolveString and delegate to the String versions, so each layout is written
 * once. Pause and resume move the popup dialog's top bar, and the background helpers lay a tint
 * over an optional bitmap on the fragment's root view.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.text.InputType
import android.view.Gravity

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import app.deferred.LinkActionConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import app.overlay.OverlayDispatchAction
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TextStyle.TEXT_STYLE_3_WHITE_BOLD
import com.syrino.android.data.constants.TextStyle.TEXT_STYLE_3_WHITE_REGULAR
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.MiniEventCardModel
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeFlowModel
import com.syrino.android.ui.components.ComposeComponentAdapter
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Base for profile fragments; T is bound to the subclass's own type. All container helpers write
 * into the shared container field, so components appear in the order the helpers are called. The
 * container reaches the screen only through the addBodyComponent call in onSetupComponents.
 */
abstract class BaseProfileFragment<T: BaseProfileFragment<T>> : FullComponentFragment(), DisableSpaceContext
{
    // Holds the spinner currently shown, or null. addSpinnerPlaceholder and
    // removeSpinnerPlaceholder keep it in step with the body components, and it is reset to null
    // once its component has been removed.
    protected var spinnerPlaceholder: PlaceholderComponent? = null
    val actionContainer = ContainerComponent(ContainerModel())

    // Box that the add* helpers append to. Its 55dp top margin applies once to the whole stack of
    // children, not to each child.
    protected val container = ContainerComponent
        .createBox()
        .withTopMarginRes(R.dimen.pixel_55dp)

    // Built during construction from this fragment, with corner style 1 and the transparent
    // default colour style. It is only attached to the fragment later, in onSetupComponents, and
    // every title setter below edits its TitleModel in place.
    protected val titleComponent: TitleComponent = TitleComponent(
        TitleModel
            .createFor(this)
            .apply {
                setCornerStyle(1)
                setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
            }
    )

    // Attaches the title, picks the background colour and adds the container as a body component.
    // A subclass that overrides this without calling super gets neither the title attached nor the
    // container added here.
    override fun onSetupComponents()
    {
        titleComponent.attachToFragment(this)

        // ifDarkLight picks between grey_1 and semantic_placeholder; setBackgroundImage later
        // picks its tint the same way.
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
        addBodyComponent(container)
    }

    // Default reaction to a tap on the title text. Subclasses can override it to replace the
    // scroll to top.
    open fun onTitleTextClicked()
    {
        scrollToTop()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Popup Navigation Compatibility
    ///////////////////////////////////////////////////////////////////////////

    override fun onPause()
    {
        // The top bar is moved back off the container while this screen is paused, but only in
        // popup navigation with the full-screen dialog showing. onResume sets it over the
        // container again under the same condition, so the two calls stay paired.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        }

        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()

        // Runs after super.onResume, mirroring onPause, which changes the dialog before
        // super.onPause.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Title Additions
    ///////////////////////////////////////////////////////////////////////////

    fun setTitle(title: String)
    {
        // Changes the text and calls markDirty straight away, unlike the text-button setters,
        // which only do so on request.
        titleComponent.getModel<TitleModel>()
            .setTitle(title)
            .markDirty()
    }

    fun setTitle(@StringRes stringId: Int)
    {
        setTitle(resolveString(stringId))
    }

    fun setTitleLeftButton(
        text: String,
        needsImmediateChange: Boolean = false,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ) {
        // The action is wrapped in ProfileRunnableConsumer with the number 4. With
        // needsImmediateChange false the model changes without markDirty, so the new button waits
        // for a later markDirty call such as the one in setTitle. The default onClick pops the
        // back stack.
        titleComponent.getModel<TitleModel>()
            .setPrimaryLeftTextButton(text, ProfileRunnableConsumer(4, onClick))
        if (needsImmediateChange) {
            titleComponent.getModel<TitleModel>().markDirty()
        }
    }

    fun setTitleLeftButton(
        @StringRes stringId: Int,
        needsImmediateChange: Boolean = false,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ) {
        setTitleLeftButton(resolveString(stringId), needsImmediateChange, onClick)
    }

    fun setTitleRightButton(
        text: String,
        needsImmediateChange: Boolean = false,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ) {
        // Same as the left button but wrapped with the number 5; the default action also pops the
        // back stack.
        titleComponent.getModel<TitleModel>()
            .setPrimaryRightTextButton(text, ProfileRunnableConsumer(5, onClick))
        if (needsImmediateChange) {
            titleComponent.getModel<TitleModel>().markDirty()
        }
    }

    fun setTitleRightButton(
        @StringRes stringId: Int,
        needsImmediateChange: Boolean = false,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ) {
        setTitleRightButton(resolveString(stringId), needsImmediateChange, onClick)
    }

    fun setTitlePrimaryLeftIcon(
        @DrawableRes iconId: Int,
        callback: MNConsumer<IconGutterModel>
    ) {
        // Icon setters always follow with markDirty, so they apply without waiting for another
        // title change.
        titleComponent.getModel<TitleModel>()
            .setPrimaryLeftIcon(iconId, callback)
        titleComponent.getModel<TitleModel>().markDirty()
    }

    fun setTitlePrimaryRightIcon(
        @DrawableRes iconId: Int,
        callback: MNConsumer<IconGutterModel>
    ) {
        titleComponent.getModel<TitleModel>()
            .setPrimaryRightIcon(iconId, callback)
        titleComponent.getModel<TitleModel>().markDirty()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Container Additions
    ///////////////////////////////////////////////////////////////////////////

    fun addSpinnerPlaceholder()
    {
        // Removing first keeps at most one spinner, so calling this twice replaces the old spinner
        // instead of stacking a second one.
        removeSpinnerPlaceholder()
        spinnerPlaceholder = PlaceholderComponent
            .darkSpinner250DpPlaceholder()
            .withTopMarginRes(R.dimen.pixel_40dp)

        // The spinner is a body component next to container, not a child of it, so
        // clearMainContainer leaves it in place.
        addBodyComponent(spinnerPlaceholder!!)
    }

    fun removeSpinnerPlaceholder()
    {
        // Does nothing when no spinner is shown, so this can be called any number of times.
        if (spinnerPlaceholder.isNotNull())
        {
            removeBodyComponent(spinnerPlaceholder!!)
            spinnerPlaceholder = null
        }
    }

    fun addText(text: String, style: TextStyle, alignment: Int = 0): TextComponent
    {
        // The alignment is passed through as given, default 0. The text gets default side margins
        // and no top margin, unlike addSectionTitle.
        return TextComponent
            .create(text, style, alignment = alignment)
            .withDefaultHorizontalMargins()
            .also { container.addChild(it) }
    }

    fun addText(@StringRes stringId: Int, style: TextStyle, alignment: Int = 0): TextComponent
    {
        return addText(resolveString(stringId), style, alignment)
    }

    fun addSectionTitle(title: String): TextComponent
    {
        // Bold heading with a 20dp gap above it, appended straight to container.
        return TextComponent
            .create(title, TEXT_STYLE_3_WHITE_BOLD)
            .withTopMarginRes(R.dimen.pixel_20dp)
            .withDefaultHorizontalMargins()
            .also { container.addChild(it) }
    }

    fun addSectionTitle(@StringRes titleId: Int): TextComponent
    {
        return addSectionTitle(resolveString(titleId))
    }

    fun addTitledText(title: String, content: String): ContainerComponent
    {
        // Title and content are stacked in one box that carries the side margins. The title gets a
        // 20dp top margin and the content sits 8dp below it, added in that order.
        return ContainerComponent
            .create()
            .withDefaultHorizontalMargins()
            .apply {
                addChild(TextComponent
                    .create(title, TEXT_STYLE_3_WHITE_BOLD)
                    .withTopMarginRes(R.dimen.pixel_20dp)
                )

                addChild(TextComponent
                    .create(content, TEXT_STYLE_3_WHITE_REGULAR)
                    .withTopMarginRes(R.dimen.pixel_8dp)
                )
            }
            .also { container.addChild(it) }
    }

    fun addTitledText(@StringRes titleId: Int, content: String): ContainerComponent
    {
        return addTitledText(resolveString(titleId), content)
    }

    // Side margins are applied to the caller's own component, so passing false keeps whatever
    // margins it already has. Adding the same component twice is left to
    // ContainerComponent.addChild.
    fun addMainContainerComponent(
        component: BaseComponent<*, *>,
        addDefaultSideMargins: Boolean = true
    ) {
        if (addDefaultSideMargins)
        {
            component.withDefaultHorizontalMargins()
        }

        container.addChild(component)
    }

    // Removes only from container; the spinner and the title are elsewhere and are not affected.
    fun removeMainContainerComponent(component: BaseComponent<*, *>)
    {
        container.removeChild(component)
    }

    fun clearMainContainer()
    {
        // Empties container but keeps the container itself in the body, so later add* calls start
        // from an empty list.
        container.clearChildren()
    }

    fun addSpacer(@DimenRes heightResourceId: Int = R.dimen.pixel_40dp): DividerComponent
    {
        // Empty divider of the given height, 40dp by default, appended like any other child.
        return DividerComponent
            .spaceDivider(heightResourceId)
            .also { container.addChild(it) }
    }

    // Sets the bitmap first, then the tint. withContainerBackgroundTintRes layers over whatever
    // background exists, so the reverse order would let the bitmap replace the tint.
    fun setBackgroundImage(bitmap: Bitmap?)
    {
        withContainerBackgroundImage(bitmap, true)
        withContainerBackgroundTintRes(ifDarkLight(R.color.grey_1_alpha50, R.color.semantic_placeholder))
    }

    // Builds two rows inside one box: a label row with the followers and following strings, then a
    // row of two buttons showing the counts. Counts are shown with Int.toString, so 1200 appears
    // as "1200" with no grouping. Both click handlers default to doing nothing.
    fun addFollowCounts(
        followers: Int,
        following: Int,
        onFollowersClick: MNConsumer<LegacyButtonComponent> = MNConsumer {},
        onFollowingClick: MNConsumer<LegacyButtonComponent> = MNConsumer {},
        onButtonCreated: MNBiConsumer<LegacyButtonComponent, LegacyButtonComponent>
    ): ContainerComponent
    {
        val component = ContainerComponent
            .create()
            .withTopMarginRes(R.dimen.pixel_20dp)
            .withDefaultHorizontalMargins()
            .apply {
                // The left and right labels each get a 5dp inner margin, so the two halves keep a
                // 10dp gap that matches the buttons below.
                addChild(HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                    .setLeftComponent(TextComponent
                        .create(R.string.followers, TEXT_STYLE_3_WHITE_BOLD)
                        .withRightMarginRes(R.dimen.pixel_5dp)
                    )
                    .setRightComponent(TextComponent
                        .create(R.string.following, TEXT_STYLE_3_WHITE_BOLD)
                        .withLeftMarginRes(R.dimen.pixel_5dp)
                    )
                )
            }

        val buttonRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .withTopMarginRes(R.dimen.pixel_8dp)

        // Each button forwards its click, with itself as the argument, to the matching consumer.
        val leftComponent = LegacyButtonComponent
            .create(followers.toString(), ButtonStyle.PROFILE_FOLLOW_BUTTON)
            .setOnClickListener { onFollowersClick.accept(it) }
            .withRightMarginRes(R.dimen.pixel_5dp)

        val rightComponent = LegacyButtonComponent
            .create(following.toString(), ButtonStyle.PROFILE_FOLLOW_BUTTON)
            .setOnClickListener { onFollowingClick.accept(it) }
            .withLeftMarginRes(R.dimen.pixel_5dp)

        buttonRow.setLeftComponent(leftComponent).setRightComponent(rightComponent)
        component.addChild(buttonRow)

        container.addChild(component)

        // Called only after the whole group is in container. It hands over the followers button
        // first and the following button second, so the caller can keep both for later updates.
        onButtonCreated.accept(leftComponent, rightComponent)

        return component
    }

    // -------------------------------------------------------------------------------------------------------------------------------- //
    // -- Badge Group
    // -------------------------------------------------------------------------------------------------------------------------------- //

    fun addBadgeGroup(
        @StringRes titleId: Int,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<in BadgeModel> = MNConsumer {}
    ): ContainerComponent {
        // Every badge-group overload ends in the MNString version. Resource ids go through
        // resolveString, strings through MNString.fromString, and a single badge is wrapped with
        // arrayOf.
        return addBadgeGroup(resolveString(titleId), badges, onBadgeClick)
    }

    fun addBadgeGroup(
        @StringRes titleId: Int,
        badge: BadgeModel,
        onBadgeClick: MNConsumer<in BadgeModel> = MNConsumer {}
    ): ContainerComponent = addBadgeGroup(titleId, arrayOf(badge), onBadgeClick)


    fun addBadgeGroup(
        title: String,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<in BadgeModel> = MNConsumer {},
    ): ContainerComponent = addBadgeGroup(MNString.fromString(title), badges, onBadgeClick)

    fun addBadgeGroup(
        title: String,
        badge: BadgeModel,
        onBadgeClick: MNConsumer<in BadgeModel> = MNConsumer {}
    ): ContainerComponent = addBadgeGroup(title, arrayOf(badge), onBadgeClick)

    // onBadgeClick takes in BadgeModel, so a consumer of any supertype of BadgeModel is accepted.
    fun addBadgeGroup(
        title: MNString,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<in BadgeModel> = MNConsumer {}
    ): ContainerComponent
    {
        // The title sits above a badge flow that holds every badge in array order, and a tap on
        // any badge passes that badge to onBadgeClick. There is no empty check, so an empty array
        // still adds the title.
        return ContainerComponent
            .create()
            .withDefaultHorizontalMargins()
            .apply {
                addChild(TextComponent
                    .create(title, TEXT_STYLE_3_WHITE_BOLD)
                    .withTopMarginRes(R.dimen.pixel_20dp)
                )
                // The top margin is applied to this container, not to the badge flow
                addChild(BadgeFlowComponent(BadgeFlowModel().addBadge(*badges))
                    .setOnBadgeClickListener { onBadgeClick.accept(it) }
                ).withTopMarginRes(R.dimen.pixel_8dp)
            }
            .also { container.addChild(it) }
    }

    // Hosts Compose content inside the component tree. The adapter runs WellaToThemeContent with
    // the given model and forwards item clicks and see-more clicks unchanged to the two lambdas.
    fun addWellaTo(
        model: WellaToModel,
        onItemClick: (WellaToItemModel) -> Unit,
        onSeeMoreClick: () -> Unit
    ): ContainerComponent {
        return ContainerComponent
            .create()
            .withDefaultHorizontalMargins()
            .apply {
                addChild(ComposeComponentAdapter(
                    content = {
                        WellaToThemeContent(
                            model = model,
                            onItemClick = onItemClick,
                            onSeeMoreClick = onSeeMoreClick
                        )
                    }
                ))
            }
            .also { container.addChild(it) }
    }

    // -------------------------------------------------------------------------------------------------------------------------------- //
    // -- Referred Members
    // -------------------------------------------------------------------------------------------------------------------------------- //

    /**
     * Adds a titled badge group of the referred members, or returns an empty container when there are none.
     */
    fun addReferredMembers(
        referredMembers: List<MemberData>,
        userId: Long
    ): ContainerComponent
    {
        // An empty list gets a bare container that is neither styled nor added, so nothing shows
        // but the caller still receives a non-null value. addEvents and both space badge groups
        // follow the same pattern.
        return when (referredMembers.isEmpty())
        {
            true -> ContainerComponent.create()
            else -> ContainerComponent
                .create()
                .withTopMarginRes(R.dimen.pixel_40dp)
                .withDefaultHorizontalMargins()
                .apply {
                    addChild(TextComponent.create(R.string.ambassador_referrals, TEXT_STYLE_3_WHITE_BOLD))

                    // Built once per call from userId, this fragment and the number 3. It is
                    // passed into the badge flow together with the fixed numbers 1, 30, 20 and 50.
                    val overlayAction = OverlayDispatchAction(userId, this@BaseProfileFragment, 3)
                    // One badge per member, in list order, each with a 32-size avatar from
                    // avatarUrl, the full name as tag and the member id as tagId.
                    val badgeModels = referredMembers.map {
                        BadgeModel.createProfileButtonBadgeWithAvatar(avatarUrl = it.avatarUrl, avatarSize = 32, tag = it.fullName, tagId = it.id)
                    }.toTypedArray()
                    addChild(BadgeFlowComponent.create(1, 30, 20, 50, overlayAction, *badgeModels)
                        .setOnBadgeClickListener {
                            // A new MultiActionConsumer wrapping FluidOverlayNavigator.Action.Pop
                            // is built on each tap and given the tapped badge.
                            MultiActionConsumer<BadgeModel>(
                                FluidOverlayNavigator.Action.Pop
                            ).accept(it)
                        })
                }
                .also {
                    container.addChild(it)
                }
        }
    }

    // Shows at most three event cards. When there are more than three, a see-more badge follows
    // them, and its tap runs onMoreClick through ProfileRunnableConsumer with the number 2.
    fun addEvents(events: List<Event>, onMoreClick: MNAction = MNAction(NavigationAction::popBackStack)): ContainerComponent {
        // Check if events is empty, and if so, return an empty container
        return when (events.isEmpty()) {
            true -> ContainerComponent.create()
            else -> ContainerComponent
                // topMargin pixel_40dp
                .create().withTopMarginRes(R.dimen.pixel_40dp)
                // horizontal margins
                .withDefaultHorizontalMargins()
                // add children
                .apply {
                    addChild(
                        TextComponent.create(R.string.events, TEXT_STYLE_3_WHITE_BOLD)
                    )

                    // Five events give three cards plus the see-more badge; exactly three events
                    // give three cards and no badge.
                    events.take(3).forEach { event ->
                        addChild(
                            MiniEventCardComponent.create(event)
                                .withTopMarginRes(R.dimen.pixel_8dp)
                                .also {
                                    // Each card's handler wraps a SetFragmentAction holding
                                    // EventDetailsFragment.create for the event captured in this
                                    // iteration, so every card is tied to its own event.
                                    it.getModel<MiniEventCardModel>().setOnClickHandler(
                                        MultiActionConsumer(
                                            SetFragmentAction(EventDetailsFragment.create(event)),
                                        )
                                    )
                                }
                        )
                    }

                    // Checks the size of the full list, not of the three taken, so a fourth event
                    // is the first to bring the badge.
                    if (events.size > 3) {
                        addChild(
                            BadgeFlowComponent.create(
                                BadgeModel.createProfileButtonBadge(0, MNString.fromStringRes(R.string.see_more))
                            ).setOnBadgeClickListener(ProfileRunnableConsumer(2, onMoreClick))
                        )
                    }
                }
                .also {
                    container.addChild(it)
                }
        }
    }

    // --------------------------------------------------------------------------------------------------------- //
    // -- Space Badges ----------------------------------------------------------------------------------------- //
    // --------------------------------------------------------------------------------------------------------- //

    fun addSpacesBadgeGroup(
        title: String,
        spaces: List<Space>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {}
    ): ContainerComponent = addSpacesBadgeGroup(MNString.fromString(title), spaces, onBadgeClick)

    // One badge per Space in list order, with no limit on count. The String overload above only
    // wraps the title with MNString.fromString.
    fun addSpacesBadgeGroup(
        title: MNString,
        spaces: List<Space>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {}
    ): ContainerComponent {
        // Check if spaces is empty, and if so, return an empty container
        return when (spaces.isEmpty()) {
            true -> ContainerComponent.create()
            else -> ContainerComponent
                .create()
                // topMargin pixel_40dp
                .withTopMarginRes(R.dimen.pixel_40dp)
                // horizontal margins
                .withDefaultHorizontalMargins()
                // add children
                .apply {
                    addChild(
                        TextComponent
                            .create(title, TEXT_STYLE_3_WHITE_BOLD)
                    )
                    addChild(
                        BadgeFlowComponent
                            .create(*spaces.map { BadgeModel.createProfileSpaceButtonBadge(it) }.toTypedArray())
                            .setOnBadgeClickListener { onBadgeClick.accept(it) }
                    )
                }
                .also {
                    container.addChild(it)
                }
        }
    }

    // --------------------------------------------------------------------------------------------------------- //
    // -- Flex Space Badges ------------------------------------------------------------------------------------ //
    // --------------------------------------------------------------------------------------------------------- //

    fun addSolmeBexBadgeGroup(
        title: MNString,
        spaces: List<SolmeBexMicroWithRoleData>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {}
    ): ContainerComponent {
        // Check if spaces is empty, and if so, return an empty container
        return when (spaces.isEmpty()) {
            // Same layout as addSpacesBadgeGroup, but the badges come from
            // SolmeBexMicroWithRoleData items through the matching createProfileSpaceButtonBadge
            // overload.
            true -> ContainerComponent.create()
            else -> ContainerComponent
                .create()
                // topMargin pixel_40dp
                .withTopMarginRes(R.dimen.pixel_40dp)
                // horizontal margins
                .withDefaultHorizontalMargins()
                // add children
                .apply {
                    addChild(
                        TextComponent
                            .create(title, TEXT_STYLE_3_WHITE_BOLD)
                    )
                    addChild(
                        BadgeFlowComponent
                            .create(*spaces.map { BadgeModel.createProfileSpaceButtonBadge(it) }.toTypedArray())
                            .setOnBadgeClickListener { onBadgeClick.accept(it) }
                    )
                }
                .also {
                    container.addChild(it)
                }
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------- //
    // -- Input Fields
    // -------------------------------------------------------------------------------------------------------------------------------- //

    fun addEditField(
        title: String,
        hint: String,
        multiline: Boolean = false,
        input: String = "",
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): LegacyEditComponent
    {
        // Title, hint and initial text go into the model before style 11 is set. input defaults to
        // an empty field and onTextChanged to a handler that does nothing.
        return LegacyEditComponent(LegacyEditModel())
            .apply {
                getModel<LegacyEditModel>().apply {
                    titleText = title
                    hintText  = hint
                    inputText = input
                }
                setStyle(11)
                // Only multiline fields change the input type, to the text class combined with the
                // multi-line flag; single-line fields keep the component's own default.
                if (multiline) {
                    setInputStyle(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                }
                setTextChangeHandler(onTextChanged)
                withDefaultHorizontalMargins()
                withTopMarginRes(R.dimen.pixel_20dp)
            }
            .also { container.addChild(it) }
    }

    // Both ids are resolved before delegating, so the title and the hint must be valid string
    // resources.
    fun addEditField(
        @StringRes titleId: Int,
        @StringRes hintId: Int,
        multiline: Boolean = false,
        input: String = "",
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): LegacyEditComponent = addEditField(
        resolveString(titleId),
        resolveString(hintId),
        multiline,
        input,
        onTextChanged
    )

    fun addBadgedInputField(
        @DrawableRes iconId: Int,
        @StringRes hintId: Int,
        input: String,
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): HorizontalSplitContainerComponent = addBadgedInputField(
        iconId,
        resolveString(hintId),
        input,
        onTextChanged
    )

    fun addBadgedInputField(
        @DrawableRes iconId: Int,
        hint: String,
        input: String,
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): HorizontalSplitContainerComponent
    {
        // A two-part row with an icon-only badge on the left and an edit field on the right. The
        // model gets column width 4 and the row vertical alignment 1, both passed through
        // unchanged. Unlike addEditField, no title and no top margin are set.
        return HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(4))
            .withDefaultHorizontalMargins()
            .setVerticalAlignment(1)
            .also {
                val badge = BadgeFlowComponent
                    .create(BadgeModel.createProfileButtonBadge(iconId))
                    .withRightMarginRes(R.dimen.pixel_5dp)

                val textInput = LegacyEditComponent(LegacyEditModel())
                    .apply {
                        getModel<LegacyEditModel>().apply {
                            hintText = hint
                            inputText = input
                        }
                        setStyle(11)
                        setTextChangeHandler(onTextChanged)
                        withLeftMarginRes(R.dimen.pixel_5dp)
                    }

                // Both halves are set before the row joins container, so the row is added
                // complete.
                it.setLeftComponent(badge).setRightComponent(textInput)

                container.addChild(it)
            }
    }


    fun addSplitEditField(
        @StringRes leftHintId: Int,
        @StringRes rightHintId: Int,
        leftInput: String,
        rightInput: String,
        onLeftTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit },
        onRightTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): HorizontalSplitContainerComponent = addSplitEditField(resolveString(leftHintId), resolveString(rightHintId), leftInput, rightInput, onLeftTextChanged, onRightTextChanged)

    fun addSplitEditField(
        leftHint: String,
        rightHint: String,
        leftInput: String,
        rightInput: String,
        onLeftTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit },
        onRightTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> Unit }
    ): HorizontalSplitContainerComponent
    {
        // Two edit fields side by side, each holding only a hint, its initial text and its own
        // change handler. The 5dp inner margin on each half gives a 10dp gap between them.
        return HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .withDefaultHorizontalMargins()
            .also {
                val leftComponent = LegacyEditComponent(LegacyEditModel())
                    .apply {
                        getModel<LegacyEditModel>().apply {
                            hintText = leftHint
                            inputText = leftInput
                        }
                        setStyle(11)
                        setTextChangeHandler(onLeftTextChanged)
                        withRightMarginRes(R.dimen.pixel_5dp)
                    }

                val rightComponent = LegacyEditComponent(LegacyEditModel())
                    .apply {
                        getModel<LegacyEditModel>().apply {
                            hintText = rightHint
                            inputText = rightInput
                        }
                        setStyle(11)
                        setTextChangeHandler(onRightTextChanged)
                        withLeftMarginRes(R.dimen.pixel_5dp)
                    }

                it.setLeftComponent(leftComponent).setRightComponent(rightComponent)

                container.addChild(it)
            }
    }

    // -------------------------------------------------------------------------------------------------------------------------------- //
    // -- Large Prompt & Avatar
    // -------------------------------------------------------------------------------------------------------------------------------- //

    fun addLargePrompt(
        @DrawableRes iconId: Int,
        @StringRes textId: Int,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ): ContainerComponent = addLargePrompt(iconId, resolveString(textId), onClick)

    // A tappable card with a centred icon over centred text. The card, the icon and the text each
    // run the same onClick, wrapped with the numbers 0, 1 and 3 respectively, and the default
    // onClick pops the back stack.
    fun addLargePrompt(
        @DrawableRes iconId: Int,
        text: String,
        onClick: MNAction = MNAction(NavigationAction::popBackStack)
    ): ContainerComponent
    {
        return ContainerComponent
            .createCard()
            .withTopMarginRes(R.dimen.pixel_8dp)
            .withDefaultHorizontalMargins()
            .apply {
                getModel<ContainerModel>().apply {
                    setWhiteAlpha15Color()
                    setOnClickHandler(ProfileRunnableConsumer(0, onClick))
                }

                addChild(
                    ViewComponent(IconView(viewContext).also {
                        it.setImageResource(iconId)
                        it.setIconSize(32)
                        ColorPainter.paintDrawable(it, ifDarkLight(R.color.white, R.color.semantic_placeholder))
                    })
                        .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                        .withTopMarginRes(R.dimen.pixel_34dp)
                        .apply {
                            getModel<ViewComponentModel>().setOnClickHandler(ProfileRunnableConsumer(1, onClick))
                        }
                )

                // The text's 34dp bottom margin mirrors the icon's 34dp top margin, so the card
                // has equal space above and below its content.
                addChild(
                    TextComponent
                        .create(text, TEXT_STYLE_3_WHITE_BOLD)
                        .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                        .withTopMarginRes(R.dimen.pixel_8dp)
                        .withBottomMarginRes(R.dimen.pixel_34dp)
                        .apply {
                            getModel<TextModel>().setOnClickHandler(ProfileRunnableConsumer(3, onClick))
                        }
                )
            }
            .also { container.addChild(it) }
    }

    // The border is white only when hasBorder is true, while the bitmap overload always uses
    // white. Both overloads use the HUGE size, centre the avatar horizontally and add 24dp above
    // and 20dp below.
    fun addAvatar(url: String, hasBorder: Boolean = false): StackedAvatarComponent
    {
        val borderStyle = if (hasBorder) StackedAvatarView.BorderStyle.WHITE else StackedAvatarView.BorderStyle.NONE
        return StackedAvatarComponent(StackedAvatarModel().addAvatar(url, borderStyle).setSize(StackedAvatarView.Size.HUGE))
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            .withTopMarginRes(R.dimen.pixel_24dp)
            .withBottomMarginRes(R.dimen.pixel_20dp)
            .also { container.addChild(it) }
    }

    fun addAvatar(bitmap: Bitmap): StackedAvatarComponent
    {
        return StackedAvatarComponent(StackedAvatarModel().addAvatar(bitmap, StackedAvatarView.BorderStyle.WHITE).setSize(StackedAvatarView.Size.HUGE))
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            .withTopMarginRes(R.dimen.pixel_24dp)
            .withBottomMarginRes(R.dimen.pixel_20dp)
            .also { container.addChild(it) }
    }

    /**
     * Adds personal links to the profile component hierarchy.
     */
    fun addPersonalLinks(
        personalLinks: List<EmbeddedLinkData>,
        isCurrentUser: Boolean,
        isEditMode: Boolean
    ) {
        // An empty list adds a group holding only the pencil badge when the current user is in
        // edit mode, and adds nothing in every other case.
        personalLinks.let {
            if (it.isNotEmpty()) {
                // Keep track of how many times each provider has been seen.
                val providersSeen = mutableMapOf<String?, Int>()

                // Create a list of badges to hold webaddress badges
                val badges: MutableList<BadgeModel> = ArrayList()
                // The first pass counts links per providerName, with null counted as its own key.
                it.forEach { link ->
                    providersSeen[link.providerName] = (providersSeen[link.providerName] ?: 0) + 1
                }

                // Providers seen more than once need each link's own title to tell their badges
                // apart.
                val sharedProviders = providersSeen
                    .filterValues { occurrences -> occurrences > 1 }

                // With providers A, A and B the counts are A=2 and B=1, so both A links show their
                // own titles and the B link shows "B".
                it.forEach { link ->
                    val title =
                        if (sharedProviders.containsKey(link.providerName)) {
                            link.title
                        } else {
                            link.providerName
                        }

                    val badgeModel: BadgeModel
                    // Links with a favicon get a 24-size avatar badge from faviconUrl. Others get
                    // the check icon at size 24, tinted through ifDarkLight. Both kinds use the
                    // link URL as tagId.
                    if (link.hasFavicon) {
                        badgeModel = BadgeModel.createProfileButtonBadgeWithAvatar(
                            avatarUrl = link.faviconUrl,
                            avatarSize = 24,
                            tag = title,
                            tagId = link.url
                        )
                    } else {
                        badgeModel = BadgeModel.createProfileButtonBadge(
                            R.drawable.check_breakout_circle_24,
                            MNString.fromString(title),
                            iconTint = ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder),
                            iconSize = 24,
                            tagId = link.url
                        )
                    }
                    badges.add(badgeModel)
                }

                // The pencil badge goes last, after every link badge, and only for the current
                // user in edit mode.
                if (isCurrentUser && isEditMode) {
                    badges.add(BadgeModel.createProfileButtonBadge(R.drawable.pencil_24, iconTint = SMALL_ICON_COLOR))
                }
                // Both branches pass isEditMode to LinkActionConsumer, but with different numbers,
                // 1 here and 2 in the empty-list branch.
                addBadgeGroup(R.string.personal_links, badges.toTypedArray(), LinkActionConsumer(isEditMode, 1))
            } else if (isCurrentUser && isEditMode) {
                addBadgeGroup(R.string.personal_links,
                    BadgeModel.createProfileButtonBadge(R.drawable.pencil_24, iconTint = SMALL_ICON_COLOR),
                    LinkActionConsumer(isEditMode, 2))
            }
        }
    }

    /** Draws every body component again from its model. */
    override fun renderAndPopulate() = bodyComponents.forEach { it.renderAndPopulate() }

    /** Shows [bitmap] behind the screen's components ([scaleToFill]: cropped to fill, else fitted). */
    fun withContainerBackgroundImage(bitmap: Bitmap?, scaleToFill: Boolean) = apply {
        // Does nothing while the fragment has no view. With scaleToFill false, CENTER gravity
        // draws the bitmap at its own size in the middle; with true, the drawable keeps its
        // default gravity.
        view?.background = android.graphics.drawable.BitmapDrawable(resources, bitmap).apply { if (!scaleToFill) gravity = Gravity.CENTER }
    }

    /** Lays colour [colorRes] over the background image. */
    fun withContainerBackgroundTintRes(@androidx.annotation.ColorRes colorRes: Int) = apply {
        // Each call adds one more layer. An existing background goes under the tint in a
        // LayerDrawable, and without one the tint becomes the whole background, so calling this
        // twice stacks two tints.
        view?.let { v ->
            val tint = android.graphics.drawable.ColorDrawable(resolveColor(colorRes))
            v.background = v.background?.let { android.graphics.drawable.LayerDrawable(arrayOf(it, tint)) } ?: tint
        }
    }

    companion object {
        /**
         * Computed once, when the companion object is first used, not on each access.
         */
        @JvmStatic
        val SMALL_ICON_COLOR: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
}
