package popupcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * A failed request started from a popup. kind 2: uploading the picked GIF failed, so the picker
 * takes a new pick again. Every kind shows the error.
 */
class PopupCallback(val popup: GifPickerPopup, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Popup request failed: %s", error.message)
        if (kind == 2) {
            popup.selectionInProgress = false
        }
        ToastUtil.showError(error)
    }
}
