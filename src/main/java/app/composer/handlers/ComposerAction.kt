/*
 * Runs one of several fixed composer updates chosen by the integer case id given at construction,
 * so one serializable action type can serve as several callbacks on a ComposerComponent.
 */
package app.composer.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponent
import java.io.Serializable

class ComposerAction<T>(
    private val component: ComposerComponent,
    private val caseId: Int,
) : MNAction, Serializable
{
    override fun runThrows() {
        when (caseId) {
            0 -> component.refreshComposer()

            1 -> component.model.draftPost.refreshDirtyState()

            2 -> {
                val linkSpinner = component.binding.linkSpinner
                linkSpinner.gone()

                // The spinner is always hidden here; the resolved link is shown only when the
                // draft already holds one.
                if (component.model.draftPost.hasResolvedLink) {
                    component.showResolvedLink()
                }
            }
            else -> component.removeAttachment()
        }
    }

}
