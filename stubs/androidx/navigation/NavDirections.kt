// Stands in for androidx.navigation.NavDirections (AndroidX Navigation, Google's repository only):
// a navigation action with its arguments.
package androidx.navigation

import android.os.Bundle

/** An action id and the arguments to navigate with. */
interface NavDirections {
    val actionId: Int
    val arguments: Bundle
}
