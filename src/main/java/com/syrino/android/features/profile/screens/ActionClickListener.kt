package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * The profile screens' name for [app.deeplink.ActionClickListener] (a class, so the Java files
 * of this package see it): the same step picked by [caseIndex], e.g. 8 keeps the text of a
 * personal link row whose address did not resolve as a plain link.
 */
class ActionClickListener(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    private val delegate = app.deeplink.ActionClickListener(target, caseIndex)

    override fun acceptThrows(value: Any?) = delegate.acceptThrows(value)
}
