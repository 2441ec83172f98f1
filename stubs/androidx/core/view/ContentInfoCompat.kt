// Stand-in for androidx.core.view.ContentInfoCompat (AndroidX Core, Google's repository only):
// content handed to a view (pasted, dropped or committed by the keyboard), over the platform's
// ContentInfo.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Content offered to a view: the clip, where it came from, an optional link and extras. */
class ContentInfoCompat private constructor(private val info: ContentInfo) {
    val clip: ClipData get() = info.clip
    val source: Int get() = info.source
    val flags: Int get() = info.flags
    val linkUri: Uri? get() = info.linkUri
    val extras: Bundle? get() = info.extras

    fun toContentInfo(): ContentInfo = info

    class Builder(clip: ClipData, source: Int) {
        private val builder = ContentInfo.Builder(clip, source)

        fun setFlags(flags: Int) = apply { builder.setFlags(flags) }
        fun setLinkUri(linkUri: Uri?) = apply { builder.setLinkUri(linkUri) }
        fun setExtras(extras: Bundle?) = apply { builder.setExtras(extras) }
        fun build(): ContentInfoCompat = ContentInfoCompat(builder.build())
    }

    companion object {
        const val SOURCE_APP = ContentInfo.SOURCE_APP
        const val SOURCE_CLIPBOARD = ContentInfo.SOURCE_CLIPBOARD
        const val SOURCE_INPUT_METHOD = ContentInfo.SOURCE_INPUT_METHOD

        @JvmStatic
        fun toContentInfoCompat(info: ContentInfo): ContentInfoCompat = ContentInfoCompat(info)
    }
}
