package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Immutable
import java.util.Locale

/**
 * A file attached to a post, comment or message: its [fileName] and size in bytes; a tap runs
 * [onClick] (open or download), and [onRemove], when given, takes it off a draft.
 */
@Immutable
data class FileAttachmentModel(
    val fileName: String,
    val sizeInBytes: Long = 0L,
    val onClick: (() -> Unit)? = null,
    val onRemove: (() -> Unit)? = null,
) {
    /** The file's extension in capitals ("PDF"), empty when it has none. */
    val extension: String
        get() = fileName.substringAfterLast('.', "").uppercase(Locale.ROOT)

    /** The size as people read it: "512 B", "1.5 KB", "3.2 MB", "1.1 GB"; empty when unknown. */
    val readableSize: String
        get() = readableSize(sizeInBytes)

    companion object {
        /** [bytes] in B, KB, MB or GB with one decimal above bytes; empty for zero or less. */
        @JvmStatic
        fun readableSize(bytes: Long): String {
            if (bytes <= 0L) return ""
            val units = listOf("KB", "MB", "GB")
            if (bytes < 1024L) return "$bytes B"
            var value = bytes / 1024.0
            var unit = 0
            while (value >= 1024.0 && unit < units.lastIndex) {
                value /= 1024.0
                unit++
            }
            return String.format(Locale.US, "%.1f %s", value, units[unit])
        }
    }
}

/** Where a file attachment shows: in a post or message (Card) or in a draft being written (Draft). */
enum class FileAttachmentStyle {
    Card,
    Draft,
}
