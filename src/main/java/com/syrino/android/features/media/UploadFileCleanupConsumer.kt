package com.syrino.android.features.media

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.File

/**
 * Ends a multipart upload of a temporary [file]: deletes the file, then hands the outcome on to
 * [consumer]. [kind] 0 wraps the success consumer, 1 the error consumer (both behave alike).
 */
class UploadFileCleanupConsumer(
    val file: File,
    val consumer: MNConsumer<*>?,
    val kind: Int,
) : MNConsumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        if (file.exists() && !file.delete()) Timber.w("Could not delete temporary upload %s", file)
        when (kind) {
            0 -> Timber.d("Upload of %s succeeded", file.name)
            else -> Timber.w("Upload of %s failed", file.name)
        }
        MNCallback.safeInvoke(consumer as MNConsumer<Any?>?, value)
    }
}
