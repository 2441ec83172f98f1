package com.syrino.android.data.constants

/** MIME types of attachments. */
object MimeType {
    const val IMAGE_ANY = "image/*"
    const val VIDEO_ANY = "video/*"

    /** True for "image/..." and "video/..." types (wildcards included), case aside. */
    @JvmStatic
    fun isImageOrVideoType(mimeType: String?): Boolean {
        val type = mimeType?.trim()?.lowercase() ?: return false
        return type.startsWith("image/") || type.startsWith("video/")
    }
}
