/*
 * Routes single-argument callbacks from profile screens; kind decides the expected types of both
 * p1 and target. Kind 0 styles the AI generator button and wires its click to ProfileClickListener
 * kind 0. Kind 1 checks a picked cover photo, then loads it or finishes with ProfileCallbackAction
 * kind 3. Kinds 2 and 3 open an events menu or a post. Any other kind forwards private chat
 * toggles to ProfileFragment's view model.
 */
package com.syrino.android.features.profile.screens

import app.deeplink.ActionClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView

/**
 * Single-argument callback shared by several profile screens; [kind] selects the behaviour.
 */
@Suppress("UNCHECKED_CAST")
class ProfileLambdaDispatcher(
    val target: Any?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val button = p1 as ButtonView
                val addIntroFragment = target as AddIntroFragment
                val model = ButtonViewModel.asFill(
                    MNString.fromStringRes(R.string.get_me_started),
                    3,
                    Network.current().theme
                )
                button.setButtonModel(model)
                button.setIcon(
                    R.drawable.ai_24,
                    Network.current().theme.textOnButtonColor,
                    HorizontalAlignment.LEFT
                )
                // A new GetAboutMeQuestionsImpl is created on every call and passed as extra,
                // where ProfileClickListener casts it back.
                val initialState = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                button.setOnClickListener(
                    ProfileClickListener(kind = 0, target = addIntroFragment, extra = initialState)
                )
            }
            1 -> {
                val localFileInfo = p1 as LocalFileInfo
                val coverPhotoDialog = target as LegacyCoverPhotoDialog
                // This one action closes the cover dialog and the loading dialog. It runs directly
                // when the file is too large or is not an image with a uri. Otherwise it is handed
                // to the async load wrapped in ActionClickListener.
                val runnable: MNAction = ProfileCallbackAction(coverPhotoDialog, 3)
                // The loading dialog opens before any check, so each branch below either runs
                // runnable or hands it to the load.
                LoadingDialog.showDark()
                if (localFileInfo.isImage && localFileInfo.uri != null) {
                    val size = localFileInfo.uri.targetFileSize(
                        coverPhotoDialog.viewContext.contentResolver
                    )
                    // The size is read through the dialog's content resolver before any decoding.
                    // An oversize file shows fileSizeExceeded and skips the load.
                    if (!AssetHandler.isValidFileSize(size)) {
                        DialogUtil.showError(CommandError.fileSizeExceeded())
                        runnable.run()
                    } else {
                        AppUtil.loadLocalBitmapAsync(coverPhotoDialog, localFileInfo.uri.toString(), ActionClickListener(runnable, 2))
                    }
                } else {
                    runnable.run()
                }
            }
            2 -> {
                // The clicked model is not used; the menu is built only from the fragment's
                // member.
                val model = p1 as IconGutterModel
                val fragment = target as MemberEventsListFragment
                DialogUtil.showProfileEventsListMoreMenu(fragment.member)
            }
            3 -> {
                // The checklist item is ignored; the post to open and its instance index both come
                // from the event held in target.
                val model = p1 as ChecklistItemModel
                val event = target as Event
                ContentController.selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .withSpinner(true)
                    .go()
            }
            else -> {
                val event = p1 as PrivateChatEvent
                // Other PrivateChatEvent types are dropped, and target is cast to ProfileFragment
                // only when a toggle arrives.
                if (event is ToggleMemberPrivateChatEvent) {
                    val fragment = target as ProfileFragment
                    fragment.viewModel.handleChatRealtime(event)
                }
            }
        }
    }
}
