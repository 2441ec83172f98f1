/*
 * Builds the member profile screen from several independent state objects: the person,
 * supplemental data, similarities and follow status. PersonScreen hands these to a
 * collapsing-toolbar layout, and Person builds the scrolling body beneath it. That body chooses
 * between edit and social actions, then draws a spinner, a retry button or the supplemental cards
 * depending on SupplementalDataState. SupplementalData stacks rounded Card sections, and each
 * appears only when its data or feature flag calls for it. LoadingPersonShimmer draws a
 * placeholder of the header geometry, using the same avatarSize, avatarOverlap and
 * headerImageHeight values.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.DebugImageData
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toPx
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.Previewable
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.collapsingtoolbar.ScrollStrategy
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.util.toDp
import kotlin.math.roundToInt

/**
 * Hosts the profile in a collapsing toolbar that scrolls away until collapsed. The toolbar slot
 * and the body slot each receive the person, follow and supplemental states and render their own
 * parts of the profile.
 */
@Composable
fun PersonScreen(
    headerHeight: Long,
    collapsingToolbarState: CollapsingToolbarLayoutState,
    personState: PersonState,
    supplementalDataState: SupplementalDataState,
    similaritiesState: SimilaritiesState,
    followButtonState: FollowButtonState,
    showPrivateChat: Boolean,
    scrollState: ScrollState,
    onFetchPerson: () -> Unit,
) {
    // The coroutine scope is tied to this composition and is handed only to the body content
    // builder.
    val scope = rememberCoroutineScope()
    // The screen counts as loaded only when both the person and its supplemental data are Success;
    // a loaded person alone is not enough.
    val isSuccess = personState is PersonState.Success &&
            supplementalDataState is SupplementalDataState.Success

    // Until both states succeed, the first modifier paints the surface color, so the body matches
    // the second modifier, which is always surface.
    val backgroundColor = if (isSuccess) MNTheme.colors.background else MNTheme.colors.surface
    CollapsingToolbarLayout(
        collapsingToolbarState,
        ScrollStrategy.ExitUntilCollapsed,
        {
            // PersonToolbarContent returns a content function, which is invoked at once with this
            // lambda's receiver.
            PersonToolbarContent(personState, collapsingToolbarState, followButtonState)(this)
        },
        {
            // The same pattern builds the body; onFetchPerson and scrollState travel with it so
            // the body can request the person and share the scroll position.
            PersonScreenToolbarContent(personState, headerHeight, scope, onFetchPerson, scrollState, supplementalDataState, similaritiesState, followButtonState, showPrivateChat)(this)
        },
        Modifier.background(backgroundColor),
        Modifier.background(MNTheme.colors.surface),
    )
}

/**
 * Shared with the shimmer placeholder so that it reserves the same avatar diameter as the loaded
 * profile.
 */
@JvmField internal val avatarSize = SingleAvatarSize.GIGANTIC
/**
 * How far the avatar circle rises above the bottom edge of the header image.
 */
internal val avatarOverlap = 60.dp
/**
 * Recomputed on every read from the current screen width in dp divided by the ultra-wide ratio,
 * rounded to whole dp. It can only be read inside composition, and it follows width changes such
 * as rotation.
 */
internal val headerImageHeight: Int @Composable get() = (LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio).roundToInt()

/**
 * Sample person used for previews.
 */
@JvmField internal val previewPerson: Person = Person.create(
    UserData().apply {
        id = 1L
        avatarUrl = "https://upload.wikimedia.org/wikipedia/commons/c/c0/Nicolas_Cage_Deauville_2013.jpg"
        backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
        firstName = "John"
        lastName = "Doe"
        miniBio = "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
        introduction = IntroductionData().apply {
            text = "Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
        }
        // Gives the preview a segment whose title is not blank.
        segment = SegmentData().apply {
            title = "Software Engineer"
            memberCount = 100
        }
        location = "San Francisco, CA"
    }
)

/**
 * Builds the scrolling body for a loaded person. It stacks the segment link, mini bio, action row,
 * graph preview and the supplemental section, in that order. scrollState is attached here, so the
 * caller owns the scroll position.
 */
