package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * A video to play: the space it belongs to and its asset on the server, and where known its
 * [url], its [type] ("video" for an uploaded asset, or the host it is embedded from) and the
 * position in seconds to start at ([cueTo]).
 */
data class VideoSource @JvmOverloads constructor(
    val spaceId: Long,
    val videoAssetId: Long,
    val url: String = "",
    val type: String = TYPE_VIDEO,
    val cueTo: Long = 0L,
) : Serializable {

    /** Whether the built-in player can show this source: a stored asset or a direct file URL. */
    fun isTypeSupported(): Boolean = type in SUPPORTED_TYPES && (videoAssetId > 0L || url.isNotBlank())

    /** The start position in milliseconds (the cue is given in seconds; never negative). */
    /** Opens this video in the video dialog (nothing when one is already showing). */
    fun play() {
        com.syrino.android.features.media.video.screens.VideoDialog.openVideo(this, ArrayList())
    }

    fun getAdjustedCueTo(): Long = cueTo.coerceAtLeast(0L) * 1000L

    companion object {
        const val TYPE_VIDEO = "video"
        const val TYPE_FILE = "file"
        const val TYPE_YOUTUBE = "youtube"
        const val TYPE_VIMEO = "vimeo"
        private val SUPPORTED_TYPES = setOf(TYPE_VIDEO, TYPE_FILE)

        /** The type of [url]: an embed host it names, else a plain file. */
        @JvmStatic
        fun typeOfUrl(url: String?): String = when {
            url.isNullOrBlank() -> TYPE_VIDEO
            url.contains("youtube.com") || url.contains("youtu.be") -> TYPE_YOUTUBE
            url.contains("vimeo.com") -> TYPE_VIMEO
            else -> TYPE_FILE
        }

        /**
         * The video a course card links to: [data]'s `url`, `cue_to`/`cueTo` and `video_asset_id`
         * (read by name from the web page's message), in the course's space.
         */
        @JvmStatic
        fun createFromCard(course: Any?, postCard: Any?, data: Any?): VideoSource {
            val url = read(data, "url")?.toString().orEmpty()
            val spaceId = (read(course, "id") as? Number)?.toLong() ?: 0L
            val assetId = (read(data, "videoAssetId") as? Number)?.toLong() ?: 0L
            val cue = (read(data, "cueTo") as? Number)?.toLong() ?: 0L
            return VideoSource(spaceId, assetId, url, if (assetId > 0L) TYPE_VIDEO else typeOfUrl(url), cue)
        }

        /** The video of a header (a plan's or a space's), by its url. */
        @JvmStatic
        fun createFromHeader(header: Any?): VideoSource {
            val url = read(header, "url")?.toString().orEmpty()
            return VideoSource(0L, 0L, url, typeOfUrl(url))
        }

        /** Reports that [source] could not be loaded: [onError] receives [error]. */
        @JvmStatic
        fun onLoadError(source: VideoSource, onError: MNConsumer<Any?>?, error: CommandError) {
            timber.log.Timber.w("Video %d of space %d failed to load: %s", source.videoAssetId, source.spaceId, error.message)
            MNCallback.safeInvoke(onError, error)
        }

        /** A property of [target] by its Kotlin/Java getter or field name; null when it has none. */
        private fun read(target: Any?, name: String): Any? {
            target ?: return null
            val getter = "get" + name.replaceFirstChar { it.uppercase() }
            target.javaClass.methods.firstOrNull { it.name == getter && it.parameterCount == 0 }?.let { return it.invoke(target) }
            var type: Class<*>? = target.javaClass
            while (type != null) {
                type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(target) }
                type = type.superclass
            }
            return null
        }
    }
}
