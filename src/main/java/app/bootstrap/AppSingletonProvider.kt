package app.bootstrap

import java.io.Serializable

/**
 * The remembered actions of the profile screen previews, chosen by [kind]: 22-24 are the person
 * preview's supplemental-data fetch, similarities fetch and follow tap; 25-28 the screen preview's
 * supplemental-data fetch, similarities fetch, follow tap and person fetch. A preview loads and
 * changes nothing, so each kind does nothing.
 */
class AppSingletonProvider(val kind: Int) : () -> Unit, Serializable {
    override fun invoke() = Unit
}
