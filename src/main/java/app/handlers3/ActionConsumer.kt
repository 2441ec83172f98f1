/*
 * Routes one callback value to a handler picked by the integer kind fixed at construction. Kinds 0
 * to 17 each have their own branch, and any other kind falls to the last branch. Each branch casts
 * both the incoming value t and the held target to the types it expects, so a mismatched kind,
 * target or value fails with ClassCastException. The handlers open screens or dialogs, post a
 * fragment result, forward presence updates, store a command on a draft or call filter handlers.
 * Serializing an instance also serializes target.
 */
package app.handlers3

import callbacks.NavigationResultHandler
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch2.SwitchedAction
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [kind]; [target] holds the object the chosen handler acts on.
 */
class ActionConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Handles one callback value; no branch returns anything, so every effect goes through target,
     * navigation or dialogs.
     */
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                t as CheckboxGroup
                val checkbox = t.selectedCheckbox
                // Kind 0 passes the selected checkbox and the string form of its model's dataTag
                // to the ComponentClickAction in target through MNCallback.safeInvoke.
                MNCallback.safeInvoke(target as ComponentClickAction, checkbox, t.selectedCheckbox.model.dataTag.toString())
            }
            1 -> {
                t as MediaAttachmentModel
                // Kind 1 uses the attachment only for the type check and shows the main image URL
                // of the card's post, not of the attachment.
                ViewImageDialog.createUsingUrl((target as CourseItemCard).post.mainImageUrl).show()
            }
            2 -> {
                t as ChecklistItemModel
                (target as SpaceMemberCardComposite).model.handlePrimaryNavigation()
            }
            3 -> {
                t as Boolean
                // The boolean is posted under the key held in target before the current fragment
                // is asked to update, so the result is already recorded when that update runs.
                MBFragment.postResult(target as String, t)
                FragmentNavigator.getCurrentFragment().updateViewWhenReady()
            }
            4 -> {
                t as PromoCardModel
                (target as NonSpaceMemberCardComposite).model.handlePrimaryNavigation()
            }
            5 -> {
                t as AttributionModel
                target as PostCardComposite
                // The author's profile opens only when the card's video is not processing;
                // otherwise the tap does nothing.
                if (!target.isVideoProcessing)
                    ProfileFragment.createForUser((target.model as PostCardCompositeModel).cardModel.attributedUser.id).show()
            }
            6 -> {
                t as ChecklistItemModel
                (target as ItemPreviewCardComponent).checkItem()
                // The item is checked before navigating. If dataTag is not a SolmeBex, the id of
                // SolmeBex.EMPTY is used. The back stack is cleared on navigation.
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = (t.dataTag as? SolmeBex ?: SolmeBex.EMPTY).id,
                        clearBackStack = true,
                        onComplete = NavigationResultHandler(15)
                    )
                )
            }
            7 -> {
                t as MemberAttributionCardModel
                (target as MemberData).run {
                    Timber.d("Launching Member Profile %s", id)
                    // Kind 7 takes the profile id from the MemberData in target, not from the
                    // tapped card model, and logs it before showing the profile.
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(id))
                }
            }
            8 -> {
                t as FloatingActionButtonModel
                InviteFragment.createForSpace((target as SpaceMembersFragment).space().id).show()
            }
            9 -> {
                t as EventExportData
                // The loading dialog is closed before the calendar is launched, so it does not
                // stay open behind the calendar screen.
                LoadingDialog.close()
                target as Event
                AppUtil.launchCalendarToAdd(target, t)
            }
            10 -> {
                t as Command
                target as BaseDraft
                // Kind 10 stores the command on the draft, replacing any command already set.
                target.command = t
            }
            // The error's contents are not read; any CommandError just runs the SwitchedAction
            // held in target.
            11 -> {
                t as CommandError
                (target as SwitchedAction).run()
            }
            12 -> {
                // Kinds 12 and 13 cast to a nullable PresenceData, so a null update is passed on
                // to onPresenceUpdated instead of failing the cast.
                MemberPresence.onPresenceUpdated(target as MemberPresence, t as PresenceData?)
            }
            13 -> {
                SelectedMemberPresence.onPresenceUpdated(target as SelectedMemberPresence, t as PresenceData?)
            }
            14 -> {
                t as DeepLinkResult

                // The button returns to idle whether or not the deep link succeeded, so its
                // progress state ends on both paths.
                target as ProgressButtonComponent
                (target.model as ProgressButtonModel).markIdle()

                // On failure the original error is logged and also shown to the user in an error
                // dialog.
                if (!t.isSuccess) {
                    Timber.d("Navigation Failure: %s", t.originalError.message)
                    DialogUtil.showError(t.originalError)
                }
            }
            15 -> {
                t as ImageModel
                // The image model is only type-checked; the video to launch comes from target and
                // opens from the main activity.
                VideoManager.launch(MBApplication.mainActivity, target as VideoSource)
            }
            16 -> {
                t as TextModel
                // Kind 16 selects the poll card through ContentController and continues with go().
                ContentController.selectCard(target as PollCard).go()
            }
            17 -> {
                t as BadgeModel
                // The badge tag selects the handler: a tag of "sort" calls onSortClickedHandler
                // and "space_filter" calls onSpaceFilterClickedHandler. Any other tag, or an unset
                // handler, does nothing.
                val key = t.tag
                target.let {
                    it as SearchFragment
                    if (key == "sort") {
                        t.let { model ->
                            it.filters().onSortClickedHandler?.accept(model)
                        }
                    }
                    else if (key == "space_filter") {
                        t.let { model ->
                            it.filters().onSpaceFilterClickedHandler?.accept(model)
                        }
                    }
                }
            }
            else -> {
                // For any kind outside 0 to 17, target is a list of actions and the badge is only
                // type-checked.
                t as BadgeModel
                val smallBuilder = SmallDialogBuilder()
                ((target as ArrayList<*>) as ArrayList<ActionWithTitle>).forEach { element ->
                    smallBuilder.addAction(element)
                }
                // Actions are added in list order before the dialog is shown, and an empty list
                // still shows the dialog.
                smallBuilder.show()
            }
        }
    }

}
