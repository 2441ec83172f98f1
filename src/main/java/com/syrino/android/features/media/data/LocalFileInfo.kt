package com.syrino.android.features.media.data

import android.net.Uri
import android.provider.OpenableColumns
import com.syrino.android.contexts.MBApplication
import java.io.File
import java.io.Serializable

/** A file picked on the device: where it is, its name, type and size. */
data class LocalFileInfo(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val size: Long,
) : FileInfo(), Serializable {

    /** The file's name, as upload logging names it. */
    val filename: String get() = name

    /** The top-level part of the MIME type ("image", "video", "application"...). */
    val mediaType: String get() = mimeType.substringBefore('/')

    /** True for an image: its MIME type says so, or (for an untyped file) its name's extension. */
    override fun isImage(): Boolean {
        if (mimeType.startsWith("image/")) return true
        if (mimeType.isNotBlank() && mimeType != "application/octet-stream") return false
        val extension = name.substringAfterLast('.', "").lowercase()
        return extension in IMAGE_EXTENSIONS
    }

    companion object {
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "heic", "heif", "bmp")

        /** Reads name, type and size of [uri] (a content or file Uri); null when it can not be read. */
        @JvmStatic
        fun fromUri(uri: Uri): LocalFileInfo? {
            val resolver = MBApplication.context.contentResolver
            if (uri.scheme == "file") {
                val file = File(uri.path ?: return null)
                if (!file.isFile) return null
                val type = android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
                return LocalFileInfo(uri, file.name, type, file.length())
            }
            val type = resolver.getType(uri) ?: "application/octet-stream"
            return try {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (!cursor.moveToFirst()) return null
                    val name = cursor.getString(0) ?: uri.lastPathSegment.orEmpty()
                    val size = if (cursor.isNull(1)) 0L else cursor.getLong(1)
                    LocalFileInfo(uri, name, type, size)
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
