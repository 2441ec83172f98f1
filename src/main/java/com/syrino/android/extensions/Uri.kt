package com.syrino.android.extensions

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

private val VIDEO_EXTENSIONS = setOf("mp4", "mov", "m4v", "3gp", "webm", "mkv", "avi")

/** True when this file is a video, by its MIME type or else its extension. */
fun Uri.isVideo(): Boolean {
    val extension = MimeTypeMap.getFileExtensionFromUrl(toString())?.lowercase().orEmpty()
        .ifEmpty { lastPathSegment?.substringAfterLast('.', "")?.lowercase().orEmpty() }
    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    return mime?.startsWith("video/") == true || extension in VIDEO_EXTENSIONS
}

/**
 * The size in bytes of the file this points at: a file path's length, or the size the
 * [resolver] reports for a content URI; 0 when it cannot be told.
 */
fun Uri.targetFileSize(resolver: ContentResolver): Long {
    if (scheme == null || scheme == ContentResolver.SCHEME_FILE) {
        return path?.let { File(it).length() } ?: 0L
    }
    runCatching {
        resolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) return cursor.getLong(column)
        }
    }
    return runCatching { resolver.openAssetFileDescriptor(this, "r")?.use { it.length } }.getOrNull()?.takeIf { it >= 0 } ?: 0L
}