@Composable
fun Person(
    scrollState: ScrollState,
    personState: PersonState.Success,
    supplementalDataState: SupplementalDataState,
    similaritiesState: SimilaritiesState,
    followButtonState: FollowButtonState,
    showPrivateChat: Boolean,
) {
    val person = personState.person
    val scope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .verticalScroll(scrollState)
    ) {
        // The segment line appears only when the segments flag is on and the title has visible
        // characters; a blank title hides it even with the flag on.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS) && person.segment.title.isNotBlank()) {
            Spacer(Modifier.height(MNTheme.spaces.spacing050))
            BodyText(
                person.segment.title.toMNString(),
                true,
                {
                    // Tapping opens the space directory at this segment, using both its title and
                    // its id.
                    ProfileFragmentRunnable.launchSpaceDirectoryToSegment(
                        person.segment.title,
                        person.segmentId
                    )
                },
            )
        }

        // The mini bio is omitted entirely when it is empty or whitespace, and no padding is left
        // behind in its place.
        if (person.miniBio.isNotBlank()) {
            TextComponent(
                model = TextModel(text = person.miniBio.toMNString(), textColor = MNTheme.colors.g70(MNTheme)),
                style = MNTheme.newTypography.body.copyWithAlignment(TextAlign.Center),
                modifier = Modifier
                    .padding(
                        start = MNTheme.spaces.spacing200,
                        top = MNTheme.spaces.spacing150,
                        end = MNTheme.spaces.spacing200
                    ),
            )
        }

        // The viewer's own profile gets only an edit button. Similarities, follow and chat
        // controls are shown only for other members.
        if (person.isCurrentUser) {
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    textValue = stringResource(R.string.edit_profile),
                    onClick = { EditClickAction(personState, 0).invoke() },
                ),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MNTheme.spaces.spacing200),
            )
        } else {
            // Draws a card only once similarities have loaded and the flag is on; in every other
            // case it adds nothing.
            SimilaritiesText(similaritiesState = similaritiesState)
            Row(
                modifier = Modifier
                    .padding(
                        start = MNTheme.spaces.spacing200,
                        top = MNTheme.spaces.spacing200,
                        end = MNTheme.spaces.spacing200
                    ),
                horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
                verticalAlignment = Alignment.Top,
            ) {
                // SimilaritiesSection and FollowButton both take weight 1, so they split the row
                // evenly. Once similarities load, or if the flag is off, the section draws nothing
                // and the follow button takes all the width left after the chat icon.
                SimilaritiesSection(
                    similaritiesState = similaritiesState
                )
                FollowButton(
                    state = followButtonState,
                    modifier = Modifier.weight(1f)
                )
                PrivateChatButton(showPrivateChat, person)
            }
        }

        // The graph preview needs at least six similar members; with five or fewer the whole
        // block, spacer included, is skipped.
        if (person.similarMembersList.size >= 6) {
            Spacer(Modifier.height(MNTheme.spaces.spacing300))
            val title = "People Graph Preview".toMNString()
            Previewable(
                title = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(AspectRatio.ULTRA_WIDE.ratio),
                content = { PersonGraphContent(person = person) }
            )
        }
        // Empty draws nothing and calls onFetch directly while composing. Loading shows a spinner,
        // Error shows a retry button, and Success adds a divider followed by the supplemental
        // cards.
        when (supplementalDataState) {
            is SupplementalDataState.Empty -> supplementalDataState.onFetch()
            SupplementalDataState.Loading -> SpinnerComponent(
                size = SpinnerSize.SIZE_24,
                modifier = Modifier.padding(top = MNTheme.spaces.spacing400)
            )

            is SupplementalDataState.Error -> SimpleButtonComponent(
                model = SimpleButtonModel(
                    textValue = stringResource(R.string.retry),
                    onClick = { supplementalDataState.onRetry() },
                ),
                style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                modifier = Modifier.padding(top = MNTheme.spaces.spacing400).align(Alignment.CenterHorizontally)
            )
            // Success is compared as a single object, so it carries no data; SupplementalData
            // reads everything it needs from the person.
            SupplementalDataState.Success -> {
                Spacer(Modifier.height(MNTheme.spaces.spacing300))
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MNTheme.colors.border,
                    thickness = 1.dp
                )
                SupplementalData(personState)
            }
        }
    }
}

/**
 * Renders the toolbar's Content inside MNTheme called with true. The loading placeholder reuses it
 * with an Empty person and a Loading follow button.
 */
