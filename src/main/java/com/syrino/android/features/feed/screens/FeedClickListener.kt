/*
 * Routes every click handled by this listener through one View.OnClickListener, choosing the
 * behaviour by an integer actionId fixed at construction and casting the stored target to the type
 * that branch needs. Most branches forward the click to a component model's signal method. Others
 * navigate, toggle text-field state or dismiss a screen. Any id not matched explicitly runs the
 * target as an ActionDispatcher. PostDetailActionRunner builds id 1 for its floating badge, so
 * showing the badge there and hiding it here form one pair.
 */
package com.syrino.android.features.feed.screens

import app.actions2.ActionDispatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.ui.bindings.AvatarListItem
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.screens.ErrorFragment
import textinput.EditTextClearHandler
import textinput.PasswordVisibilityToggle
import textinput.ToggleActionComponent
import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import components.ComponentAction
import timber.log.Timber

class FeedClickListener(private val target: Any, private val actionId: Int): View.OnClickListener
{
    override fun onClick(view: View)
    {
        // Each branch casts target unchecked, so pairing an id with the wrong target type only
        // fails, as ClassCastException, when the view is clicked.
        when (actionId) {
            // Resets the sort chips to the feature's default sort: clears the selection, then
            // toggles the chip whose option id matches defaultFeedSortId; if none matches, no chip
            // ends up selected.
            0 -> ((target as FeedQueryFragment).run {
        model.clearSelection()
        chipGroupSort.apply {
            getAllCheckboxes().forEachIndexed { index, item ->
                if (FeedQueryFragment.sortOptionFor(item).id == featureOwner.feedFeature.defaultFeedSortId) {
                    toggleIndex(index)
                    // Because forEachIndexed is inline, this returns from onClick itself, so only
                    // the first matching chip is toggled.
                    return
                }
            }
        }
    })
    // Hides the floating badge shown by PostDetailActionRunner id 5 and refreshes the item at
    // adapter position 0.
    1 -> ((target as PostDetailFragment).run {
            recyclerAdapter.notifyItemChanged(0)
            shouldShowFloatingBadge = false
        })
    2 -> (target as BaseComponent<*, *>).invokeClickListener(false)
    3 -> ((target as ViewImageDialog).apply {
            Timber.d("Dismiss Clicked")
            dismiss()
        })
    4 -> ((target as AnnouncementFragment.RecyclerViewAdapter).apply {
            Timber.d("Launching Member Profile %s", fragment.announcement.creator.id)
            FragmentNavigator.showFragment(ProfileFragment.createForUser(fragment.announcement.creator.id))
        })
    5 -> ((target as ErrorFragment).apply {
            // Ignore clicks while an action is already in progress
            if (binding.spinner.visibility == View.VISIBLE) return@apply
            binding.spinner.visible()
            // Disabling the button as well as showing the spinner keeps a second tap from starting
            // another resolution.
            binding.actionButton.isClickable = false

            when (resolutionAction) {
                ErrorFragment.ResolutionAction.NONE -> {
                    Timber.d("No Action Performed")
                    close()
                }
                ErrorFragment.ResolutionAction.FORCE_UPGRADE -> {
                    Timber.d("Launching App Update flow...")
                    close()
                    AppUtil.launchUpdatePrompt(viewContext, 1)
                }
                ErrorFragment.ResolutionAction.RELAUNCH -> {
                    Timber.d("Relaunching Application...")
                    App.reboot(this, DispatchingConsumer(this, 2))
                }
            }
        })

    6 -> ((target as EditTextClearHandler).let {
            // With no attached field the click does nothing.
            val editText = it.target ?: return
            editText.text?.clear()
            // Visibility is refreshed after clearing, so it is computed from the now-empty text.
            it.updateVisibility()
        })

    7 -> ((target as ToggleActionComponent).toggle())

    8 -> ((target as PasswordVisibilityToggle).let {
            // The cursor position is read before the swap and restored after it, so toggling
            // masking does not move the cursor.
            val selection = it.target?.selectionEnd ?: return
            if (it.target?.transformationMethod is PasswordTransformationMethod) {
                it.target!!.transformationMethod = null
            } else {
                it.target!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // selectionEnd is -1 when the field has no selection, so restoring is skipped then.
            if (selection >= 0) {
                it.target!!.setSelection(selection)
            }
            it.updateVisibility()
        })

    9 -> ((target as ActionDispatcher).run())

    10 -> ((target as AvatarListItem).component.model.signalSeeMoreClick())

    11 -> ((target as CheckBoxComponent).model.signalTooltipClick())

    12 -> ((target as GifPickerItemComponent).let {
            val model = it.model as GifPickerItemModel
            // Taps on an item whose GIF has not loaded yet are ignored.
            if (model.isGifLoaded) {
                model.signalClick()
            }
        })

    13 -> ((target as HtmlBlocksComponent).apply {
            Timber.d("See More Clicked")
            MNCallback.safeInvoke(seeMoreCallback, this)
        })

    14 -> ((target as MenuItemComponent).model.signalRightItemClickListener())
    
    // Each click creates its own MNDebouncer and immediately runs ProgressButtonComponent action 9
    // through its lockableAction.
    15 -> MNDebouncer().lockableAction(ComponentAction(target as ProgressButtonComponent, 9)).run()

    16 -> (target as SwitchComponent).apply { model.signalTitleClick() }
    
    17 -> ((target as UnimplementedComponent).apply {
            Timber.d("Dismissing Component")
            // The model is hidden and marked dirty before the dismiss signal is sent to listeners.
            model.apply {
                gone()
                markDirty()
                signalDismissClick()
            }
        })
        
    // Ids 9 and 18 to 22 share the fallback behaviour of running the target as an
    // ActionDispatcher.
    18, 19, 20, 21, 22 -> (target as ActionDispatcher).run()

    // Ids 23 to 25 pass the target and the clicked view to static members of SDK classes; the
    // target must be the activity or binding each one takes.
    23 -> IntercomCarouselActivity.f(target as IntercomCarouselActivity, view)

    24 -> IntercomArticleSearchActivity.g(target as IntercomArticleSearchActivity, view)

    25 -> IntercomArticleSearchActivity.h(target as IntercomActivityArticleSearchBinding, view)

    // If no undo handler is set, the click does nothing.
    26 -> ((target as ComposerToolbarOptionMenuComponent).model.onUndoClick?.run())

    // The card removes itself from the prompt set that holds it.
    27 -> ((target as LargeIndividualPromptCard).let { it.promptSet.dynamicRemovePrompt(it) })

    else -> ((target as ActionDispatcher).run())
}
    }
}
