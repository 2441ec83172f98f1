package com.syrino.android.features.settings.fragments

import androidx.fragment.app.Fragment
import com.syrino.android.app.navigation.FragmentNavigator

/** Opens the settings screens: each is pushed on the main container's stack. */
object NavigationController {
    /** Shows [fragment] above the current screen (back returns to it). */
    @JvmStatic
    fun present(fragment: Fragment) {
        FragmentNavigator.showFragment(fragment)
    }
}
