/*
 * Ignores the received value and, for every index, shows the fragment's header and sets the
 * title's secondary right item to gone, since both branches of the when run the same two steps.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

class ListTitleConsumer(private val fragment: LegacyConversationListFragment, private val titleModel: TitleModel, private val index: Int): MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(any: Any?) {
        when (index) {
            0 -> {
                fragment.updateHeaderVisibility(true)
                titleModel.toggleSecondaryRightGone()
            }
            else -> {
                fragment.updateHeaderVisibility(true)
                titleModel.toggleSecondaryRightGone()
            }
        }
    }
}
