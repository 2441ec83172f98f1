package com.syrino.android.features.profile.screens

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.utils.sendNavigationCommand
import androidx.compose.foundation.lazy.LazyListScope
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import java.io.Serializable

/** A tap on the profile's retry: reloads the person when [state] is an error. */
class PersonStateUpdate(private val state: PersonState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (state as? PersonState.Error)?.retry?.invoke()
    }
}

/** "See more" of the profile editor: loads the next page of the user's custom fields. */
class UserStateUpdate(private val state: UserState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (state as? UserState.Success)?.user?.customFields?.nextPageLoadStrategy?.fetchMore()
    }
}

/** A tap on one of the member's spaces: opens that space. */
class SolmeBexRoleUpdate(private val space: SolmeBexMicroWithRoleData) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}

/** Loads the next page of the viewed person's list ([strategy]). */
class PersonPageLoadTask(private val strategy: PageLoadStrategy) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        strategy.fetchMore()
    }
}

/** Loads the next page of the own profile's list ([strategy]). */
class ProfilePageLoadTask(private val strategy: PageLoadStrategy) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        strategy.fetchMore()
    }
}

/** Loads the next page of the profile editor's list ([strategy]). */
class ProfileEditPageLoadTask(private val strategy: PageLoadStrategy) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        strategy.fetchMore()
    }
}

/**
 * Visits the personal-link rows: [kind] 0 sets [ref] when a row has an error, 1 when a row holds
 * edits not yet checked.
 */
class ProfileItemVisitor(private val ref: Ref.BooleanRef, private val kind: Int) : MNConsumer<LinkEditComponent> {
    override fun acceptThrows(component: LinkEditComponent) {
        val found = when (kind) {
            0 -> component.model.hasError
            else -> component.model.isDirty
        }
        if (found) ref.element = true
    }
}

/** A personal link resolved: the row keeps the [EmbeddedLinkData] and stops being busy. */
class LinkBusyResetConsumer(private val component: LinkEditComponent, private val kind: Int) : MNConsumer<EmbeddedLinkData> {
    override fun acceptThrows(link: EmbeddedLinkData) {
        component.model.setResolvedLink(link)
        component.model.markIdle()
    }
}

/**
 * The server followed ([kind] 1) or unfollowed (0) [person]: the user's follow list, the person's
 * follower count and [component]'s title follow.
 */
class FollowToggleCallback(
    private val person: Person,
    private val component: LegacyButtonComponent,
    private val fragment: LegacyProfileFragment,
    private val kind: Int,
) : MNAction {
    override fun runThrows() {
        val follow = kind == 1
        User.current().toggleMemberFollow(person.id, follow)
        person.followers = (person.followers + if (follow) 1 else -1).coerceAtLeast(0)
        component.model.setTitle(if (follow) R.string.following else R.string.follow)
        component.model.markIdle()
    }
}

/** After the legacy editor's changes are saved: closes the loading dialog and runs [action]. */
class ActionCallback(private val action: MNAction?, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
        MNCallback.safeInvoke(action)
    }
}

/** The cover picker's link to the dialog it sits in (closed once a background is chosen). */
class CannedBackgroundAdapter(@JvmField val dialog: MBDialog)

/** The cover picker's rows of bundled backgrounds, each choice reported to [onSelect]. */
class PhotoSourceRowContent(
    private val kind: Int,
    private val scope: SmallDialogScope,
    private val onSelect: Function1<*, Unit>,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: LazyListScope) {
        DialogSelectionAction(0, scope, onSelect as (String) -> Unit).invoke(list)
    }
}

/** The cover picker's "photo library" row: the picked image goes to [onSelect] and the dialog closes. */
class PhotoLibraryAction(
    private val scope: SmallDialogScope,
    private val onSelect: Function1<*, Unit>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        ProfileActionRunner(scope, onSelect as (String) -> Unit, 0).invoke()
    }
}

/** A tap on the referrer's tag: opens the referrer's profile. */
class IntroSaveCallbackFetch(private val referrer: PersonThinData?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val id = referrer?.id ?: return
        ProfileFragment.createForUser(id).show()
    }
}

/** The choice when leaving the profile editor with changes: save them as the screen's Save does (true), or drop them as [ProfileCallbackHandler]'s variant 2 does. */
class ProfileEditToggle(private val fragment: ProfileEditFragment, private val onContinueBack: MNAction?) : (Boolean) -> Unit {
    override fun invoke(save: Boolean) = if (save) fragment.saveProfile() else ProfileCallbackHandler(fragment, onContinueBack, 2).invoke(false)
}

/** A tap on the profile header: [kind] 1 shows the cover picture, 2 the avatar, full screen. */
class PersonClickAction(private val person: Person, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val url = if (kind == 1) person.backgroundImageUrl else person.avatarUrl
        if (url.isNotBlank()) ViewImageDialog.createUsingUrl(url).show()
    }
}
