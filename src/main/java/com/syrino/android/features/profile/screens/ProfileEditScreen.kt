/*
 * Builds the profile edit screen in Jetpack Compose: a loading shimmer until the user state is a
 * success, then a scrolling column with a cover-and-avatar header and the editable sections. Text
 * fields read and write MutableState values held in the success state's textFieldValues, and edits
 * go back to the User through UserFieldSetter. Segment, location, custom-field and about-me
 * actions are callbacks or states supplied by UserState.Success. The same ScrollState is passed
 * down to ScrollTarget markers placed before sections. When the success state names a target, its
 * marker scrolls the column to that position once laid out.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.DebugImageData
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.get
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer800
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

//region Preview Data ----------
private val previewUser = run {
    // Sample user with a value in every section the editor shows (cover, avatar, names, mini bio,
    // introduction, segment and location), built as raw UserData and then turned into a User
    // through User.from.
    val userData = UserData().apply {
        id = 1
        avatarUrl = "https://upload.wikimedia.org/wikipedia/commons/c/c0/Nicolas_Cage_Deauville_2013.jpg"
        backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
        firstName = "John"
        lastName = "Doe"
        miniBio = "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
        introduction = IntroductionData().apply {
            text = "Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
        }
        segment = SegmentData().apply {
            title = "Software Engineer"
            memberCount = 100
        }
        location = "San Francisco, CA"
    }
    User.from(userData = userData)
}
//endregion

//region Composable ----------
@Composable
internal fun ProfileEditScreen(
    userState: UserState,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MNTheme.colors.fill,
        contentColor = MNTheme.colors.textPrimary
    ) {
        // Any state other than Success, whatever its kind, shows the shimmer, so the editable
        // content only ever sees a loaded user.
        when (userState) {
            is UserState.Success -> ProfileEditContent(userState, scrollState, modifier)
            else -> LoadingPersonShimmer()
        }
    }
}

/**
 * Lays out the header above the editable fields in one vertically scrolling column, with a large
 * spacer at the end so the last section can scroll clear of the bottom edge.
 */
@Composable
internal fun ProfileEditContent(
    profileState: UserState.Success,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    val user = profileState.user

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The flag is remembered here, one level above the header, so it survives recompositions
        // of the header itself.
        val onCoverPhotoClick = remember { mutableStateOf(false) }
        ProfileEditHeader(user, onCoverPhotoClick)
        EditableFields(
            success = profileState,
            scrollState = scrollState,
        )
        VerticalSpacer800()
    }
}

