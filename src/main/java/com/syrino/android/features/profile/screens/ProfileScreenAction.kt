/*
 * Runs one of five follow-up steps for profile screens, picked by the integer kind, after casting
 * the stored fragment and payload to the types that step needs. Kind 0 fills the legacy edit form
 * from a User. Kind 1 finishes a save: it may rate an AI interaction, shows a toast, runs a
 * chained action and closes the loading dialog. Kind 2 builds the whole legacy profile page from a
 * Person. Kind 3 checks link edits before running a follow-up, and every other kind restarts a
 * location search. The fragment and payload must match the kind, since each hard cast throws on a
 * mismatch and nothing here catches it.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.profile.components.button.style.ShowSimilaritiesButtonStyle
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextModel as ComposeTextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable action shared by several profile screens; [kind] selects which callback runs.
 */
class ProfileScreenAction(
    val fragment: FullComponentFragment,
    val payload: Any?,
    val kind: Int,
) :
    MNAction, Serializable {
    /**
     * Exceptions from the casts or the non-null assertions below are not caught here, so they
     * leave this method.
     */
    override fun runThrows() {
        // Kinds 0 to 3 have their own branches, and every other value, including negatives, falls
        // to the location-search branch.
        when (kind) {
            0 -> {
                // The cast throws unless this action was built with a LegacyProfileEditFragment.
                val profileEditFragment: LegacyProfileEditFragment =
                    fragment as LegacyProfileEditFragment
                Timber.w("Could not load user's background image.")
                // The payload must be a non-null User, because a null payload fails this
                // non-nullable cast.
                profileEditFragment.populateProfileForm(
                    payload as User
                )
            }

            1 -> {
                val profileEditFragment2: LegacyProfileEditFragment =
                    fragment as LegacyProfileEditFragment
                Timber.d("Successfully committed the user changes")
                // The AI rating is sent only when the fragment holds a pending result id, and that
                // id is converted to Long for the call.
                if (profileEditFragment2.pendingResultId != null) {
                    val resultId: Long = profileEditFragment2.pendingResultId!!.toLong()
                    // The interaction is rated POSITIVE with the current user's introductionId,
                    // and both Rx consumers are empty, so the outcome of the request is ignored.
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.getMainActivity(), resultId,
                        AiSentiment.POSITIVE, "Post",
                        User.current().introductionId, null, RxUtil.getEmptyConsumer(),
                        RxUtil.getEmptyConsumer()
                    )
                }
                // The success toast comes before the chained action and the dialog closing.
                ToastUtil.showSuccess(R.string.view_profile_saved)
                // Unlike the other branches, the payload here is cast to a nullable MNAction, so a
                // null payload passes the cast and goes to safeInvoke.
                MNCallback.safeInvoke(payload as MNAction?)
                // The loading dialog closes only after the chained action has been invoked.
                LoadingDialog.close()
            }

            2 -> {
                // The Person is stored on the fragment first, because every later step in this
                // branch reads profileFragment.person.
                val person: Person = payload as Person
                val profileFragment: LegacyProfileFragment = fragment as LegacyProfileFragment
                profileFragment.person = person
                // The placeholder and the main container are cleared before any component is
                // added, so a repeat call rebuilds the page rather than appending to it.
                profileFragment.removeSpinnerPlaceholder()
                profileFragment.clearMainContainer()
                // Only other members get the overflow icon, and its tap reaches moreActionsClicked
                // through an MNDebouncer consumer.
                if (!profileFragment.person.isCurrentUser) {
                    profileFragment.setTitlePrimaryRightIcon(
                        R.drawable.more_24,
                        MNDebouncer().debouncedConsumer { profileFragment.moreActionsClicked() })
                }
                if (profileFragment.person.hasBackgroundBitmap()) {
                    // The non-null assertion relies on hasBackgroundBitmap having been true.
                    val backgroundImage: Bitmap = profileFragment.person.backgroundImage!!
                    profileFragment.setBackgroundImage(backgroundImage)
                }
                val avatarUrl: String = profileFragment.person.avatarUrl
                // For the current user this is always false. For anyone else it asks User.current
                // whether that member's id is followed.
                val isFollowed: Boolean =
                    if (!profileFragment.person.isCurrentUser) User.current()
                        .hasFollowedMember(profileFragment.person.id) else false
                profileFragment.addAvatar(avatarUrl, isFollowed).getModel()
                    .setOnClickHandler { profileFragment.avatarClicked() }
                profileFragment.addText(
                    profileFragment.person.fullName,
                    TextStyle.TEXT_STYLE_2_WHITE_BOLD, 1
                )
                // The segment title line needs both the SEGMENTS flag and a non-blank title, and
                // it gets a 10dp top margin.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    if (!profileFragment.person.segmentTitle.isBlank()) profileFragment.addText(
                        profileFragment.person.segmentTitle,
                        TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS, 1
                    )
                        .withTopMarginRes(R.dimen.pixel_10dp)
                }
                // The current user gets an edit button. Other members get the optional
                // similarities card, the similarities button and the action buttons.
                if (profileFragment.person.isCurrentUser) {
                    // The consumer ignores its argument, and the click listener passes the button
                    // itself into it.
                    val editProfileConsumer: (Any?) -> Unit =
                        { profileFragment.editProfileClicked() }
                    val editProfileButton = LegacyButtonComponent.create(
                        R.string.edit_profile,
                        ButtonStyle.FILL_WHITE_NETWORK
                    )
                    editProfileButton.setOnClickListener {
                        editProfileConsumer(
                            editProfileButton
                        )
                    }
                    editProfileButton.withTopMarginRes(R.dimen.pixel_28dp)
                    editProfileButton.withDefaultHorizontalMargins()
                    profileFragment.addMainContainerComponent(editProfileButton)
                } else {
                    if (Network.current()
                            .isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)
                    ) {
                        // This card is added to the main container before its margin and children
                        // are set, and the later calls change that same component object.
                        val yourSimilaritiesContainer: ContainerComponent =
                            ContainerComponent.createCard()
                        yourSimilaritiesContainer.getModel().setWhiteAlpha15Color()
                        // toggleGone is called while the card is still empty. loadSimilarities
                        // later receives this container to update.
                        yourSimilaritiesContainer.getModel().toggleGone()
                        yourSimilaritiesContainer.withPaddingRes(R.dimen.pixel_16dp)
                        yourSimilaritiesContainer.setAsFullWidth()
                        profileFragment.addMainContainerComponent(yourSimilaritiesContainer)
                        yourSimilaritiesContainer.withTopMarginRes(R.dimen.pixel_24dp)
                        val yourSimilaritiesTitle: IconWithTextView =
                            IconWithTextView(profileFragment.requireContext())
                        val yourSimilaritiesTitleComponent =
                            ViewComponent(yourSimilaritiesTitle)
                        yourSimilaritiesTitle.setIconSize(16)
                        yourSimilaritiesTitle.setIcon(R.drawable.ai_16)
                        // The icon and the text use the same colour: white, or the inverted text
                        // colour, chosen by ifDarkLight.
                        yourSimilaritiesTitle.setIconColor(
                            MNColor.white.ifDarkLight(
                                MNColor.textInvertedColor
                            )
                        )
                        yourSimilaritiesTitle.setText(
                            MNString.fromStringRes(
                                R.string.your_similarities,
                                profileFragment.person.firstName
                            )
                        )
                        yourSimilaritiesTitle.setTextIconMarginRes(R.dimen.pixel_10dp)
                        yourSimilaritiesTitle.setTextPosition(1)
                        yourSimilaritiesTitle.setTextStyle(R.style.TextStyle2_Regular)
                        yourSimilaritiesTitle.setOverrideTextColor(
                            MNColor.white.ifDarkLight(
                                MNColor.textInvertedColor
                            )
                        )
                        yourSimilaritiesTitleComponent.withBottomMarginRes(R.dimen.pixel_16dp)
                        yourSimilaritiesContainer.addChild(yourSimilaritiesTitleComponent)
                        // The body text starts with an empty TextModel, and loadSimilarities gets
                        // this component to fill.
                        val yourSimilaritiesText: TextComponent = TextComponent(TextModel())
                        yourSimilaritiesText.getModel().setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
                        yourSimilaritiesContainer.addChild(yourSimilaritiesText)
                        val similaritiesButtonModel: ButtonModel = ButtonModel()
                        similaritiesButtonModel.setComponentStyle(ShowSimilaritiesButtonStyle())
                        similaritiesButtonModel.setIconResId(R.drawable.ai_16)
                        similaritiesButtonModel.setButtonText(
                            MNString.fromStringRes(
                                R.string.show_similarities
                            )
                        )
                        similaritiesButtonModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
                        similaritiesButtonModel.setWrapContentWidth()
                        // A debounced tap passes the button model, the text component and the card
                        // to loadSimilarities, so the loader can update all three.
                        similaritiesButtonModel.setOnClickHandler(MNDebouncer().debouncedConsumer {
                            profileFragment.loadSimilarities(
                                similaritiesButtonModel,
                                yourSimilaritiesText, yourSimilaritiesContainer
                            )
                        })
                        // The button becomes its own main-container entry after the card, not a
                        // child of the card.
                        val similaritiesButtonComponent: ButtonComponent =
                            ButtonComponent(similaritiesButtonModel)
                        similaritiesButtonComponent.withTopMarginRes(R.dimen.pixel_32dp)
                        similaritiesButtonComponent.withHorizontalPaddingRes(R.dimen.pixel_8dp)
                        profileFragment.addMainContainerComponent(
                            similaritiesButtonComponent
                        )
                    }
                    // The shared actionContainer from BaseProfileFragment is added before
                    // populateActionButtons fills it.
                    profileFragment.addMainContainerComponent(
                        (profileFragment as BaseProfileFragment<*>).actionContainer
                    )
                    profileFragment.populateActionButtons()
                }
                // A non-blank mini bio is shown as text. Otherwise the current user gets an
                // add-bio prompt, unless the network is SSO with the mini bio locked. For example,
                // SSO with the lock set shows nothing, while a network without SSO shows the
                // prompt whatever the lock says.
                if (!profileFragment.person.miniBio.isBlank()) profileFragment.addText(
                    profileFragment.person.miniBio,
                    TextStyle.TEXT_STYLE_3_WHITE_REGULAR, 1
                )
                    .withTopMarginRes(R.dimen.pixel_32dp) else if (profileFragment.person.isCurrentUser) if (!Network.current()
                        .isSSO || !Network.current().isSSOMiniBioLocked
                ) profileFragment.addLargePrompt(
                    R.drawable.add_32,
                    R.string.add_bio,
                    { profileFragment.addBioClicked() }
                )
                // The similarity graph needs at least 6 similar members: 6 draws it and 5 does
                // not. The non-null assertion throws if the list is null.
                if (profileFragment.person.similarMembersList!!.size >= 6) {
                    val graph =
                        PeopleGraphComponent.create(profileFragment.person)
                    graph.withTopMarginRes(R.dimen.pixel_32dp)
                    profileFragment.addMainContainerComponent(graph, false)
                }
                // Badge avatars are built from at most the first 15 items, and each uses a square
                // FIT image with an empty content description.
                if (profileFragment.person.badgeCustomField.isNotNullNorEmpty()) {
                    val items =
                        profileFragment.person.badgeCustomField!!.items
                    val wellaToItemModels: MutableList<WellaToItemModel> = ArrayList()
                    for (badge in items.take(15) as Iterable<Segment>) wellaToItemModels.add(
                        WellaToItemModel(
                            badge.id,
                            SingleAvatarModel(
                                ImageModel(
                                    UrlImage(
                                        badge.avatarURL,
                                        ImageScale.FIT,
                                        AspectRatio.SQUARE,
                                        contentDescription = MNString.EMPTY
                                    )
                                ),
                                SingleAvatarIndicator.None
                            )
                        )
                    )
                    val title: ComposeTextModel =
                        ComposeTextModel(MNString.fromStringRes(R.string.badges))
                    // The overflow text depends on the field's totalCount, not on the list size. A
                    // totalCount of 20 with 15 items shown appends it, and a totalCount of exactly
                    // 15 does not.
                    val appendOverflowText: Boolean =
                        profileFragment.person.badgeCustomField!!.totalCount > 15
                    // A badge tap only logs, and the view-more callback goes to
                    // viewMoreBadgesRequested.
                    profileFragment.addWellaTo(
                        WellaToModel(title, wellaToItemModels, appendOverflowText),
                        { wellaToItemModel ->
                            Timber.d("Clicked on %s badged item!", wellaToItemModel)
                        },
                        { profileFragment.viewMoreBadgesRequested() })
                }
                // The activity group is always added, holding a single "see more" badge that opens
                // viewActivityClicked.
                val activityBadgeModels: MutableList<BadgeModel> = ArrayList()
                activityBadgeModels.add(
                    BadgeModel.createProfileButtonBadge(
                        text = MNString.fromStringRes(R.string.see_more)
                    )
                )
                profileFragment.addBadgeGroup(
                    R.string.activity,
                    activityBadgeModels.toTypedArray(),
                    { profileFragment.viewActivityClicked() })
                val roleBadgeModels: MutableList<BadgeModel> = ArrayList()
                // A role badge is made only from a non-blank person badge, coloured with the
                // network theme's button and text-on-button colours.
                if (!profileFragment.person.badge.isBlank()) {
                    val roleString: MNString =
                        MNString.fromString(profileFragment.person.badge)
                    roleBadgeModels.add(
                        BadgeModel.createSimpleBadge(
                            roleString,
                            Network.current().theme.getButtonColor(),
                            Network.current().theme.getTextOnButtonColor(),
                            false,
                            4
                        )
                    )
                }
                // The role group is skipped when no role badge was made.
                if (!roleBadgeModels.isEmpty()) profileFragment.addBadgeGroup(
                    R.string.role,
                    roleBadgeModels.toTypedArray()
                )
                val ambassadorBadgeModels: MutableList<BadgeModel> = ArrayList()
                // createAmbassadorBadge may return null, and then the ambassador group is skipped.
                val ambassadorBadgeModel: BadgeModel? =
                    BadgeModel.createAmbassadorBadge(profileFragment.person)
                if (ambassadorBadgeModel != null) ambassadorBadgeModels.add(ambassadorBadgeModel)
                if (!ambassadorBadgeModels.isEmpty()) {
                    profileFragment.addBadgeGroup(
                        R.string.ambassador_badge,
                        ambassadorBadgeModels.toTypedArray(),
                        { profileFragment.viewAmbassadorBadgeClicked() })
                }
                // With segments on, the group shows the customized segment title. A current user
                // without one instead gets an add icon, and other members without one get no
                // group.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    val segmentBadgeModels: MutableList<BadgeModel> = ArrayList()
                    if (profileFragment.person.hasCustomizedSegment()) segmentBadgeModels.add(
                        BadgeModel.createProfileButtonBadge(
                            text = MNString.fromString(profileFragment.person.segmentTitle)
                        )
                    )
                    if (profileFragment.person.isCurrentUser && segmentBadgeModels.isEmpty()) {
                        segmentBadgeModels.add(
                            BadgeModel.createProfileButtonBadge(
                                R.drawable.add_24,
                                iconColor = BaseProfileFragment.SMALL_ICON_COLOR
                            )
                        )
                    }
                    // The group title is the network's segmentSiloName rather than a string
                    // resource.
                    if (!segmentBadgeModels.isEmpty()) profileFragment.addBadgeGroup(
                        Network.current().segmentSiloName,
                        segmentBadgeModels.toTypedArray(),
                        { profileFragment.viewSiloClicked() })
                }
                // Location needs the LOCATION flag and a non-blank location.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                    if (!profileFragment.person.location.isBlank()) {
                        // A guessed location gets a question icon in white or the placeholder
                        // colour. A confirmed one gets a filled location icon in color_5 or the
                        // placeholder colour.
                        val locationBadge: BadgeModel?
                        if (profileFragment.person.isLocationGuessed) locationBadge =
                            BadgeModel.createProfileButtonBadge(
                                R.drawable.poll_question_circle_16,
                                MNString.fromString(profileFragment.person.location),
                                iconColor = MNColor.white.ifDarkLight(
                                    MNColor.semantic_placeholder
                                )
                            ) else locationBadge = BadgeModel.createProfileButtonBadge(
                            R.drawable.location_fill_16,
                            MNString.fromString(profileFragment.person.location),
                            iconColor = MNColor.color_5.ifDarkLight(
                                MNColor.semantic_placeholder
                            )
                        )
                        profileFragment.addBadgeGroup(
                            R.string.location,
                            locationBadge,
                            { profileFragment.viewLocationClicked() })
                        // Only guessed locations get the explanatory note under the badge.
                        if (profileFragment.person.isLocationGuessed) profileFragment.addText(
                            R.string.guessed_location_info,
                            TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR
                        )
                    }
                }
                // Follow counts appear when either count is positive. For example, 0 followers and
                // 3 following still shows both counts.
                if (profileFragment.person.followers
                        > 0 || profileFragment.person.following > 0
                ) profileFragment.addFollowCounts(
                    profileFragment.person.followers,
                    profileFragment.person.following,
                    { profileFragment.followerCountClicked() },
                    { profileFragment.followingCountClicked() },
                    { v, member ->
                        profileFragment.showOverflowOptions(
                            v,
                            member
                        )
                    })
                // The referring user is handed to onReferredMember only when doIfValid accepts the
                // value.
                doIfValid(
                    profileFragment.person.referredByUser,
                    { profileFragment.onReferredMember(it) })
                // Referred members and personal links are always passed on, even when the lists
                // may be empty.
                profileFragment.addReferredMembers(
                    profileFragment.person.referredMembersList,
                    profileFragment.person.id
                )
                profileFragment.addPersonalLinks(
                    profileFragment.person.personalLinksList,
                    profileFragment.person.isCurrentUser,
                    false
                )
                // Each mideTecMap entry becomes its own badge group, titled by the network's
                // collection name for its key and added in the map's iteration order.
                for ((key, value) in profileFragment.person.mideTecMap) {
                    profileFragment.addSolmeBexBadgeGroup(
                        Network.current()
                            .getSolmeBexCollectionName(key).toMNString(),
                        value,
                        { profileFragment.onSelectSolmeBexGroup(it) })
                }
                // A non-blank introduction becomes titled text. With none, only the current user
                // gets the section title and an add prompt.
                if (!profileFragment.person.introduction.isBlank()) profileFragment.addTitledText(
                    R.string.about_me,
                    profileFragment.person.introduction
                ) else if (profileFragment.person.isCurrentUser) {
                    profileFragment.addSectionTitle(R.string.about_me)
                    profileFragment.addLargePrompt(
                        R.drawable.add_32,
                        R.string.add_about_me,
                        { profileFragment.addAboutMeClicked() }
                    )
                }
                profileFragment.addEvents(
                    profileFragment.person.eventsList,
                    { profileFragment.viewEventsClicked() }
                )
                // The spacer and renderAndPopulate come last, after every component has been
                // added.
                profileFragment.addSpacer()
                profileFragment.renderAndPopulate()
            }

            3 -> {
                // Unlike kind 1, the loading dialog is closed before validation, so it also closes
                // when errors are found.
                LoadingDialog.close()
                val profileLinksFragment: PersonalLinksEditFragment =
                    fragment as PersonalLinksEditFragment
                // The lambda captures this var, and every item is visited even after the first
                // error.
                var foundErrors: Boolean = false
                profileLinksFragment.listCreator.iterateOnItems { item: com.syrino.android.features.profile.components.LinkEditComponent ->
                    if (item.hasErrors()) foundErrors = true
                }
                // Any item with errors shows a neutral toast and skips the follow-up. Only when no
                // item has errors is the payload cast to ProfileFragmentRunnable and invoked.
                if (foundErrors) ToastUtil.showNeutral(R.string.error_fix_before_saving) else (payload as ProfileFragmentRunnable)
                    .invoke()
            }

            else -> {
                // The payload must be the SearchBarModel whose searchTerm starts the new search.
                val result: SearchBarModel = payload as SearchBarModel
                val searchText: String = result.searchTerm
                val location: SearchLocationFragment = fragment as SearchLocationFragment
                val loader: LocationLoader = location.locationLoader
                // The loader is cleared before the new term is set, and then the whole adapter is
                // told its data changed rather than single rows.
                loader.clear()
                loader.setSearchTerm(searchText)
                location.adapter.notifyDataSetChanged()
            }
        }
    }
}
