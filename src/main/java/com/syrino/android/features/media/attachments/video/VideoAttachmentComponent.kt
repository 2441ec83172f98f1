/*
 * Shows a video attachment card: the asset's file name as title, a remove control visible only
 * when the model has a remove action, and playback of the model's source in the video dialog when
 * the card is tapped.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A video attached to a draft or a post: its file name, a tap plays it, the remove control runs
 * the model's remove action.
 */
class VideoAttachmentComponent(model: VideoAttachmentModel) :
    BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_video_attachment

    override fun onInitializeLayout(view: View) {
        // The remove action goes through MNCallback.safeInvoke; onRenderLayout hides this control
        // when the model has none.
        view.findViewById<View>(R.id.video_attachment_remove)?.setOnClickListener { MNCallback.safeInvoke(model.onRemoveAttachment) }
        // A card whose model has no source ignores taps.
        view.setOnClickListener { model.source?.let { VideoManager.launch(MBApplication.mainActivity, it) } }
    }

    override fun onRenderLayout() {
        rootView.findViewById<View>(R.id.video_attachment_remove)?.visibility =
            if (model.onRemoveAttachment != null) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        // With no asset chosen yet the title is empty.
        rootView.findViewById<TextView>(R.id.video_attachment_title)?.text = model.videoAsset?.filename.orEmpty()
    }
}