/** The editor's header: the cover picture with the avatar over its bottom edge; [onCoverPhotoClick] is set once a cover is picked in the picker a tap on the cover opens. */
@Composable
internal fun ProfileEditHeader(user: User, onCoverPhotoClick: MutableState<Boolean>) {
    // TopStart alignment only applies to the cover image; the avatar overrides it with its own
    // BottomCenter alignment.
    Box(contentAlignment = Alignment.TopStart) {
        // A cover picked in the picker sets this flag, which recomposes the box. The flag is
        // cleared straight away, so each pick logs once.
        if (onCoverPhotoClick.value) {
            Timber.d("Cover photo updated, re-rendering")
            onCoverPhotoClick.value = false
        }
    
        val coverPhotoPath = user.backgroundImageUrl
        val width = LocalConfiguration.current.screenWidthDp
        // Cover height follows the screen width and the ultra-wide ratio, rounded to whole dp; for
        // example, a 360dp-wide screen and a ratio of 3.0 give 120dp.
        val height = LocalConfiguration.current.screenWidthDp.div(AspectRatio.ULTRA_WIDE.ratio).roundToInt()
        // The stored cover path is requested at the exact on-screen size and cropped, so the
        // server-side image matches the box it fills.
        val imageCoverPath = ImgUtil.generateImagePath(coverPhotoPath, width, height, ImageScale.CROP)
        val context = LocalContext.current
        // The image source is remembered under every input that picks it, so a new pick or a
        // changed cover path rebuilds it while other recompositions reuse it.
        val imageModel = ImageModel(
            imageSource = remember(
                user.hasNewBackgroundUri(),
                user.getNewBackgroundUri(),
                user.hasNewCannedBackground(),
                user.newCannedBackgroundIdNullable,
                imageCoverPath,
            ) {
                // A canned background wins over a newly picked URI, and both win over the stored
                // cover; only the last uses the resized path.
                if (user.hasNewCannedBackground()) {
                    // This relies on getNewCannedBackground returning a bitmap whenever
                    // hasNewCannedBackground is true; a null here throws.
                    BitmapImage(
                        bitmap = user.getNewCannedBackground(context)!!,
                        scale = ImageScale.CROP,
                        aspectRatio = AspectRatio.ULTRA_WIDE,
                        contentDescription = MNString.EMPTY,
                    )
                } else if (user.hasNewBackgroundUri()) {
                    UrlImage(
                        url = user.getNewBackgroundUri()!!,
                        scale = ImageScale.CROP,
                        aspectRatio = AspectRatio.ULTRA_WIDE,
                        contentDescription = MNString.EMPTY,
                    )
                } else {
                    UrlImage(
                        url = imageCoverPath,
                        scale = ImageScale.CROP,
                        aspectRatio = AspectRatio.ULTRA_WIDE,
                        contentDescription = MNString.EMPTY,
                    )
                }
            }
        )
        // The cover fills the width and is the only tappable part of the header; its click handler
        // is built by ProfileEditAction from the user and the shared flag.
        ImageComponent(
            model = imageModel,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = ProfileEditAction(user, onCoverPhotoClick, 0))
        )
        // The avatar is bottom-aligned inside the box and pushed down by avatarTopPadding, which
        // makes the box taller than the cover, so the avatar overlaps the cover's lower edge.
        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = if (user.hasNewAvatar()) {
                    ImageModel.simpleAvatarImageModel(user.getNewAvatar())
                } else {
                    ImageModel.simpleAvatarImageModel(user.avatarUrl)
                },
                indicator = if (Presence.isMemberOnline(user.id)) {
                    SingleAvatarIndicator.Online
                } else {
                    SingleAvatarIndicator.None
                }
            ),
            modifier = Modifier
                .padding(top = avatarTopPadding)
                .align(Alignment.BottomCenter),
            style = BasicSingleAvatarStyle(size = editAvatarSize),
            onClick = {}, // Disable onClick action
        )
    }
}

/**
 * Stacks the editable sections in a fixed order and puts a ScrollTarget marker directly above each
 * section a scroll request can name, so scrolling to a marker brings the top of that section into
 * view.
 */
