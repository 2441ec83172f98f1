/*
 * Computes one of two values for SearchLocationFragment on demand. Kind 0 reads the fragment's
 * save_on_server argument with false as the default. Any other kind builds a ComponentAdapter tied
 * to the fragment's lifecycle scope and location loader.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.ui.components.recycler.ComponentAdapter

class LocationAdapterSupplier(private val fragment: SearchLocationFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                fragment.getArgumentSafe("save_on_server", false)
            }
            else -> {
                // requireContext throws if the fragment is not attached, so this branch must run
                // while it is attached.
                ComponentAdapter.create(fragment.lifecycleScope, fragment.locationLoader, fragment.requireContext()).apply {
                    registerComponentBinder(`SearchLocationFragment$createLocationComponentAdapter$1$1`(fragment))
                }
            }
        }
    }
}
