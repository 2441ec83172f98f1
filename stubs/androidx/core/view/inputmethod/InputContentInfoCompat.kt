// Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat (AndroidX Core, Google's
// repository only): content a keyboard commits (an image, a GIF), over the platform's
// InputContentInfo.
package androidx.core.view.inputmethod

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content committed by the keyboard: its URI, its description and an optional link. */
class InputContentInfoCompat private constructor(private val info: InputContentInfo) {

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) :
        this(InputContentInfo(contentUri, description, linkUri))

    val contentUri: Uri get() = info.contentUri
    val description: ClipDescription get() = info.description
    val linkUri: Uri? get() = info.linkUri

    /** Asks for temporary read access to [contentUri]. */
    fun requestPermission() = info.requestPermission()

    fun releasePermission() = info.releasePermission()

    /** The platform object (an InputContentInfo). */
    fun unwrap(): Any = info

    companion object {
        @JvmStatic
        fun wrap(inputContentInfo: Any?): InputContentInfoCompat? =
            (inputContentInfo as? InputContentInfo)?.let { InputContentInfoCompat(it) }
    }
}
