package com.syrino.android.ui.dialogs

import com.syrino.android.ui.fragments.MBFragment

/** A screen shown inside a small dialog; [containerHost] closes that dialog. */
open class SmallDialogFragment : MBFragment() {
    /** What holds this screen. */
    fun interface ContainerHost {
        fun dismissHost()
    }

    /** The holder; by default the screen closes itself through the navigator. */
    var containerHost: ContainerHost = ContainerHost { com.syrino.android.app.navigation.FragmentNavigator.popFragment() }
}
