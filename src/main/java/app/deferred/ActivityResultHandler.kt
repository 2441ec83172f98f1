/*
 * Handles one activity result by taking a Uri from the returned Intent, checking its file size,
 * and passing a LocalFileInfo built from it to a receiver chosen by kind. A result is used only
 * when the first argument equals the stored request code and the second equals Activity.RESULT_OK.
 * Kind 0 casts target to an MNConsumer and wraps the info in MNOptional. Any other kind casts
 * target to ComposerToolbarComponent and calls its model's onFilePicked. The class is
 * Serializable, so an instance can be stored as a callback and run later.
 */
package app.deferred

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.extensions.isVideo
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * dialog supplies the view context whose ContentResolver reads the file size; for non-zero kinds
 * it must be a FullScreenContainerDialog, or the cast throws when the result arrives.
 */
class ActivityResultHandler(private val requestCode: Int, private val dialog: MBDialog, private val target: Any, private val kind: Int): MNTriConsumer<Any?, Any?, Any?>, Serializable
{
    override fun accept(requestArg: Any?, resultArg: Any?, intentArg: Any?)
    {
        // Each kind is a separate callback sharing this class
        when (kind) {
            0 -> {
                // The arguments arrive untyped: a value of another type throws ClassCastException
                // here, while null passes the cast and then fails the checks below.
                val resultCode = requestArg as Int?
                val result = resultArg as Int?
                val data = intentArg as Intent?
                Timber.d("Got Activity Result: $resultCode, $result, ${IntentUtil.toDebugString(data)}")

                // Both comparisons must hold, for example request code 7 with RESULT_OK; a result
                // for another request, or a cancelled one, only produces the log line above.
                if (resultCode != null && resultCode == requestCode && result != null && result == Activity.RESULT_OK) {
                    val uri = data?.data
                    // A null block result (no Uri or no file info) falls through to the log below
                    uri?.let {
                        // The size is read through the ContentResolver and judged together with
                        // isVideo, so video and non-video files are checked by the same call with
                        // a different flag.
                        if (AssetHandler.isValidFileSize(it.targetFileSize(dialog.viewContext.contentResolver), it.isVideo())) {
                            val localFileInfo = LocalFileInfo.fromUri(it)
                            // When fromUri returns null, nothing is delivered to the target.
                            if (localFileInfo != null) {
                                (target as MNConsumer<Any>).accept(MNOptional(localFileInfo))
                            }
                            // Returning the info as the block result keeps the elvis log below
                            // from running once a file has been delivered.
                            localFileInfo
                        } else {
                            // An oversized file shows an error dialog instead, and the Unit result
                            // keeps the fallback log from running.
                            DialogUtil.showError(CommandError.fileSizeExceeded(it.isVideo()))
                            Unit
                        }
                    } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
                }
            }
            else -> {
                val resultCode = requestArg as Int?
                val result = resultArg as Int?
                val data = intentArg as Intent?
                Timber.d("Got Activity Result: $resultCode, $result, ${IntentUtil.toDebugString(data)}")

                if (resultCode != null && resultCode == requestCode && result != null && result == Activity.RESULT_OK) {
                    val uri = data?.data
                    // A null block result (no Uri or no file info) falls through to the log below
                    uri?.let {
                        // Same flow as kind 0, except that the dialog is cast to
                        // FullScreenContainerDialog to get its view context.
                        if (AssetHandler.isValidFileSize(it.targetFileSize((dialog as FullScreenContainerDialog).viewContext.contentResolver), it.isVideo())) {
                            val localFileInfo = LocalFileInfo.fromUri(it)
                            // onFilePicked is nullable, so when it is unset the picked file is
                            // dropped without any message.
                            if (localFileInfo != null) {
                                (target as ComposerToolbarComponent).model.onFilePicked?.accept(localFileInfo)
                            }
                            localFileInfo
                        } else {
                            DialogUtil.showError(CommandError.fileSizeExceeded(it.isVideo()))
                            Unit
                        }
                    } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
                }
            }
        }
    }
}
