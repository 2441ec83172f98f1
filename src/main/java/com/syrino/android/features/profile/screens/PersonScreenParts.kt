package com.syrino.android.features.profile.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.syrino.android.app.models.spaces.api.Segment

/*
 * The smaller composables of the member profile (PersonScreen.kt and the screens beside it).
 */

/** How far the big avatar reaches above the header image's bottom edge. */
internal val avatarOffset: Dp get() = avatarOverlap

/** The header image's height in dp: the screen width at the ultra-wide ratio. */
@Composable
internal fun getHeaderImageHeight(): Int = headerImageHeight

/** The bundled cover pictures (raw resources) the cover picker offers, in order. */
@Suppress("UNCHECKED_CAST")
internal val cannedBackgrounds: List<Int> get() = ProfileSuppliers(13).invoke() as List<Int>

/** A section header (secondary small text) followed by [content], if any. */
@Composable
fun HeaderText(text: MNString, content: (@Composable () -> Unit)? = null) {
    Column(horizontalAlignment = Alignment.Start) {
        TextComponent(
            model = TextModel(text = text, textColor = MNTheme.colors.textSecondary),
            style = MNTheme.newTypography.bodySmall,
        )
        if (content != null) {
            Spacer(Modifier.padding(top = MNTheme.spaces.spacing100))
            content()
        }
    }
}

/** [HeaderText] whose content is a composable body already compiled to its Composer form. */
@Composable
fun HeaderText(header: MNString, content: Function2<Composer, Int, Any?>) {
    HeaderText(text = header) { content(currentComposer, 0) }
}

/** A centred body line in the secondary colour; tapping it runs [onClick] when [clickable]. */
@Composable
fun BodyText(text: MNString, clickable: Boolean, onClick: () -> Unit) {
    TextComponent(
        model = TextModel(text = text, textColor = MNTheme.colors.textSecondary),
        style = MNTheme.newTypography.body.copyWithAlignment(TextAlign.Center),
        modifier = Modifier
            .padding(start = MNTheme.spaces.spacing200, end = MNTheme.spaces.spacing200)
            .then(if (clickable) Modifier.clickable(onClick = onClick) else Modifier),
    )
}

/** A titled wrapping row: each item drawn by [itemContent], then [trailingContent] in the same flow. */
@Composable
fun <T> FlowRowWithTitle(
    title: MNString?,
    items: Collection<T>,
    itemContent: @Composable (T) -> Unit,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    FlowRowWithTitleBody(title, null, items, null, itemContent, trailingContent)
}

/** A titled wrapping row of [items]; [emptyDescription] shows instead when there are none. */
@Composable
fun <T> FlowRowWithTitle(
    title: MNString?,
    items: Collection<T>,
    emptyDescription: @Composable () -> Unit,
    itemComposable: @Composable (T) -> Unit,
) {
    FlowRowWithTitleBody(title, null, items, emptyDescription, itemComposable, null)
}

/** A titled row of [segments] under a [subtitle], each drawn by [itemContent], then [trailingContent]. */
@Composable
fun <T> FlowRowWithTitle(
    title: MNString?,
    subtitle: MNString?,
    segments: Collection<T>,
    itemContent: @Composable (T) -> Unit,
    trailingContent: @Composable () -> Unit,
) {
    FlowRowWithTitleBody(title, subtitle, segments, null, itemContent, trailingContent)
}

/** The referrals form: [tag] leads the row of [items] and [children] follow it. */
@Composable
fun FlowRowWithTitle(
    title: MNString?,
    items: Collection<Any?>,
    tag: @Composable () -> Unit,
    children: Function2<Composer, Int, Any?>,
) {
    FlowRowWithTitleContent(title, items, tag) { children(currentComposer, 0) }.invoke()
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> FlowRowWithTitleBody(
    title: MNString?,
    subtitle: MNString?,
    items: Collection<T>,
    emptyDescription: (@Composable () -> Unit)?,
    itemContent: @Composable (T) -> Unit,
    trailingContent: (@Composable () -> Unit)?,
) {
    Column(horizontalAlignment = Alignment.Start) {
        if (title != null && !title.isBlank) {
            TextComponent(
                model = TextModel(text = title, textColor = MNTheme.colors.textSecondary),
                style = MNTheme.newTypography.bodySmall,
            )
        }
        if (subtitle != null && !subtitle.isBlank) {
            TextComponent(
                model = TextModel(text = subtitle, textColor = MNTheme.colors.textTertiary),
                style = MNTheme.newTypography.labelSmall,
                modifier = Modifier.padding(top = MNTheme.spaces.spacing050),
            )
        }
        Spacer(Modifier.padding(top = MNTheme.spaces.spacing100))
        if (items.isEmpty() && emptyDescription != null) {
            emptyDescription()
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
                verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            ) {
                items.forEach { itemContent(it) }
                trailingContent?.invoke()
            }
        }
    }
}

