/*
 * Handles taps on space-related UI for one space, with kind choosing the expected model type and
 * the screen opened. Each branch casts its argument first, so a wrong model type fails with
 * ClassCastException before anything opens.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.NavigationButtonModel

import java.io.Serializable

import timber.log.Timber

class SpaceAboutConsumer : MNConsumer<Any?>, Serializable {
    val kind: Int
    val space: OwnableSpace

    constructor(kind: Int, space: OwnableSpace) {
        this.kind = kind
        this.space = space
    }

    override fun acceptThrows(obj: Any?) {
        when (this.kind) {
            0 -> {
                // The button is marked busy before the about popup is requested.
                // BillingInfoCallback(…, 1) handles success, and SyncResultConsumer kind 1 handles
                // errors by returning the button to idle.
                val navigationButtonModel = obj as NavigationButtonModel
                navigationButtonModel.markBusy()
                ContentController.selectSpaceForAboutPopup(this.space)
                    .withSuccessHandler( BillingInfoCallback( navigationButtonModel, 1))
                    .withErrorHandler( SyncResultConsumer( navigationButtonModel, 1))
                    .go()
            }
            1 -> {
                val linkModel = obj as LinkModel
                // Opens the space's settings page in the web UI. The link model's contents are not
                // read.
                WebUiNavigator.inSpace(this.space).settings().show()
            }
            2 -> {
                val productListItemModel = obj as ProductListItemModel
                // Kind 2 and the default branch open the same popup, in bundled product mode with
                // the RalraZo page skipped. Only kind 2 logs first.
                Timber.d("Showing Space About UI (Bundled Product Mode)...")
                ContentController.selectSpaceForAboutPopup(this.space)
                    .withForceSkipRalraZoPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            else -> {
                val productListItemModel2 = obj as ProductListItemModel
                ContentController.selectSpaceForAboutPopup(this.space)
                    .withForceSkipRalraZoPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
        }
    }
}
