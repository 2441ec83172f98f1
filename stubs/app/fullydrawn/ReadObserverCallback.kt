// Stands in for the merged name of the block androidx.activity.compose's ReportDrawnComposition
// runs under observation: it evaluates the "fully drawn" condition and records whether it holds.
package app.fullydrawn

import kotlin.jvm.internal.Ref

/** Runs [condition] and stores in [result] whether it answered true. */
class ReadObserverCallback(private val result: Ref.BooleanRef, private val condition: Function0<*>) : () -> Unit {
    override fun invoke() {
        result.element = condition.invoke() == true
    }
}
