// Stands in for androidx.compose.material.ripple.AndroidRippleIndicationInstance (Compose
// material ripple for Android, Google's repository; the desktop jars lack it).
package androidx.compose.material.ripple

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** A ripple drawn by a platform view; flipping [invalidateTick] makes the indication redraw. */
class AndroidRippleIndicationInstance {
    var invalidateTick by mutableStateOf(true)
}