@Composable
internal fun Title(
    collapsingToolbarState: CollapsingToolbarState,
    personState: PersonState,
    followButtonState: FollowButtonState,
    ) {
    MNTheme(true) {
        Content(
            collapsingToolbarState = collapsingToolbarState,
            personState = personState,
            followButtonState = followButtonState,
            )
    }
}

/**
 * Maps the follow state to a label and a click action. Loading has no label of its own, so the
 * button keeps the last label it showed.
 */
@Composable
internal fun FollowButton(state: FollowButtonState, modifier: Modifier) {
        // Remembered across recompositions so that a later Loading state can reuse the label from
        // the previous state.
        val text = remember {
            mutableStateOf(String.empty())
        }

        // Following and NotFollowing carry their own click handlers. Loading reuses the stored
        // text with a no-op click, so taps during a request do nothing.
        val (result, onClick) = when (state) {
            is FollowButtonState.Following -> stringResource(R.string.following) to state.onClick
            is FollowButtonState.NotFollowing -> stringResource(R.string.follow) to state.onClick
            FollowButtonState.Loading -> text.value to {}
        }

        // Written back on every composition. For example, a state of Following stores the
        // "following" string, and a later Loading keeps that text beside the spinner. A first
        // state of Loading shows the initial String.empty() value.
        text.value = result

        SimpleButtonComponent(
            model = SimpleButtonModel(
                textValue = result,
                isLoading = state is FollowButtonState.Loading,
                onClick = onClick,
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = modifier,
        )
}

/**
 * Adds nothing unless showPrivateChat is true. The icon's description is filled from a template
 * with the person's first name.
 */
@Composable
private fun PrivateChatButton(showPrivateChat: Boolean, person: Person) {
    if (showPrivateChat) {
        // Tapping hands the whole Person to launchPrivateChat.
        FilledIconButtonComponent(
            FilledIconButtonModel(
                R.drawable.chat_fill_24,
                MNString.fromStringRes(R.string.chat_with_person_template, person.firstName),
                FilledIconButtonSize.Medium,
                { ProfileFragmentRunnable.launchPrivateChat(person) },
            )
        )
    }
}

/**
 * Shows the badge custom field as a bar of square avatar images; nothing is drawn when the field
 * is null or has no entries.
 */
@Composable
internal fun Badges(person: Person) {
    if (person.badgeCustomField.isNotNullNorEmpty()) {
        // The non-null assertion depends on the isNotNullNorEmpty check just above it.
        val listData = person.badgeCustomField!!
        // At most 15 badges are shown; the bar flags whether there are more.
        val badgeItems = listData.items.take(15).map {
            // Each badge keeps its id and shows its image scaled to fit a square, with no
            // indicator and an empty content description.
            WellaToItemModel(
                id = it.id,
                avatar = SingleAvatarModel(
                    avatar = ImageModel(
                        image = UrlImage(
                            it.avatarURL,
                            ImageScale.FIT,
                            AspectRatio.SQUARE,
                            contentDescription = MNString.EMPTY,
                        )
                    ),
                    indicator = SingleAvatarIndicator.None,
                ),
            )
        }
        // The "see more" flag compares the server's total count with the cap, not the list size. A
        // total of 20 shows 15 badges and sets the flag; a total of exactly 15 does not set it.
        val wellaToModel = WellaToModel(
            title = TextModel(MNString.EMPTY),
            items = badgeItems,
            showSeeMore = listData.totalCount > 15,
        )
        val scope = rememberCoroutineScope()
        // Top arrangement replaces the Card's default spacing, so the badge content sets its own
        // gaps.
        Card(
            content = { BadgesContent(wellaToModel, scope, person) },
            verticalArrangement = Arrangement.Top,
        )
    }
}

/**
 * Rounded, bordered container for a profile section.
 */
@Composable
private fun Card(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(MNTheme.spaces.spacing300),
    contentPadding: PaddingValues = PaddingValues(MNTheme.spaces.spacing200),
) {
    // The modifier order matters. The caller's modifier sits outside the background and border, so
    // padding passed in narrows the visible card itself. contentPadding is applied last, inside
    // the border.
    Column(
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MNTheme.spaces.spacing150)
            .then(modifier)
            .background(MNTheme.colors.surface, RoundedCornerShape(MNTheme.radii.medium))
            .border(1.dp, MNTheme.colors.border, RoundedCornerShape(MNTheme.radii.medium))
            .padding(contentPadding)
    ) {
        // Content runs in the Column's scope, so callers can use ColumnScope modifiers such as
        // align.
        content()
    }
}


