/*
 * Holds the settings, data source and click listeners for the avatar bar, and passes clicks on to
 * the listeners through MNCallback.safeInvoke. showFullName and showSideScrollArrows exclude each
 * other: setting either to true clears the other, while setting one to false leaves the other as
 * it was. The loading helpers chain the base model's markIdle and markDirty.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.generic.LegacyEmptyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class AvatarBarModel :
  BaseComponentModel<AvatarBarModel>() {

  var showFullName: Boolean = false
    set(value) {
      // For example, showSideScrollArrows = true and then showFullName = true leaves the arrows
      // false and the name true. No loop arises, because the other setter is entered with false
      // and so writes nothing back.
      if (value) showSideScrollArrows = false
      field = value
    }

  var showSideScrollArrows: Boolean = false
    set(value) {
      if (value) showFullName = false
      field = value
    }

  var showSeeMore: Boolean = false
  var avatarIndicatorMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
  /**
   * Starts as an empty pageable model, so the bar has a source even before one is assigned.
   */
  var dataSource: LegacyIndexablePageableModel<out Avatar> = LegacyEmptyIndexablePageableModel()
  var onAvatarClickListener: MNBiConsumer<in AvatarBarModel, in Avatar>? = null
  var onSeeMoreClickListener: MNConsumer<AvatarBarModel>? = null
  var backgroundColorRes: Int = R.color.black_alpha0
  var fullNameColorRes: Int = ifDarkLight(R.color.grey_7, R.color.placeholder)

  fun signalAvatarClick(avatar: Avatar) {
    MNCallback.safeInvoke(onAvatarClickListener, this, avatar)
  }

  fun signalSeeMoreClick() {
    MNCallback.safeInvoke(onSeeMoreClickListener, this)
  }

  // region LegacyConversationListFragment

  /** The first presence page arrived: the bar stops spinning and redraws its avatars. */
  fun finishLoadingState(): AvatarBarModel = markIdle().markDirty()

  /** The presence fetch failed: the bar stops spinning and keeps what it shows. */
  fun markError(): AvatarBarModel = markIdle()

  // endregion
}
