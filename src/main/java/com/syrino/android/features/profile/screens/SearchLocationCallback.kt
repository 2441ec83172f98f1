/*
 * Serves two SearchLocationFragment callbacks, chosen by kind. Kind 0 handles a failed location
 * update: it closes the loading dialog, marks the fragment unsaved and shows the error. Any other
 * kind scrolls the fragment's list to the top.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SearchLocationCallback
constructor(
    private val fragment: SearchLocationFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable
{
    // The casts throw ClassCastException when t is not the type its kind expects; kind 0 needs a
    // CommandError and other kinds a TextGutterModel.
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val throwable = t as CommandError
                Timber.d("Failed to update Location: %s", throwable.message)
                LoadingDialog.close()
                // Clearing hasBeenSaved makes the fragment treat the location as not saved.
                fragment.hasBeenSaved = false
                DialogUtil.showError(throwable)
            }
            else -> {
                t as TextGutterModel
                fragment.listComponent.scrollToTop()
            }
        }
    }
}