@Composable
private fun EditableFields(
    success: UserState.Success,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    val user = success.user
    val textFieldValues = success.textFieldValues
    // One coroutine scope serves every marker in this column, so their scroll animations run in
    // the same scope.
    val coroutineScope = rememberCoroutineScope()

    Column(
        Modifier
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing300
            ),
        Arrangement.Top,
        Alignment.Start
    ) {
        FirstLastName(
            user = user,
            firstNameState = textFieldValues.firstNameTextFieldValue,
            lastNameState = textFieldValues.lastNameTextFieldValue,
        )
        // Each marker renders nothing unless the success state's current target equals the one
        // given here, so at most the matching marker takes part in layout.
        ScrollTarget(
            scrollState = scrollState,
            scrollTarget = ProfileEditScrollTarget.Segment,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        MemberCategory(user, success.onMemberCategoryEditClick)
        MiniBio(
            user = user,
            fieldState = textFieldValues.miniBioTextFieldValue,
        )
        // The Introduction target sits above the custom fields and the about-me field, so a
        // request for it lands on the custom fields first when they are shown.
        ScrollTarget(
            scrollState = scrollState,
            scrollTarget = ProfileEditScrollTarget.Introduction,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        CustomFields(success = success, state = scrollState)
        AboutMe(
            user = user,
            textFieldState = textFieldValues.aboutMeTextFieldValue,
            aboutMeState = success.generatedAboutMeState
        )
        // Location and LocationPicker requests both scroll to the same place, just above the
        // location section.
        ScrollTarget(
            scrollState = scrollState,
            scrollTarget = ProfileEditScrollTarget.Location,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        ScrollTarget(
            scrollState = scrollState,
            scrollTarget = ProfileEditScrollTarget.LocationPicker,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        Location(user, success.onLocationEditClick)
        ScrollTarget(
            scrollState = scrollState,
            scrollTarget = ProfileEditScrollTarget.Links,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        PersonalLinks(user)
    }
}

/**
 * Under SSO the name is shown as read-only full-name text; otherwise first and last name are two
 * equally weighted text fields side by side.
 */
@Composable
private fun FirstLastName(
    user: User,
    firstNameState: MutableState<String>,
    lastNameState: MutableState<String>
) {
    // Read at composition time from the current network, so the choice between text and fields is
    // made fresh on each recomposition.
    when (Network.current().isSSO) {
        true -> {
            TextComponent(
                TextModel(
                    text = user.fullName.toMNString(),
                ),
                textStyle = MNTheme.newTypography.body,
                onClick = {}
            )
        }

        false -> {
            Row(verticalAlignment = Alignment.Top) {
                // The field shows and edits firstNameState, and each change is also passed to
                // UserFieldSetter for this user.
                TextFieldComponent(
                    model = TextFieldModel(
                        title = MNString.fromStringRes(R.string.first_name),
                        hint = MNString.fromStringRes(R.string.first_name),
                        state = firstNameState,
                        onTextChanged = UserFieldSetter(user, 1),
                    ),
                    modifier = Modifier.weight(1f),
                )
                HorizontalSpacer200()
                TextFieldComponent(
                    model = TextFieldModel(
                        title = MNString.fromStringRes(R.string.last_name),
                        hint = MNString.fromStringRes(R.string.last_name),
                        state = lastNameState,
                        onTextChanged = UserFieldSetter(user, 2),
                    ),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Shows the user's segment under the network's segment silo name, plus an edit button; the whole
 * section is skipped unless the SEGMENTS flag is on.
 */
@Composable
internal fun MemberCategory(
    user: User,
    onEditClick: () -> Unit,
) {
    // Returning before any UI is emitted means no spacer is left behind either when the flag is
    // off.
    if (!Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) return

    ItemSpacer()
    TextComponent(
        model = TextModel(
            text = Network.current().segmentSiloName,
            color = MNTheme.colors.textPrimary
        ),
        textStyle = MNTheme.newTypography.titleMedium
    )
    VerticalSpacer100()
    Row(verticalAlignment = Alignment.Top) {
        // Without a segment only the edit button is shown, and the gap after the tag is only added
        // when a tag precedes the button.
        if (user.hasSegment()) {
            TagComponent(
                model = TagModel(
                    text = user.segmentTitle.toMNString(),
                    size = TagSize.Large,
                )
            )
            HorizontalSpacer100()
        }
        // The button label fills the edit template with the silo name, and the tap is handed
        // straight to the caller's onEditClick.
        FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    text = MNString.fromStringRes(
                        R.string.edit_x_template,
                        Network.current().segmentSiloName,
                    ),
                    iconResId = R.drawable.pencil_24,
                    size = FilledIconButtonSize.Small,
                    onClick = onEditClick
                ),
            )
    }
}

/**
 * Shows the mini bio as plain text when the network is SSO and locks the mini bio, and as an
 * editable field in every other case.
 */
@Composable
private fun MiniBio(
    user: User,
    fieldState: MutableState<String>,
) {
    ItemSpacer()
    when {
        Network.current().isSSO && Network.current().isSSOMiniBioLocked -> {
            TextComponent(
                TextModel(
                    text = user.miniBio.toMNString(),
                ),
                textStyle = MNTheme.newTypography.body,
                onClick = {}
            )
        }

        else -> {
            // Editable mini bio allows mentions and stops at 160 characters.
            TextFieldComponent(
                model = TextFieldModel(
                    title = MNString.fromStringRes(R.string.mini_bio),
                    hint = MNString.fromStringRes(R.string.mini_bio_hint),
                    state = fieldState,
                    onTextChanged = UserFieldSetter(user, 0),
                    supportsMentions = true,
                    maxLength = 160
                )
            )
        }
    }
}

/**
 * Shows the user's location tag, an edit button and, while a location is present, a delete button;
 * the section is skipped unless the LOCATION flag is on.
 */
@Composable
internal fun Location(
    user: User,
    onEditClick: () -> Unit,
){
    // The scope is created before the flag check, so it exists even when the section returns
    // early.
    val coroutineScope = rememberCoroutineScope()
    if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) return
    ItemSpacer()
    // Read once per user object; it is not updated by the tag tap or the delete button, so the
    // hint below keeps the value it had when this user was first shown.
    val isGuessedLocation = remember(user) {
        mutableStateOf(user.hasGuessedLocation)
    }
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.location),
            color = MNTheme.colors.textPrimary
        ),
        textStyle = MNTheme.newTypography.titleMedium
    )
    VerticalSpacer100()
    Row(verticalAlignment = Alignment.Top) {
        if (user.hasLocation()) {
            // Tracks whether a guessed location has been tapped; it is reset whenever a different
            // user object is passed in.
            val locationPinIdRes = remember(user) {
                mutableStateOf(false)
            }
            val imageResourceId = ImageResourceId(
                drawableResId = when {
                    locationPinIdRes.value -> R.drawable.check_16
                    user.hasGuessedLocation -> R.drawable.poll_question_circle_16
                    else -> R.drawable.location_fill_16
                },
                contentDescription = MNString.EMPTY
            )
            TagComponent(
                model = TagModel(
                    text = user.location.toMNString(),
                    iconResource = imageResourceId,
                    size = TagSize.Large
                ),
                onClick = if (user.hasGuessedLocation) {
                    {
                        // Only guessed locations get a tap handler; the tap flips the flag to show
                        // the check icon and has no other effect here.
                        coroutineScope.launch {
                            locationPinIdRes.value = true
                        }
                    }
                } else {
                    null
                }
            )
            HorizontalSpacer100()
        }
        FilledIconButtonComponent(
            model = FilledIconButtonModel(
                text = MNString.fromStringRes(R.string.edit_location),
                iconResId = R.drawable.pencil_24,
                size = FilledIconButtonSize.Small,
                onClick = onEditClick
            )
        )
        // The delete button's visibility is remembered under the current hasLocation() result, so
        // it is rebuilt from that result whenever it changes.
        val showDeleteIcon = remember(user.hasLocation()) {
            mutableStateOf(user.hasLocation())
        }
        if (showDeleteIcon.value) {
            HorizontalSpacer100()
            FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    text = MNString.fromStringRes(R.string.delete_location),
                    iconResId = R.drawable.trash_16,
                    size = FilledIconButtonSize.Small,
                    onClick = {
                        if (user.hasNewLocation) {
                            user.hasNewLocation = false
                            user.newLocationGmtOffset = 0
                            user.newLocationLatitude = 0.0
                            user.newLocationLongitude = 0.0
                        } else {
                            user.hasRemoveLocation = true
                        }
                        showDeleteIcon.value = false
                    }
                )
            )
        }
    }
    // The guessed-location hint appears under the row only when there is a location and it was
    // guessed when this user was first shown.
    if (user.hasLocation() && isGuessedLocation.value)
        TextComponent(
            textStyle = MNTheme.newTypography.labelSmall,
            model = TextModel(
                text = MNString.fromStringRes(R.string.guessed_location_info),
                color = MNTheme.colors.textTertiary
            ),
            modifier = Modifier.padding(top = MNTheme.spaces.spacing050)
        )
}

/**
 * Standard gap placed at the top of each section so sections are evenly spaced.
 */
@Composable
internal fun ItemSpacer() {
    Spacer(modifier = Modifier.height(MNTheme.spaces.spacing300))
}

/**
 * Shows the personal links heading and lays the user's links out in a wrapping row with equal
 * horizontal and vertical gaps.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PersonalLinks(user: User) {
    ItemSpacer()
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.personal_links),
            color = MNTheme.colors.textPrimary
        ),
        textStyle = MNTheme.newTypography.titleMedium
    )
    VerticalSpacer100()
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // The link items come from PersonalLinksContent built for the user's person form and are
        // emitted inside the flow row.
        PersonalLinksContent(user.toPerson()).invoke(currentComposer, 0)
    }
}

/**
 * Shows the about-me field, allowing mentions and up to 600 characters, and, when the assistant
 * flag is on and generation is not complete, a button whose action depends on the generation
 * state.
 */
@Composable
fun AboutMe(
    user: User,
    textFieldState: MutableState<String>,
    aboutMeState: GeneratedAboutMeState,
) {
    val coroutineScope = rememberCoroutineScope()
    ItemSpacer()
    TextFieldComponent(
        model = TextFieldModel(
            title = MNString.fromStringRes(R.string.about_me),
            hint = MNString.fromStringRes(R.string.about_me_hint),
            state = textFieldState,
            onTextChanged = UserFieldSetter(user, 3),
            supportsMentions = true,
            maxLength = 600
        )
    )

    // Once the generated state is Complete the button is no longer shown.
    val shouldShowAssistantButton =
        Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) && aboutMeState !is GeneratedAboutMeState.Complete
    if (shouldShowAssistantButton) {
        // The click handler is remembered per state and scope, so it only changes when the
        // generation state moves on.
        val onClick = remember(aboutMeState, coroutineScope) {
            when (aboutMeState) {
                // Empty and Failed both start a fresh generation in this composable's scope, so a
                // failure can be retried with the same button.
                GeneratedAboutMeState.Empty,
                is GeneratedAboutMeState.Failed -> {
                    {
                        coroutineScope.generateAboutMe()
                    }
                }
                is GeneratedAboutMeState.Loading -> {
                    { } // No-op
                }

                is GeneratedAboutMeState.Complete -> {
                    { } // No-op
                }
                is GeneratedAboutMeState.Default -> {
                    { coroutineScope.launch { aboutMeState.onClick() }; Unit }
                }
                is GeneratedAboutMeState.Success -> aboutMeState.onClick
            }
        }

        // During Loading the button shows its spinner, and its handler does nothing, so repeated
        // taps start nothing new.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = resolveString(R.string.get_me_started),
                iconResource = R.drawable.ai_24,
                isLoading = aboutMeState is GeneratedAboutMeState.Loading,
                onClick = onClick,
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Small),
        )
    }
}