/**
 * Returns early when the similarities flag is off. After that, only the Success state produces a
 * card, which is inset horizontally by the modifier passed to Card.
 */
@Composable
internal fun SimilaritiesText(similaritiesState: SimilaritiesState) {
    if (!Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)) return
    if (similaritiesState is SimilaritiesState.Success) {
        Card(
            content = SimilaritiesTextContent(similaritiesState),
            modifier = Modifier.padding(
                start = MNTheme.spaces.spacing100,
                end = MNTheme.spaces.spacing100
            )
        )
    }
}

/**
 * Declared on RowScope so that the button can take weight 1 inside the action row of Person.
 */
@Composable
internal fun RowScope.SimilaritiesSection(
    similaritiesState: SimilaritiesState
) {
    if (!Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)) return

    // The button is shown until similarities succeed; after that this section draws nothing and
    // SimilaritiesText shows the result.
    when (similaritiesState) {
        is SimilaritiesState.Empty,
        SimilaritiesState.Loading,
        is SimilaritiesState.Error
        -> {
            // The label and AI icon stay the same across all three states; only the spinner and
            // the click target change.
            SimpleButtonComponent(
                modifier = Modifier.weight(1f),
                model = SimpleButtonModel(
                    textValue = stringResource(R.string.similarities),
                    isLoading = similaritiesState == SimilaritiesState.Loading,
                    icon = R.drawable.ai_24,
                    onClick = when (similaritiesState) {
                        is SimilaritiesState.Empty -> similaritiesState.onFetch
                        is SimilaritiesState.Error -> similaritiesState.onRetry
                        // Loading has nothing to trigger. The Success branch cannot be reached
                        // inside this outer branch, but the inner when still needs it to be
                        // exhaustive.
                        SimilaritiesState.Loading -> {{}}
                        is SimilaritiesState.Success -> {{}}
                    },
                ),
                style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            )
        }
        is SimilaritiesState.Success -> Unit
    }
}

/**
 * Stacks the supplemental cards in a fixed order: badges, about, ambassador and referrals, follow
 * stats, the MideTec card, then events. Each card is gated on having something to show.
 */
@Composable
internal fun SupplementalData(personState: PersonState.Success) {
    val person = personState.person
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.background)
            .padding(
                start = MNTheme.spaces.spacing200,
                top = MNTheme.spaces.spacing050,
                end = MNTheme.spaces.spacing200,
                bottom = MNTheme.spaces.spacing500
            )
    ) {
        Badges(person)

        // Location counts only when the location flag is on and the text is not blank; the same
        // result is passed into the section so it applies the same rule.
        val showLocation = Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) && person.location.isNotBlank()
        // Custom fields count only under the transitional flag and when their source list is not
        // empty.
        val showCustomFields = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS) && !person.customFields.isSourceEmpty
        // The about card is drawn if any one of introduction, location, personal links or custom
        // fields has content.
        if (person.introduction.isNotBlank() || showLocation || person.personalLinksList.isNotEmpty() || showCustomFields) {
            Card(
                content = {
                    SupplementalDataSection(personState, person, showLocation)(this)
                }
            )
        }

        // Ambassador is shown whenever the level is not empty; the referral inputs are checked
        // separately in the next condition.
        val ambassador = person.ambassadorLevel
        val shouldShowAmbassador = !ambassador.isEmpty()

        val referredByUser = person.referredByUser
        val referredMembersList = person.referredMembersList

        if (shouldShowAmbassador || referredByUser.isNotNullNorEmpty() || referredMembersList.isNotEmpty()) {
            Card(
                content = {
                    SupplementalDataContent(shouldShowAmbassador, referredByUser, referredMembersList, person)(this)
                }
            )
        }

        // A person with zero followers and zero following gets no stats card.
        if (person.followers > 0 || person.following > 0) {
            Card(
                content = { FollowStatsContent(person) },
            )
        }

        // Unlike the other sections, this card is always drawn, with no data or flag check.
        MideTec(person = person)

        val eventsList = person.eventsList
        if (eventsList.isNotEmpty()) {
            Card(
                content = { EventsSectionContent(person) },
            )
        }
    }
}

/**
 * Wraps MideTecContent in a Card and gives it a coroutine scope tied to this composition.
 */
@Composable
internal fun MideTec(person: Person) {
    val scope = rememberCoroutineScope()
    Card(
        content = { MideTecContent(person = person, scope = scope) }
    )
}

