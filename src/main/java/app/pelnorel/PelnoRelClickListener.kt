/*
 * Handles taps on the face-list card for two targets, and both act only while the component has a
 * selected face view whose tag holds the member's MemberData. LAUNCH_CHAT (0) either opens a
 * legacy chat with the selected member or flips following them. When it flips following, it
 * updates the local follow state and rebinds the member's view first, then sends a follow or
 * unfollow request through NetworkPresenter. Any other target resets the card: it hides the detail
 * and invite panels, schedules PelnoRelAction to reshow every face, clears the selection state and
 * moves each face back to its stored position.
 */
package app.pelnorel

import android.graphics.PointF
import android.view.View
import app.adapters.ActionConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncCircularImageView

class PelnoRelClickListener(component: PelnoRelComponent, target: Int) :
    View.OnClickListener {
    val component: PelnoRelComponent
    val target: Int

    init {
        this.component = component
        this.target = target
    }

    override fun onClick(view: View) {
        when (target) {
            PelnoRelClickListener.Companion.LAUNCH_CHAT -> if (component.selectedFaceView != null) {
                val selectedMember = component.selectedFaceView!!.getTag() as MemberData
                // Chat opens only when both checks pass. A followed member with private chat
                // disabled falls to the else branch and is unfollowed instead.
                if (User.current().hasFollowedMember(selectedMember) && User.current().isPrivateChatEnabled(selectedMember)) {
                    LegacyPairConversationDetailFragment.launchForMember(selectedMember)
                } else {
                    // Asks for the opposite of the current follow state before any request is
                    // sent. The later hasFollowedMember check then chooses between the follow and
                    // unfollow calls.
                    User.current().toggleMemberFollow(
                        selectedMember.id,
                        !User.current().hasFollowedMember(selectedMember)
                    )
                    // Copied to a local val because selectedFaceView is a mutable property, which
                    // Kotlin cannot smart-cast to non-null.
                    val selectedFaceView = component.selectedFaceView
                    if (selectedFaceView != null) {
                        component.bindMemberDetails(selectedMember, selectedFaceView)
                    }
                    if (User.current().hasFollowedMember(selectedMember)) {
                        NetworkPresenter.followUser(
                            component,
                            selectedMember.id,
                            PelnoRelAvatarAction(
                                component,
                                selectedMember,
                                0
                            ),
                            ActionConsumer(6)
                        )
                    } else {
                        NetworkPresenter.unFollowUser(
                            component,
                            selectedMember.id,
                            PelnoRelAvatarAction(
                                component,
                                selectedMember,
                                1
                            ),
                            ActionConsumer(7)
                        )
                    }
                }
            }

            else -> if (component.selectedFaceView != null) {
                ViewHelper.removeViews(
                    component.binding.detailLayout,
                    component.binding.inviteLayout
                )
                ViewHelper.showViews(component.binding.faceTitleTextview)
                // Reshowing every face view is deferred through runAfterDelay with 100, not done
                // inline.
                component.runAfterDelay(
                    100,
                    PelnoRelAction(component, PelnoRelAction.Companion.CLEAR_SELECTED_AVATARS)
                )
                // Selection state is cleared before the faces move, so refreshFaces at the end
                // runs with no selected face and an empty history.
                component.selectedFaceView = null
                component.selectionHistory.clear()

                val facePortraitCount = component.faceCount()
                // Iterates indices 0 until faceCount(). facePositions must hold a PointF at each
                // of those indices, because a null entry fails at pos!! with a
                // NullPointerException.
                for (i in 0..<facePortraitCount) {
                    val faceImageView = component.faceViews.get(i)
                    val pos = component.facePositions.get(i) as PointF?
                    component.moveFace(faceImageView, pos!!.x, pos.y)
                }
                component.refreshFaces()
            }
        }
    }

    companion object {
        val LAUNCH_CHAT: Int = 0
        val RESET_VIEW: Int = 1
    }
}
