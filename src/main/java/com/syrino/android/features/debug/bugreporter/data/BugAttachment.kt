package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/** A file sent with a bug report: its name, MIME type and content. */
class BugAttachment(val fileName: String, val mimeType: String, val content: ByteArray) : Serializable {

    /** Size of the content in bytes. */
    val size: Int get() = content.size

    companion object {
        /** A UTF-8 plain-text file named [fileName] holding [text] (logs, a dump…). */
        @JvmStatic
        fun createTextFile(fileName: String, text: String): BugAttachment =
            BugAttachment(fileName, "text/plain", text.toByteArray(Charsets.UTF_8))
    }
}
