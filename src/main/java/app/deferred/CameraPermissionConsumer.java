/*
 * Receives the result of a camera permission request as a boxed Boolean and, depending on mode,
 * opens the camera either to record a video or to take a photo. In both cases the same dialog and
 * callback are handed on to ExternalServiceHelper. When permission is refused, a camera permission
 * denied dialog is shown instead and nothing is launched. Instances are Serializable, so the
 * choice can be stored and invoked later.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class CameraPermissionConsumer implements MNConsumer, Serializable
{
    // 0 records a video, anything else takes a picture
    public final int                 mode;
    public final SmallDialog         dialog;
    public final SmallDialogConsumer callback;

    public CameraPermissionConsumer(SmallDialog dialog, SmallDialogConsumer callback, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void acceptThrows(Object object)
    {
        // The cast unboxes the argument: a non-Boolean value throws ClassCastException and null
        // throws NullPointerException before either branch runs.
        boolean hasPermission = (boolean)object;

        switch (mode)
        {
            case 0:
                if (!hasPermission) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA);
                    return;
                }

                Timber.Forest.d("Launching camera to record a video");
                ExternalServiceHelper.openCameraToRecordVideo(dialog, callback);
                return;

            default:
                if (!hasPermission) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA);
                    return;
                }

                Timber.Forest.d("Launching camera to take a picture");
                ExternalServiceHelper.openCameraToTakePhoto(dialog, callback);
                return;
        }
    }
}
