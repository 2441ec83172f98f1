package app.pelnorel

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import kotlin.math.abs

/**
 * Runs one of three face-explorer layout steps chosen by target. Any target other than
 * CLEAR_SELECTED_AVATARS or UNDO_AVATAR_SELECTION, including UPDATE_CARD_HEIGHT, takes the
 * margin-adjusting branch.
 */
class PelnoRelAction(component: PelnoRelComponent, target: Int) : MNAction,
    Serializable {
    val component: PelnoRelComponent
    val target: Int

    init {
        this.component = component
        this.target = target
    }

    @Throws(Exception::class)
    override fun runThrows() {
        when (target) {
            PelnoRelAction.Companion.CLEAR_SELECTED_AVATARS ->             // shows all the profile images
                for (faceImageView in component.faceViews) {
                    ViewHelper.showViews(faceImageView)
                }

            PelnoRelAction.Companion.UNDO_AVATAR_SELECTION ->             // shows all the profile images and drops an empty or placeholder selection
            {
                for (faceImageView in component.faceViews) {
                    ViewHelper.showViews(faceImageView)
                }
                if (component.selectedFaceView != null) {
                    // The selected view's tag must hold MemberData, or this cast throws.
                    val selectedMember = component.selectedFaceView!!.getTag() as MemberData
                    // Empty or invite-placeholder selections are removed from the layout, while a
                    // real member's selected view stays.
                    if (selectedMember.isInvitePlaceholder || selectedMember.isEmpty()) {
                        ViewHelper.removeViews(
                            component.selectedFaceView
                        )
                    }
                }
            }

            else ->             // adjusts the margins so that the faces don't overlap the title
            {
                val titleTextMarginParams =
                    component.binding.faceTitleTextview.getLayoutParams() as ViewGroup.MarginLayoutParams
                val titleTextMargin =
                    component.binding.faceTitleTextview.getBottom() + titleTextMarginParams.bottomMargin

                // At least three entries must exist in faceViews. A null entry counts as a top of
                // 0, which pulls the minimum to 0.
                val topMostPortraitPosition1 =
                    component.faceViews.get(0)?.getTop()?.toFloat() ?: 0f //find the top of the first face

                val topMostPortraitPosition2 =
                    component.faceViews.get(1)?.getTop()?.toFloat() ?: 0f //find the top of the second face

                val topMostPortraitPosition3 =
                    component.faceViews.get(2)?.getTop()?.toFloat() ?: 0f //find the top of the third face

                val topMostPortraitPosition = minOf(
                    topMostPortraitPosition1,
                    topMostPortraitPosition2,
                    topMostPortraitPosition3
                )

                // For example, a title bottom of 120 with a bottom margin of 8 gives 128. If the
                // highest face top is 100, the gap is -28, so each visible face's margin grows by
                // 28.
                val face_desired_top = topMostPortraitPosition.toInt() - titleTextMargin

                //a negative gap means the faces reach above the title's bottom, so the visible faces get the extra margin
                if (face_desired_top < 0) {
                    for (faceImageView in component.faceViews) {
                        // Hidden faces keep their margins.
                        if (ViewHelper.isViewVisible(faceImageView)) {
                            if (faceImageView != null) {
                                ViewHelper.incrementMargins(faceImageView, null, null, abs(face_desired_top), null)
                            }
                            faceImageView?.requestLayout()
                        }
                    }
                } else {
                    //otherwise the title's margin grows by the gap
                    ViewHelper.incrementMargins(component.binding.faceTitleTextview, null, null, face_desired_top, null)
                    component.binding.faceTitleTextview.requestLayout()
                }
            }
        }
    }

    companion object {
        val CLEAR_SELECTED_AVATARS: Int = 0
        val UNDO_AVATAR_SELECTION: Int = 1
        val UPDATE_CARD_HEIGHT: Int = 2
    }
}