/**
 * Lists the user's dropdown custom fields with their chosen values as tags and an edit button,
 * then, while more pages exist, a "See more" row that loads the next page. The whole section is
 * skipped unless the SHOW_CUSTOM_FIELDS flag is on.
 */
@Composable
internal fun CustomFields(
    success: UserState.Success,
    state: ScrollState
) {

    if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS)) return

    val user = success.user
    val coroutineScope = rememberCoroutineScope()

    // Only single- and multi-select dropdowns are drawn; badge, tag and untyped fields produce
    // nothing.
    user.customFields.forEach { customField ->
        when (customField.responseType) {
            CustomFieldResponseType.DROPDOWN_SINGLE_SELECT,
            CustomFieldResponseType.DROPDOWN_MULTI_SELECT -> {
                val scrollState = success.scrollTargetState
                // The field is highlighted only when the current target is a custom field with
                // this id and its state is HIGHLIGHTED; any other target or no state leaves it
                // unhighlighted.
                val scrollTarget = scrollState?.scrollTarget as? ProfileEditScrollTarget.CustomField
                val isHighlighted = scrollTarget?.let {
                    val customFieldId = customField.id
                    customFieldId == it.customFieldId && it.state is CustomFieldScrollTargetState.HIGHLIGHTED
                } ?: false

                val highlightColor = if (isHighlighted) {
                    MNTheme.colors.fillHover
                } else {
                    Color.Transparent
                }

                // The background fades between the hover fill and transparent, so the highlight
                // eases in and out as the target state changes.
                val color = animateColorAsState(
                    targetValue = highlightColor,
                    label = "Custom Field Highlight"
                )

                // The space is split between a spacer outside the box and padding inside it, so
                // the highlighted background starts midway through the gap.
                Spacer(modifier = Modifier.height(MNTheme.spaces.spacing150))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = color.value,
                            shape = MNTheme.shapes.small
                        )
                        .padding(top = MNTheme.spaces.spacing150),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The marker sits inside the highlighted box, so a scroll request for this
                    // field lands at the top of its background.
                    ScrollTarget(
                        scrollState = state,
                        scrollTarget = ProfileEditScrollTarget.CustomField(customField.id),
                        scrollTargetState = success.scrollTargetState,
                        coroutineScope = coroutineScope
                    )
                    // Tapping a value tag or the edit button opens the same edit action for this
                    // field.
                    FlowRowWithTitle(
                        title = customField.title.toMNString(),
                        subtitle = customField.description.toMNString(),
                        segments = customField.segments.items,
                        { segment ->
                            TagComponent(
                                model = TagModel(
                                    text = segment.title.toMNString(),
                                    size = TagSize.Large,
                                ),
                                onClick = { success.onCustomFieldEditClick(customField) }
                            )
                        },
                        {
                            FilledIconButtonComponent(
                                model = FilledIconButtonModel(
                                    text = MNString.fromStringRes(
                                        R.string.edit_x_template,
                                        customField.title.toMNString(),
                                    ),
                                    iconResId = R.drawable.pencil_24,
                                    size = FilledIconButtonSize.Small,
                                    onClick = { success.onCustomFieldEditClick(customField) }
                                )
                            )
                        },
                    )
                }
            }

            CustomFieldResponseType.BADGE,
            CustomFieldResponseType.TAG,
            null -> Unit
        }
    }

    // The rest of the function only handles paging; with no further pages the section ends after
    // the loaded fields.
    val pageLoadStrategy = user.customFields.nextPageLoadStrategy
    if (!pageLoadStrategy.hasMore) return

    val scrollState = success.scrollTargetState
    val scrollTarget = scrollState?.scrollTarget as? ProfileEditScrollTarget.CustomField
    // A target whose field is not among the loaded fields is treated as still on a later page.
    val isScrollTarget = scrollTarget != null && user.customFields.any {
        it.id == scrollTarget.customFieldId
    }
    // The "See more" row is highlighted in place of a field that is not loaded yet, but not while
    // a page fetch is in progress.
    val isHighlighted = scrollTarget != null
        && !user.customFields.nextPageLoadStrategy.isFetching
        && scrollTarget.state is CustomFieldScrollTargetState.HIGHLIGHTED
        && !isScrollTarget

    val highlightColor = if (isHighlighted) {
        MNTheme.colors.fillHover
    } else {
        Color.Transparent
    }

    val color = animateColorAsState(
        targetValue = highlightColor,
        label = "Highlight color"
    )

    // For a target not yet loaded, its marker goes just above the "See more" row, so the view
    // scrolls to where the field will appear.
    if (scrollTarget != null && !isScrollTarget) {
        ScrollTarget(
            scrollState = state,
            scrollTarget = ProfileEditScrollTarget.CustomField(scrollTarget.customFieldId),
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
    }

    // See More
    Row(
        modifier = Modifier
            .background(
                color = color.value,
                shape = MNTheme.shapes.small
            )
            .padding(vertical = MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both 1dp border-coloured lines take equal weight, so the button sits centred between two
        // dividers.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(MNTheme.colors.border)
        )
        // The handler is remembered per page-load strategy, so each tap launches loadNext on the
        // current strategy in this composable's scope.
        val onClick: () -> Unit = remember(coroutineScope, pageLoadStrategy) {
            {
                coroutineScope.launch {
                    pageLoadStrategy.loadNext()
                }
            }
        }
        // The button shows loading while a fetch is running, using the strategy's isFetching flag.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = MNString.fromStringRes(R.string.see_more).get(),
                iconResource = R.drawable.arrow_tip_down,
                isLoading = pageLoadStrategy.isFetching,
                onClick = onClick,
            ),
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Medium)
        )
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(MNTheme.colors.border)
        )
    }
}

