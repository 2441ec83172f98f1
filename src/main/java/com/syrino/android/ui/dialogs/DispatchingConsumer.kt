/*
 * Runs one of 29 numbered UI actions, or a final fallback, against a stored target object, so that
 * one serializable consumer class can stand in for many different callbacks. The constructor pairs
 * a target with a caseIndex, and acceptThrows later casts target, and often param, to the types
 * that branch expects. If the pairing is wrong, or param has another type, the cast fails with a
 * ClassCastException when the consumer runs. If param is null where a non-null type is expected,
 * the cast also throws. The branches do things like dismiss hosts, show dialogs, forward errors,
 * start navigation or update component models.
 */
package com.syrino.android.ui.dialogs

import android.content.Intent
import android.text.Editable
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.RalraZoLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.SimpleMemberListItemModel
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable consumer that runs one of several callbacks, chosen by [caseIndex], against [target].
 */
class DispatchingConsumer(
    @JvmField val target: Any, @JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Returns nothing, and its effect depends only on caseIndex. Several branches ignore param
     * entirely, for example 0 to 4, 6, 7, 11, 12, 14 and 27.
     */
    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            0 -> (target as SmallDialogFragment).containerHost.dismissHost()
            1 -> {
                Timber.w("Failed loading welcome posts")
                ((target as ContainerComponent).model as ContainerModel).gone()
            }
            2 -> (target as ErrorFragment).onPrimaryButtonClicked()
            3 -> SignedOutFragment.onPrimaryButtonClicked(target as SignedOutFragment)
            4 -> (target as MNAction).run()
            5 -> (target as DiscoveryCardPromptComponent).model.feedHost
                .toggleHostScrollIntercept(!(param as Boolean))
            6 -> (target as MediaAttachmentComposite).model.signalClick()
            7 -> ProfileFragment.createForUser((target as SimpleMemberListItemModel).memberData.id).show()
            // The click is dropped silently while the HtmlModel is disabled, and the URL in param
            // is opened only while it is enabled.
            8 -> if ((target as HtmlModel).isEnabled) {
                UrlUtil.handleUrl(param as String)
            }
            // The shared flag is only ever cleared here, never set back to true. If any busy
            // component is passed across repeated calls, the flag stays false.
            9 -> if ((param as BaseComponent<*, *>).model.isBusy) {
                (target as Ref.BooleanRef).element = false
            }
            10 -> {
                val component = param as BaseComponent<*, *>
                if (component.model.isBusy) {
                    // Idle components add no task. For a busy one, the task completes only when
                    // runWhenIdle fires, so the executor waits until every busy component has gone
                    // idle.
                    val task = ParallelExecutor.ParallelTask("Waiting for idle", false) { parallelTask, _ ->
                        component.model.runWhenIdle { parallelTask.run() }
                    }
                    (target as ParallelExecutor).addTask(task)
                }
            }
            11 -> {
                val component = target as ListCreatorContainerComponent
                val model = component.model as ListCreatorContainerModel
                if (model.hasMaxSize() && component.getRowCount() >= model.maxSize) {
                    ToastUtil.showNeutral(model.maxItemReachedText)
                } else {
                    // This applies only when the row count equals minSize exactly, before the new
                    // row is added. For example, with minSize 2 and 2 rows, the remove controls of
                    // the first two rows are made visible again.
                    if (model.hasMinSize() && component.getRowCount() == model.minSize) {
                        // Re-show the remove controls of the rows that were locked at the minimum size
                        for (item in component.components.take(model.minSize)) {
                            (item as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(false)
                        }
                    }
                    component.addRow(false)
                    // Index size() - 2 takes the second-to-last child, so the newly added row must
                    // sit just before one trailing child. The !! on leftComponent throws if that
                    // row has no left component.
                    val newRow = component.components[component.size() - 2] as HorizontalSplitContainerComponent
                    newRow.leftComponent!!.model.requestFocus()
                }
                model.signalNewButtonClicked()
            }
            12 -> {
                Timber.d("See More Clicked")
                ((target as TruncatableHtmlComposite).model as TruncatableHtmlModel).onMoreClickListener.invoke()
            }
            13 -> {
                val error = param as CommandError
                val adapter = target as MentionMemberAdapter
                Timber.d("Failed to query for members: %s", error.message)
                adapter.onFetchFail(error)
            }
            14 -> (target as IndividualProfilePromptContainerComponent).refresh()
            15 -> {
                val intent = param as Intent
                // A missing extra defaults to false, so only an explicit success result navigates
                // to the popup's space.
                if (intent.getBooleanExtra("Key::payment_success", false)) {
                    sendNavigationCommand(
                        NavigateToSpace((target as ExpiredSubscriptionPopup).space.id, onSuccess = { })
                    )
                }
            }
            16 -> {
                val model = param as ButtonGutterModel
                model.markBusy()
                val popup = target as ProductListPopup
                // The paid path runs only when the bundle is neither nonpaid nor free. It pops the
                // back stack and then starts the payment launcher, and the gutter is not marked
                // idle on this path.
                if (!popup.bundle.isNonpaid() && !popup.bundle.isFree()) {
                    FragmentNavigator.handleBackPressed()
                    RalraZoLauncher.forBundle(popup.bundle).go()
                } else {
                    // Onboarding runs in the view's lifecycleScope, so its work is cancelled if
                    // the popup's view is destroyed. When onboarding completes, the button is
                    // marked idle and the popup is dismissed.
                    val viewLifecycleOwner = popup.viewLifecycleOwner
                    InternalOnboarding.launchOnboarding(
                        popup,
                        viewLifecycleOwner.lifecycleScope,
                        popup.bundle,
                        popup.plan,
                        onComplete = {
                            model.markIdle()
                            popup.dismiss()
                        }
                    )
                }
            }
            17 -> {
                // A null param fails at !! before the fragment is shown, so onSuccess is not run
                // in that case.
                SpaceManagementFragment.create((param as SolmeBex?)!!).show()
                (target as NavigateToSpaceManagementSettings).onSuccess.run()
            }
            18 -> {
                // If the builder supplies an onError handler, it replaces the default error
                // dialog. This branch reports the error first and closes the loading dialog
                // afterwards.
                val error = param as CommandError
                val builder = target as NavigationBuilder
                val onError = builder.onError
                if (onError != null) {
                    onError.accept(error)
                } else {
                    DialogUtil.showError(error)
                }
                if (builder.showLoading) {
                    LoadingDialog.close()
                }
            }
            // This branch does the same work as case 18 but for a NavigationCommand, and in the
            // reverse order: the loading dialog is closed before the error is reported.
            19 -> {
                val error = param as CommandError
                val command = target as NavigationCommand
                if (command.showLoading) {
                    LoadingDialog.close()
                }
                val onError = command.onError
                if (onError != null) {
                    onError.accept(error)
                } else {
                    DialogUtil.showError(error)
                }
            }
            20 -> {
                val model = (target as ClipboardFieldComponent).model
                // The model is marked dirty only after textToCopy holds the new referral link, so
                // the change is signalled with the updated value.
                model.textToCopy = (param as ReferralLinkData).referralLink
                model.markDirty()
            }
            // Cases 21 to 24 are identical: each forwards the OwnableSpace to a consumer held as
            // target.
            21 -> (target as MNConsumer<OwnableSpace>).accept(param as OwnableSpace)
            22 -> (target as MNConsumer<OwnableSpace>).accept(param as OwnableSpace)
            23 -> (target as MNConsumer<OwnableSpace>).accept(param as OwnableSpace)
            24 -> (target as MNConsumer<OwnableSpace>).accept(param as OwnableSpace)
            25 -> {
                val model = (target as PollChoiceComponent).model
                // The Editable is copied to a String before it is stored, so later edits to the
                // field do not change the choice until the next call.
                model.choice.text = (param as Editable).toString()
                model.signalTextChanged()
            }
            26 -> (target as ProfileFragmentModel).similaritiesState = SimilaritiesState.Success(param as String)
            27 -> ViewImageDialog.createUsingUrl((target as ImageAttachment).imageUrl).show()
            // The param action runs when the next page of suggested members loads. Errors are
            // passed to RxUtil.getEmptyConsumer().
            28 -> {
                val action = param as MNAction
                (target as LargeSegmentPromptCard).completeSuggestedMembersModel.fetchNext(
                    FragmentNavigator.subscriptionHandler,
                    { action.run() },
                    RxUtil.getEmptyConsumer()
                )
            }
            else -> {
                // Reached for any caseIndex outside 0 to 28, including negative values. The String
                // param is shown as an error, and the video dialog is dismissed from the error
                // dialog's callback.
                val dialog = target as VideoDialog
                DialogUtil.showError(param as String) { dialog.dismiss() }
            }
        }
    }
}
