package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * The profile screens' name for [app.deeplink.ActionClickListener] (a class, so the Java files
 * of this package see it): the same step picked by [caseIndex]; 8 (a personal link row whose text
 * is no address, or whose address did not resolve) marks the row [target] in error
 * ([ProfileActionDispatcher] 8), which blocks saving the links.
 */
class ActionClickListener(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    private val delegate = app.deeplink.ActionClickListener(target, caseIndex)

    override fun acceptThrows(value: Any?) =
        if (caseIndex == 8) ProfileActionDispatcher(target, 8).accept(value) else delegate.acceptThrows(value)
}