/**
 * Placeholder shown until the user loads, using the same cover height, avatar diameter and avatar
 * offset as the real header, plus two name-sized bars.
 */
@Composable
internal fun LoadingPersonShimmer() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Uses the same screen-width-over-ratio height as the real cover, but not rounded.
            val height = LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.dp)
                    .background(shimmerBrush())
            )

            // Overlay Avatar
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = avatarTopPadding)
                    .size(editAvatarSize.diameter)
                    .border(1.dp, Color.White, CircleShape)
                    .background(shimmerBrush(), CircleShape)
            )
        }
        // Two spacers combine to leave room for the part of the avatar that hangs below the cover.
        VerticalSpacer100()
        VerticalSpacer300()
        // First name, Last Name
        Row(verticalAlignment = Alignment.Top) {
            // Each name bar takes half the row and is inset by horizontal padding, mirroring the
            // two name fields.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = MNTheme.spaces.spacing200)
                    .height(40.dp)
                    .background(shimmerBrush())
            )
            HorizontalSpacer200()
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = MNTheme.spaces.spacing200)
                    .height(40.dp)
                    .background(shimmerBrush())
            )
        }
    }
}
//endregion

private val editAvatarSize = SingleAvatarSize.HUGE

/**
 * Top offset for the avatar: the cover height minus the avatar diameter plus 80dp. For example, a
 * 150dp cover and a 120dp avatar give 150 − (120 − 80) = 110dp, so the avatar covers the cover's
 * last 40dp and extends 80dp below it.
 */
