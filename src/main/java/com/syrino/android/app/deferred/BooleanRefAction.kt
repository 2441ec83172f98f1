package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Kind 0 sets the shared flag [flag] (e.g. "was cancelled"); any other kind clears it. */
class BooleanRefAction(val flag: Ref.BooleanRef, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        flag.element = kind == 0
    }
}
