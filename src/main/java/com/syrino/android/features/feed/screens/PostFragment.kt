package com.syrino.android.features.feed.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The short-post composer: a title and a body written into [draft]; "Post" (enabled once the
 * draft has content) sends it to the draft's space and closes the screen.
 */
class PostFragment : FullComponentFragment() {

    /** The post being written. */
    var draft: DraftQuickPost = DraftQuickPost.create()
        private set

    val titleComponent = TitleComponent(TitleModel.createFor(this))

    /** The composer's toolbar (hashtag and mention suggestions, make-it-better), made for [draft]. */
    val composerToolbar: ComposerToolbarComponent by lazy { ComposerToolbarComponent(ComposerToolbarComponentModel(draft)) }

    /** The bodies the make-it-better assistant replaced, newest last (for undo). */
    val makeItBetterHistory: MutableList<String> = mutableListOf()

    /** True while a make-it-better result is written into the body. */
    var isApplyingMakeItBetter: Boolean = false

    /** True when the composer is shown inside a full-screen container dialog. */
    val isInContainerDialog: MutableState<Boolean> = mutableStateOf(false)

    /** Set once the screen is closing: later edits are not saved. */
    var isDismissing: Boolean = false

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        titleComponent.apply {
            model.setTitle(R.string.fix12_new_post)
            model.setPrimaryRightTextButton(R.string.fix12_post) { submit() }
            model.togglePrimaryRightEnabled(draft.isDirty)
            attachToFragment(this@PostFragment)
        }
        addBodyComponent(LegacyEditComponent(LegacyEditModel().apply {
            hintText = resolveString(R.string.fix12_post_title_hint)
            inputText = draft.title
        }).setTextChangeHandler {
            draft.title = it
            onDraftChanged()
        })
        addBodyComponent(LegacyEditComponent(LegacyEditModel().apply {
            hintText = resolveString(R.string.fix12_post_body_hint)
            inputText = draft.body
        }).setTextChangeHandler {
            if (!isDismissing) {
                draft.updateContent(it)
                onDraftChanged()
            }
        })
        addFooterComponent(composerToolbar)
        withBodyMarginsRes(R.dimen.pixel_16dp)
    }

    private fun onDraftChanged() {
        (titleComponent.model as TitleModel).togglePrimaryRightEnabled(draft.isDirty && draft.spaceId > 0)
    }

    /** Sends the draft to its space; the screen closes once it is stored. */
    fun submit() {
        if (!draft.isDirty || draft.spaceId <= 0) return
        titleComponent.model.togglePrimaryRightEnabled(false)
        NetworkPresenter.createPost(this, draft.spaceId, draft.toFields(), MNConsumer {
            isDismissing = true
            draft.clear()
            FragmentNavigator.handleBackPressed()
        }, MNConsumer { error ->
            titleComponent.model.togglePrimaryRightEnabled(true)
            DialogUtil.showError(error)
        })
    }

    /** Opens the space [tag] names (nothing for no tag). */
    suspend fun openTag(tag: Tag?) {
        if (tag == null || !tag.isValid()) return
        MBApplication.navigationBus.send(NavigateToSpace(tag.id))
    }

    companion object {
        /** A composer for a new, empty post. */
        @JvmStatic
        fun create(): PostFragment = PostFragment()

        /** A composer that continues [post]. */
        @JvmStatic
        fun create(post: DraftQuickPost): PostFragment = PostFragment().apply { draft = post }
    }
}