/** The badges card: header, the badge bar; a badge or "see more" opens the member's badge list. */
@Composable
fun BadgesContent(model: WellaToModel, scope: CoroutineScope, person: Person) {
    HeaderText(MNString.fromStringRes(R.string.badges))
    val openList: () -> Unit = { scope.launch(block = NavigateToBadgeListLambda(person)) }
    WellaToLambda(model, { openList() }, openList).invoke()
}

/** The people-graph preview: the similar members' avatars; a tap opens that member's profile. */
@Composable
fun PersonGraphContent(person: Person) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        person.similarMembersList.take(MAX_GRAPH_MEMBERS).forEach { member ->
            SingleAvatarComponent(
                model = SingleAvatarModel(imageModel = ImageModel.simpleAvatarImageModel(imageUrl = member.avatarUrl)),
                style = BasicSingleAvatarStyle(SingleAvatarSize.LARGE),
                onClick = { ProfileFragment.createForUser(member.id).show() },
            )
        }
    }
}

private const val MAX_GRAPH_MEMBERS = 8

/** One answer ([Segment]) of a multi-select custom field as a tag; a tap lists the members who gave it. */
fun PersonFieldContent(field: CustomField, success: PersonState.Success, scope: CoroutineScope): @Composable (Segment) -> Unit = { segment ->
    TagComponent(
        model = TagModel(size = TagSize.Large, text = segment.title.toMNString()),
        onClick = SpaceMembersDialogAction(segment, 0),
    )
}

/** The answer of a single-select custom field as a tag (a tap lists the members who gave it), or the empty note when unanswered. */
@Composable
fun PersonFieldHeader(field: CustomField, success: PersonState.Success) {
    val segment = field.segments.items.firstOrNull()
    if (segment == null) {
        CustomFieldEmptyDescription()
    } else {
        TagComponent(
            model = TagModel(size = TagSize.Large, text = segment.title.toMNString()),
            onClick = SpaceMembersDialogAction(segment, 1),
        )
    }
}

/** The note shown for a custom field the member has not answered. */
@Composable
fun CustomFieldEmptyDescription() {
    TextComponent(
        model = TextModel(text = MNString.fromStringRes(R.string.custom_field_no_answer), textColor = MNTheme.colors.textTertiary),
        style = MNTheme.newTypography.body,
    )
}

/** The member's spaces (with their role) grouped by collection; a tap opens the space. */
@Composable
fun MideTecContent(person: Person, scope: CoroutineScope) {
    HeaderText(MNString.fromStringRes(R.string.profile_spaces))
    val spaces = person.mideTecMap.values.flatten()
    if (spaces.isEmpty()) {
        TextComponent(
            model = TextModel(text = MNString.fromStringRes(R.string.profile_no_spaces), textColor = MNTheme.colors.textTertiary),
            style = MNTheme.newTypography.body,
        )
        return
    }
    FlowRowWithTitle(
        title = null,
        items = spaces,
        itemContent = { space ->
            val role = when {
                space.isHost -> " · " + MNString.fromStringRes(R.string.profile_role_host).get(LocalContext.current)
                space.isModerator -> " · " + MNString.fromStringRes(R.string.profile_role_moderator).get(LocalContext.current)
                else -> ""
            }
            TagComponent(
                model = TagModel(size = TagSize.Large, text = (space.name + role).toMNString()),
                onClick = ProfileActionRunner(scope, space, 1),
            )
        },
    )
}

/** One of the member's events as a tag; a tap opens the event. */
@Composable
fun EventTag(event: Event) {
    TagComponent(
        model = TagModel(size = TagSize.Large, text = event.title.toMNString()),
        onClick = { com.syrino.android.app.navigation.FragmentNavigator.showFragment(EventDetailsFragment.create(event)) },
    )
}

/** The collapsed title bar of a profile: its avatar and name, back button and actions. */
@Composable
fun Content(collapsingToolbarState: CollapsingToolbarState, personState: PersonState, followButtonState: com.syrino.android.features.profile.models.FollowButtonState) {
    ProfileTitleLambda(collapsingToolbarState, personState, followButtonState).invoke()
}
