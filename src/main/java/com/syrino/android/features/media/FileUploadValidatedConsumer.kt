/*
 * Receives the descriptor of a file that passed validation, reads all of its bytes into memory,
 * and sends them as one multipart form part to the asset upload call. A read failure is logged and
 * reported to errorConsumer as a bad-response error, and no upload is made. On success the part, a
 * label, the visibility flag, the reporting owner and both consumers go on to NetworkPresenter.
 */
package com.syrino.android.features.media

import android.os.ParcelFileDescriptor
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Continues [AssetHandler.uploadAsset] once a local file passed the size check: reads the file
 * from the validated descriptor (closing it), and uploads it as a multipart form field
 * [AssetHandler.ASSET_FILE].
 */
class FileUploadValidatedConsumer(
    val handler: SubscriptionHandler?,
    val fileInfo: FileInfo,
    val thumbnail: String?,
    val isPublic: Boolean,
    val reportingOwnerId: Long?,
    val successConsumer: MNConsumer<AssetData>?,
    val errorConsumer: MNConsumer<CommandError>?,
) : MNConsumer<ParcelFileDescriptor> {

    override fun acceptThrows(value: ParcelFileDescriptor) {
        // Throws ClassCastException if fileInfo is any other kind of FileInfo.
        val local = fileInfo as LocalFileInfo
        val bytes = try {
            // use closes the stream, and closing an AutoCloseInputStream closes the descriptor
            // too, whether the read succeeds or fails.
            ParcelFileDescriptor.AutoCloseInputStream(value).use { it.readBytes() }
        } catch (e: Exception) {
            Timber.e(e, "Could not read the file to upload")
            MNCallback.safeInvoke(errorConsumer, CommandError.badResponse())
            return
        }
        // A blank name becomes upload, and the same name is passed in place of a null thumbnail.
        val name = local.name.ifBlank { "upload" }
        // An unparsable MIME type yields null, so the body goes without a content type rather than
        // failing.
        val type = local.mimeType.toMediaTypeOrNull()
        val part = MultipartBody.Part.createFormData(AssetHandler.ASSET_FILE, name, bytes.toRequestBody(type))
        NetworkPresenter.uploadAssetMultipart(handler, thumbnail ?: name, part, isPublic, reportingOwnerId, successConsumer, errorConsumer)
    }
}
