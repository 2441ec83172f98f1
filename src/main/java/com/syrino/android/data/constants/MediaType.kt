package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The kind of media attached to a post being written, as an int. A post holds one kind at a
 * time, so adding another kind asks to replace the existing one.
 */
object MediaType {
    const val NONE = 0
    const val IMAGE = 1
    const val VIDEO = 2
    const val GIF = 3
    const val LINK = 4
    const val FILE = 5
    const val POLL = 6

    /** The name of [type] in lower case, for sentences ("an image", "a video"...). */
    @JvmStatic
    fun getExistingMediaTypeText(type: Int): MNString = MNString.fromStringRes(
        when (type) {
            IMAGE -> R.string.media_type_image
            VIDEO -> R.string.media_type_video
            GIF -> R.string.media_type_gif
            LINK -> R.string.media_type_link
            FILE -> R.string.media_type_file
            POLL -> R.string.media_type_poll
            else -> R.string.media_type_media
        }
    )

    /** "Replace the …?": the title of the alert shown when [existingType] is already attached. */
    @JvmStatic
    fun getAlertTitleFromMediaType(existingType: Int): MNString =
        MNString.fromStringRes(R.string.media_replace_alert_title_template, getExistingMediaTypeText(existingType))

    /** "Adding … removes …": the alert's explanation, naming the new kind and [existingText]. */
    @JvmStatic
    fun getAlertSubTitleFromMediaType(newType: Int, existingText: MNString): MNString =
        MNString.fromStringRes(R.string.media_replace_alert_subtitle_template, getExistingMediaTypeText(newType), existingText)
}
