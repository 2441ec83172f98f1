/*
 * Fills the chat toast layout, drawing its rounded surface background in code. onPopulateView sets
 * the sender and preview text on every call. It reloads the avatar only when its URL differs from
 * the one last requested. Each asynchronous bitmap is checked against the latest URL before it is
 * shown.
 */
package com.syrino.android.ui.components

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The toast announcing a new chat message while the member is elsewhere
 * (res/layout/component_chat_toast): the sender's avatar and name over the message preview. A tap
 * goes to the model's click handler (which opens the conversation).
 */
class ChatToastComponent(model: ChatToastModel) : BaseComponent<ChatToastComponent, ChatToastModel>(model) {

    /**
     * The avatar URL last handed to the loader; it lets a repeated populate skip reloading and
     * lets a late bitmap be matched to the request that is still current.
     */
    private var loadedAvatar: String? = null

    /**
     * Binds to rootView afresh on every read, so it keeps no reference of its own and is only
     * usable while the view exists.
     */
    private val binding get() = ComponentChatToastBinding.bind(rootView)

    override fun getLayoutResource(): Int = R.layout.component_chat_toast

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        val context = viewContext
        rootView.background = GradientDrawable().apply {
            // The rounded corners and surface colour are set in code, with the radius taken from
            // the pixel_8dp dimension.
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(context.getColor(R.color.surface))
        }
        binding.chatToastSender.setTextColor(context.getColor(R.color.text_primary))
        binding.chatToastPreview.setTextColor(context.getColor(R.color.text_secondary))
    }

    override fun onPopulateView() {
        binding.chatToastSender.text = model.senderName
        binding.chatToastPreview.text = model.messagePreview
        val url = model.avatarUrl
        if (url == loadedAvatar) return
        loadedAvatar = url
        // Clears the previous sender's picture before loading, so it never shows beside the new
        // name; a blank URL hides the avatar and loads nothing.
        binding.chatToastAvatar.setImageDrawable(null)
        binding.chatToastAvatar.visibility = if (url.isBlank()) View.GONE else View.VISIBLE
        if (url.isBlank()) return
        // The bitmap may arrive after another populate or after the view is gone; the URL
        // comparison and hasView() keep a stale or orphaned bitmap off the screen.
        RemoteAsset.asyncLoadBitmap(this, url, MNConsumer { bitmap: Bitmap ->
            if (loadedAvatar == url && hasView()) binding.chatToastAvatar.setImageBitmap(bitmap)
        }, null)
    }
}
