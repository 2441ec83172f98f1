/*
 * Applies a 20 dp blur to the given modifier inside its own replaceable composition group, and
 * emits a trace event around the work when tracing is active.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

object BlurModifierFactory : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        var cmp1 = p2
        cmp1.startReplaceGroup(-425988454)
        if (isTraceInProgress()) {
            traceEventStart(-425988454, p3, -1, "com.syrino.android.features.profile.screens.PersonScreen.<anonymous>.<anonymous> (PersonScreen.kt:267)")
        }
        val value = p1.blur(20.dp)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closing the group before returning keeps the composer's group stack balanced; p3 is only
        // forwarded to the trace event.
        cmp1.endReplaceGroup()
        return value
    }
}
