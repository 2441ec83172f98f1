// Stands in for an obfuscated Compose UI platform class (androidx.compose.ui.platform.N0): a holder
// of a float state (field a) that a flow collector keeps up to date.
package androidx.compose.ui.platform

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/** Holds the float state [a]. */
class N0_2(@JvmField val a: MutableFloatState = mutableFloatStateOf(0f))