/**
 * Shows the personal links under a header, and only when the list has entries.
 */
@Composable
internal fun PersonalLinks(person: Person) {
    if (person.personalLinksList.isNotEmpty()) {
        HeaderText(MNString.fromStringRes(R.string.personal_links)) {
            // PersonalLinksContent returns a function that is invoked directly with the current
            // composer and 0.
            PersonalLinksContent(person).invoke(currentComposer, 0)
        }
    }
}

/**
 * Renders each custom field according to its response type, then adds a "see more" control while
 * the field list has further pages. The whole section is hidden when the transitional flag is off.
 */
@Composable
internal fun CustomFields(success: PersonState.Success) {
    if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS)) return

    val person = success.person

    // The scope is shared by the multi-select item content and the next-page action below.
    val scope = rememberCoroutineScope()

    // Fields are drawn in list order, and each type decides its own layout.
    for (field in person.customFields) {
        when (field.responseType) {
            // Multi-select fields show their segment items as a titled flow row, with a
            // placeholder description when there are no items.
            CustomFieldResponseType.DROPDOWN_MULTI_SELECT -> {
                FlowRowWithTitle(
                    title = field.title.toMNString(),
                    items = field.segments.items,
                    emptyDescription = { CustomFieldEmptyDescription() },
                    itemComposable = PersonFieldContent(field, success, scope)
                )
            }
            // Single-select fields show their title as a header above the chosen value.
            CustomFieldResponseType.DROPDOWN_SINGLE_SELECT -> {
                HeaderText(
                    text = field.title.toMNString(),
                    content = { PersonFieldHeader(field, success) }
                )
            }
            // Badge, tag and untyped fields produce nothing in this section; badges are drawn
            // separately by Badges.
            CustomFieldResponseType.BADGE -> {}
            CustomFieldResponseType.TAG -> {}
            null -> {}
        }
    }

    // The paging strategy reports whether more fields exist and whether a fetch is already
    // running.
    val nextPageLoadStrategy = person.customFields.nextPageLoadStrategy
    if (nextPageLoadStrategy.hasMore) {
        Row(
            Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Two 1dp spacers with equal weight draw matching rules on either side, so the button
            // stays centred between them.
            Spacer(
                Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(MNTheme.colors.border)
            )
            // Shows a spinner while the next page is fetching. The click goes to
            // ProfileLaunchAction, which is built from the scope and the paging strategy.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    textValue = MNString.fromStringRes(R.string.see_more).get(),
                    icon = R.drawable.arrow_tip_down,
                    isLoading = nextPageLoadStrategy.isFetching,
                    onClick = ProfileLaunchAction(scope, nextPageLoadStrategy, 0),
                ), style = SimpleTertiaryButtonStyle(size = SimpleButtonSize.Medium))
            Spacer(
                Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(MNTheme.colors.border)
            )
        }
    }

}

/**
 * Draws a shimmering placeholder with the same layout as the loaded header: image, overlapping
 * avatar and name bar, followed by the toolbar title in its empty state.
 */
@Composable
internal fun LoadingPersonShimmer(state: CollapsingToolbarState) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The outer Box is as tall as its tallest child, so the avatar box can reach below the
        // header image.
        Box {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(headerImageHeight.dp)
                    .background(shimmerBrush())
            )

            // The top padding pushes the circle down to the header height minus the overlap. With
            // a 120dp header, for example, the circle starts at 60dp, and its top 60dp sits over
            // the image.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(top = headerImageHeight.dp - avatarOverlap)
                    .size(avatarSize.diameter)
                    .border(1.dp, MNTheme.colors.fill, CircleShape)
                    .background(shimmerBrush(), shape = CircleShape)
            )
        }

        // The name bar is 150dp wide and half the heading line height tall, converted to pixels
        // and back to dp.
        Box(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = MNTheme.spaces.spacing200)
                .width(150.dp)
                .height((MNTheme.newTypography.heading1.style.lineHeight / 2).toPx().toDp())
                .background(shimmerBrush(), shape = RoundedCornerShape(MNTheme.radii.small))
        )

        // The title is drawn with an Empty person and a Loading follow button, so it appears in
        // its placeholder form.
        Title(
            collapsingToolbarState = state,
            personState = PersonState.Empty,
            followButtonState = FollowButtonState.Loading
        )
    }
}
