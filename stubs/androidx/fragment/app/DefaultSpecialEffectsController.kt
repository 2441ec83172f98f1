// Stands in for androidx.fragment.app.DefaultSpecialEffectsController (AndroidX Fragment, Google's
// repository).
package androidx.fragment.app

import android.view.ViewGroup

/** The effects controller fragment managers use: animations on views of [container]. */
class DefaultSpecialEffectsController(container: ViewGroup) : SpecialEffectsController(container)
