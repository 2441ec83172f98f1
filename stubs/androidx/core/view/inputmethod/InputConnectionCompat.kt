// Stand-in for androidx.core.view.inputmethod.InputConnectionCompat (AndroidX Core, Google's
// repository only): the listener for content a keyboard commits.
package androidx.core.view.inputmethod

import android.os.Bundle

object InputConnectionCompat {
    /** The keyboard asks for read permission on the content URI. */
    const val INPUT_CONTENT_GRANT_READ_URI_PERMISSION = 1

    /** Receives content a keyboard commits; returns true when it was taken. */
    fun interface OnCommitContentListener {
        fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean
    }
}
