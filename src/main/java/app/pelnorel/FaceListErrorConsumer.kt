/*
 * Acts as a serializable error callback for a command: when a CommandError arrives, it closes the
 * loading dialog, and the error itself is never inspected.
 */
package app.pelnorel

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class FaceListErrorConsumer(adapter: PelnoRelComponent.HorizontalFaceListAdapter, target: Int) : MNConsumer<CommandError>,
    Serializable {
    val adapter: PelnoRelComponent.HorizontalFaceListAdapter
    val target: Int

    init {
        this.adapter = adapter
        this.target = target
    }

    @Throws(Exception::class)
    override fun acceptThrows(error: CommandError) {
        // Every target value ends in the same LoadingDialog.close() call, including values other
        // than 0 and 1, so the target never changes the outcome.
        when (target) {
            0 -> LoadingDialog.close()
            1 -> LoadingDialog.close()
            else -> LoadingDialog.close()
        }
    }
}
