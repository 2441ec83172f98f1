package app.composer.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import timber.log.Timber
import java.io.Serializable

/**
 * A video picked in the composer was uploaded and attached to its draft: the [attachment] row
 * shows the uploaded asset and the [composer] redraws (its post button follows the new content).
 */
class AttachCallback(
    @JvmField val attachment: VideoAttachmentComponent,
    @JvmField val composer: ComposerComponent,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        if (value is AssetData) attachment.model.videoAsset = value
        Timber.d("Video attached: %s", (value as? AssetData)?.filename)
        attachment.renderAndPopulate()
        composer.renderAndPopulate()
    }
}
