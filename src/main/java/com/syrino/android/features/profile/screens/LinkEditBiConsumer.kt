/*
 * Handles two-argument callbacks chosen by selector. Selector 0 stores the first argument as the
 * actionButton of the handler, which must be a LegacyProfileFragment. Any other selector takes a
 * URL string and its EmbeddedLinkData and updates the LinkEditModel of the handler, which must
 * then be a LinkEditComponent.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable

class LinkEditBiConsumer(val handler: SubscriptionHandler, val selector: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun acceptThrows(o: Any?, o1: Any?) {
        when (selector) {
            0 -> {
                val model = o as LegacyButtonComponent
                val component = o1 as LegacyButtonComponent
                (handler as LegacyProfileFragment).actionButton = model
            }
            else -> {
                val url = o as String
                val embeddedLinkData = o1 as EmbeddedLinkData
                // An empty result sets the error flag; otherwise the data becomes the resolved
                // link.
                if (embeddedLinkData.isEmpty) {
                        (handler as LinkEditComponent).getModel<LinkEditModel>().setHasError(true)
                    } else {
                        (handler as LinkEditComponent).getModel<LinkEditModel>().setResolvedLink(embeddedLinkData)
                    }
                // Both outcomes end by marking the model idle and then dirty.
                handler.getModel<LinkEditModel>().markIdle()
                handler.getModel<LinkEditModel>().markDirty()
            }
        }
    }
}
