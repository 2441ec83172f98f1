package com.syrino.android.app.deferred

import app.deferred.CameraPermissionConsumer
import app.deferred.SmallDialogConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * A camera entry of the media chooser, once the camera is allowed: kind 0 takes a photo, 1 records
 * a video. The file goes to [onResult].
 */
class MediaChooserAction(val dialog: SmallDialog, val onResult: SmallDialogConsumer, val kind: Int) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        // CameraPermissionConsumer: mode 0 records a video, any other mode takes a photo.
        val mode = if (kind == 0) 1 else 0
        DevicePermissionHandler.handlePermission(
            CameraPermissionConsumer(dialog, onResult, mode) as MNConsumer<in Boolean>,
            DevicePermissionHandler.Permission.CAMERA
        )
    }
}
