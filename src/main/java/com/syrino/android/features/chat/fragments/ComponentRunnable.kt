/*
 * Ignores the received value and puts the AvatarBarModel back to idle; the index fixed at
 * construction only decides whether the model is first marked dirty.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class ComponentRunnable(private val model: AvatarBarModel, private val index: Int): MNConsumer<Any>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(any: Any) {
        when (index) {
            0 -> model.markIdle()
            // Cases 1, 4 and 6 mark the model dirty before idling it, while 0, 2, 3, 5 and any
            // other index only idle it.
            1 -> {
                model.markDirty()
                model.markIdle()
            }
            2 -> model.markIdle()
            3 -> model.markIdle()
            4 -> {
                model.markDirty()
                model.markIdle()
            }
            5 -> model.markIdle()
            6 ->
            {
                model.markDirty()
                model.markIdle()
            }
            else -> model.markIdle()
        }
    }
}
