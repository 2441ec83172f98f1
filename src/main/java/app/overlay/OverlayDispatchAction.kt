/*
 * Performs one of five screen actions chosen by caseIndex, using id as whatever number that case
 * needs. Case 0 builds and shows a see-through dialog that takes no touches as an anchor window
 * and ties it to the main activity's lifecycle. It then posts a DelayedDispatchRunnable that
 * places the ComponentOverlay over that dialog. The other cases run a wrapped action, leave a
 * GreenRoom, open a referred-members list or set a search space id.
 */
package app.overlay

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import settings.callbacks.NotificationErrorCallback
import app.handlers.ScreenAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber
import java.io.Serializable

/**
 * Action shared by several screens; [caseIndex] picks what is done with [id] and [payload].
 */
class OverlayDispatchAction(
    val id: Long,
    val payload: Any,
    val caseIndex: Int
) : MNAction, Serializable {

    /**
     * Takes the same fields with payload first. The differing parameter types keep the two
     * constructors distinct.
     */
    constructor(payload: Any, id: Long, caseIndex: Int) : this(id, payload, caseIndex)

    override fun runThrows() {
        val bundleId = this@OverlayDispatchAction.id
        val any = payload
        when (caseIndex) {
            0 -> {
                val mainContext: MainActivity = MBApplication.getMainActivity()
                val dialog: AlertDialog
                val overlay = any as ComponentOverlay
                // An empty View gives the dialog content without visible UI.
                dialog = AlertDialog.Builder(mainContext)
                    .setView(View(mainContext))
                    .setOnKeyListener(ActionRunnerCallback())
                    .create()
                dialog.window?.apply {
                    // These flags let touches and key focus pass to the windows behind. Clearing
                    // the dim flag leaves the screen behind undimmed.
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                mainContext,
                                R.color.black_alpha0
                            )
                        )
                    )
                    setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    // Uses the overlay's gravity, the same gravity that showAtLocation later
                    // receives.
                    attributes.gravity = overlay.gravity
                }
                dialog.setOnDismissListener(ProgressButtonAction())
                dialog.show()
                MBApplication.getMainActivity().lifecycle.addObserver(
                    ComponentOverlay.newInstance(dialog, overlay)
                )
                overlay.setClippingEnabled(false)
                // Posting defers placement to a later message on this looper, after show() has
                // returned. Clipping is turned off just before.
                Handler().post(DelayedDispatchRunnable(dialog, overlay, id, 0))
            }
            1 -> {
                // Logs bundleId and then runs the wrapped MNAction.
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: $bundleId")
                (any as MNAction).run()
            }
            // Leaves with the main activity as context, and passes bundleId on to the error
            // callback.
            2 -> {
                (any as GreenRoom).leave(
                    MBApplication.getMainActivity(),
                    ScreenAction(21),
                    NotificationErrorCallback(bundleId, 3)
                )
            }
            3 -> (any as BaseProfileFragment<*>).apply {
                // The title is the ambassador-referrals string resolved against this fragment, and
                // id selects the association.
                GeneralMembersListFragment.forAssociation(
                    this@OverlayDispatchAction.id,
                    MNString.fromStringRes(R.string.ambassador_referrals).get(this),
                    GeneralMembersListFragment.ListType.REFERRED
                ).show()
            }
            else -> (any as SearchFragmentModel).setSpaceId(bundleId)
        }
    }
}
