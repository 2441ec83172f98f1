package com.syrino.android.app.deferred

import app.deferred.CameraPermissionConsumer
import app.deferred.SmallDialogConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * An entry of the image chooser: kind 0 takes a photo (once the camera is allowed), 1 picks an
 * image from the gallery. The chosen file goes to [onResult].
 */
class ImageChooserAction(val dialog: SmallDialog, val onResult: SmallDialogConsumer, val kind: Int) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        if (kind == 0) {
            DevicePermissionHandler.handlePermission(
                CameraPermissionConsumer(dialog, onResult, 1) as MNConsumer<in Boolean>,
                DevicePermissionHandler.Permission.CAMERA
            )
        } else {
            ExternalServiceHelper.openMediaGallery(arrayOf("image/*"), dialog, onResult as MNConsumer<MNOptional<LocalFileInfo>>)
        }
    }
}