private val avatarTopPadding: Dp
    @Composable
    get() {
        val height = LocalConfiguration.current.screenWidthDp.dp / AspectRatio.ULTRA_WIDE.ratio
        val diameter = editAvatarSize.diameter
        return height - (diameter - 80.dp)
    }

/**
 * Emits an invisible marker only when the given state targets exactly this scrollTarget; once laid
 * out, it animates the column scroll to the marker's vertical position in the root.
 */
@Composable
internal fun ScrollTarget(
    scrollState: ScrollState,
    scrollTarget: ProfileEditScrollTarget,
    scrollTargetState: ScrollTargetState?,
    coroutineScope: CoroutineScope,
) {
    // A null state or a different target emits nothing, so only the requested section takes part
    // in layout and triggers a scroll.
    if (scrollTargetState == null || scrollTargetState.scrollTarget != scrollTarget) {
        return
    }
    // The Spacer has no size, so it takes up no room; it only exists to report its layout
    // position.
    Spacer(
        modifier = Modifier.onGloballyPositioned(
            remember(
                coroutineScope,
                scrollState,
                scrollTargetState,
            ) {
                { coordinates: LayoutCoordinates ->
                    // Scroll so that this marker's position comes into view
                    coroutineScope.launch {
                        // The root y position is rounded to whole pixels because animateScrollTo
                        // takes an Int.
                        scrollState.animateScrollTo(coordinates.positionInRoot().y.roundToInt())
                    }
                }
            }
        )
    )
}
