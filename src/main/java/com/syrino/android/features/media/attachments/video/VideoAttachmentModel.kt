package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a video attachment: the uploaded [videoAsset] (null while none is chosen), the
 * [source] it plays from, and [onRemoveAttachment] when it can be removed.
 */
class VideoAttachmentModel @JvmOverloads constructor(
    var videoAsset: AssetData? = null,
    var source: VideoSource? = null,
    var onRemoveAttachment: MNAction? = null,
) : BaseComponentModel<VideoAttachmentModel>() {
    val hasVideo: Boolean get() = videoAsset?.isValid() == true || source != null
}
