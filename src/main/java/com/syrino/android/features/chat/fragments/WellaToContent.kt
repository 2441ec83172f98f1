package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * A conversation's activity-result handler for the file picker started with [requestCode]: a
 * picked file within the size limit goes to [onSuccess] as an MNOptional of its LocalFileInfo.
 */
class WellaToContent(private val requestCode: Int, private val onSuccess: MNConsumer<Any?>, private val kind: Int) :
    MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(requestArg: Any?, resultArg: Any?, intentArg: Any?) {
        // Only a result for this request code with RESULT_OK is handled.
        if (requestArg as Int? != requestCode || resultArg as Int? != Activity.RESULT_OK) return
        val uri = (intentArg as Intent?)?.data
        if (uri == null) {
            Timber.d("No file picked")
            return
        }
        if (!AssetHandler.isValidFileSize(uri.targetFileSize(MBApplication.context.contentResolver), uri.isVideo())) {
            DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo()))
            return
        }
        LocalFileInfo.fromUri(uri)?.let { onSuccess.accept(MNOptional(it)) }
    }
}
