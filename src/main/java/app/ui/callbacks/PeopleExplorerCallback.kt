/*
 * Sizes a people-explorer card and fills its avatar views and sub-component models, with the
 * integer type choosing the work. Type 0 takes a FrameLayout and sizes it from the component
 * model. Only while model.shouldRepopulate and model.hasMinCapacity are both true, it also shows,
 * shuffles and places the avatar views, then clears that flag. Any other type takes a
 * LinearLayout, fills the avatar detail and avatar bar models, and marks each one dirty.
 */
package app.ui.callbacks

import tasks.PostDetailScrollTask

import app.dispatch3.CallbackDispatcher

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel

import android.widget.FrameLayout
import android.widget.LinearLayout

import kotlin.math.abs

public class PeopleExplorerCallback(_initTarget: PeopleExplorerComponent, _initType: Int) : (Any?) ->
    Any? {
  private var `target`: PeopleExplorerComponent = _initTarget

  /**
   * 0 selects the layout branch; every other value, including negatives, takes the else branch.
   */
  private var `type`: Int = _initType

  public override fun invoke(param: Any?): Any? {
    val candidate = param
    when (type) {
      0 -> {
        candidate as FrameLayout
        return with(target) {
          candidate.setLayoutParamsHeight(model.height.get(viewContext))
          candidate.setLayoutParamsWidth(model.width.get(viewContext))
          if (model.shouldRepopulate && model.hasMinCapacity) {
            // Indices below avatarCount become visible: with avatarCount 3 and five views, indices
            // 0 to 2 show and 3 and 4 hide.
            avatarViews.forEachIndexed { i, avatarView ->
              avatarView.toggleVisibilityWithAction(model.avatarCount > i, PostDetailScrollTask(this, i, 3))
            }
            // Only the visible prefix is shuffled and the hidden views are re-appended after it,
            // so the first avatarCount entries stay the visible ones that the loop below
            // positions.
            val randomViews = avatarViews.slice(0..model.avatarCount - 1).toMutableList()
            randomViews.shuffle()
            val hiddenViews = avatarViews.slice(model.avatarCount..avatarViews.size - 1)
            avatarViews.clear()
            avatarViews.addAll(randomViews)
            avatarViews.addAll(hiddenViews)
            val initialPositions = model.getInitialPositions
            // Place each visible avatar at its percentage position, clamped to stay inside the card
            for (i in 0..model.avatarCount - 1) {
              val avatarView = avatarViews[i] as ShapeableImageView
              val avatarSize = avatarView.layoutParams.height
              // Example: width 1000, position 95 and size 100 give 950 - 50 = 900; an offset of 20
              // makes 920, which is above 1000 - 100, so translationX becomes 1000 - 100 - 20 =
              // 880.
              val initialX = ((model.width.get(viewContext).times(initialPositions[i][0]) /
                  100.0f).toInt() - (avatarSize / 2))
              val initialY = ((model.height.get(viewContext).times(initialPositions[i][1]) /
                  100.0f).toInt() - (avatarSize / 2))
              val initialOffsetX = model.computeAvatarOffset(avatarView)
              val initialOffsetY = model.computeAvatarOffset(avatarView)
              val adjustedX = initialX + initialOffsetX
              avatarView.translationX = when {
                (adjustedX > model.width.get(viewContext) - avatarSize) ->
                    model.width.get(viewContext).toFloat() - avatarSize - abs(initialOffsetX)
                (adjustedX < 0) -> abs(initialOffsetX).toFloat()
                else -> adjustedX.toFloat()
              }
              val adjustedY = initialY + initialOffsetY
              // The top bound is 10% of avatarSize rather than 0: with size 100 and offset -5, an
              // adjustedY of 4 is under 10 and becomes 10 + 5 = 15.
              avatarView.translationY = when {
                (adjustedY > model.height.get(viewContext) - avatarSize) ->
                    model.height.get(viewContext).toFloat() - avatarSize - abs(initialOffsetY)
                (adjustedY < avatarSize * 0.1f) ->
                    avatarSize * 0.1f + abs(initialOffsetY)
                else -> adjustedY.toFloat()
              }
            }
            // Later calls then only resize the container, until shouldRepopulate is set again.
            model.shouldRepopulate = false
          }
        }
      }
      else -> {
        candidate as LinearLayout
        with(target) {
          avatarDetailComponent.model.apply {
            // Assigned first because the three click analytics models below read avatar.id, so all
            // three carry the selected avatar's id.
            avatar = target.model.selectedAvatar
            owningSpace = target.model.owningSpace
            avatarClickAnalyticsEventModel = createClickAnalyticsEventModel(
                ClickEvent.MEMBERS_EXPLORE_CARD_AVATAR,
                ObjectType.USER, avatar.id.toString())
            primaryButtonClickAnalyticsEventModel = createClickAnalyticsEventModel(
                ClickEvent.MEMBERS_EXPLORE_CARD_CHAT_BUTTON,
                ObjectType.USER, avatar.id.toString())
            secondaryButtonClickAnalyticsEventModel = createClickAnalyticsEventModel(
                ClickEvent.MEMBERS_EXPLORE_CARD_VIEW_PROFILE_BUTTON,
                ObjectType.USER, avatar.id.toString())
            inviteButtonShareAnalyticsEventModel = ShareAnalyticsEventModel(ShareEvent.MEMBERS_EXPLORE_PLACEHOLDER_INVITE_LINK, objectType = ObjectType.SHARE, containerType = ObjectType.SPACE, containerId = target.model.owningSpace.id.toString()).apply {
              analyticsChannel = "referral link"
              owningSpaceId = target.model.owningSpace.id
            }
          }.markDirty()
          avatarBarComponent.model.apply {
            avatarIndicatorMode = Avatar.UpdateTrackingMode.NONE
            // Each person in peopleList becomes one Avatar, in list order; the cast throws if
            // target.model is of another type.
            dataSource = LegacySimpleIndexablePageableModel((target.model as PeopleExplorerComponentModel).peopleList.map {
              Avatar.createForPerson(it)
            })
            onAvatarClickListener = CallbackDispatcher(target, 28)
          }.markDirty()
        }
        // The type 0 branch also yields Unit, because its block ends in an if with no else.
        return Unit
      }
    }
  }
}
