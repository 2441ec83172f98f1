package com.syrino.android.features.drawer.pages

import com.syrino.android.app.callbacks.MNAction

/** A one-time thing the drawer's view model asks its fragment to do. */
sealed class SideEffect {
    /** Close the drawer (a destination was opened). */
    object CloseDrawer : SideEffect()

    /** Show the network switcher page. */
    object ShowNetworkSwitcher : SideEffect()

    /** Open the collection's custom link [url]; [onComplete] runs once it is shown. */
    class ShowCustomLink(val url: String, private val callback: MNAction?) : SideEffect() {
        fun onComplete() {
            callback?.run()
        }
    }
}
