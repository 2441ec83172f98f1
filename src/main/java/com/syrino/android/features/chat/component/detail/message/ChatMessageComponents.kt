package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.extensions.ifDarkLight
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The shared body of the message rows: a text line in the row's layout, on the right for the
 * current member's messages and on the left for others'.
 */
abstract class ChatMessageComponent<C : ChatMessageComponent<C>>(model: ChatMessageModel) :
    BaseComponent<C, ChatMessageModel>(model) {

    protected lateinit var messageView: TextView

    /** The line above the message: who sent it and when (layouts that have a message_meta view). */
    private var metaView: TextView? = null

    protected abstract fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View

    /** The text the row shows for the message. */
    protected open fun textOf(message: ChatMessage): String = message.text

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflateRoot(inflater, parent) as ViewGroup
        // Rows whose layout has a message_text view (text, emoji) show the message there.
        messageView = root.findViewById(com.syrino.android.R.id.message_text) ?: TextView(inflater.context).also {
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        metaView = root.findViewById(com.syrino.android.R.id.message_meta)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    /** The views set to the row's side (the member's own messages on the right). */
    protected open fun alignedViews(): List<View> = listOfNotNull(messageView, metaView)

    // The rows lie on the conversation's dark (grey_1) background in the classic palette.
    override fun onRenderLayout() {
        val color = viewContext.getColor(com.syrino.android.R.color.white ifDarkLight com.syrino.android.R.color.text_primary)
        messageView.setTextColor(color)
        metaView?.setTextColor(color)
    }

    override fun onPopulateView() {
        messageView.text = textOf(model.message)
        metaView?.text = model.meta
        alignedViews().forEach { view ->
            when (val params = view.layoutParams) {
                is FrameLayout.LayoutParams -> params.gravity = if (model.isMine) Gravity.END else Gravity.START
                is LinearLayout.LayoutParams -> params.gravity = if (model.isMine) Gravity.END else Gravity.START
            }
            view.layoutParams = view.layoutParams
        }
    }
}

/** A plain text message. */
class ChatTextComponent(model: ChatMessageModel = ChatMessageModel()) : ChatMessageComponent<ChatTextComponent>(model) {
    lateinit var binding: ComponentChatTextBinding

    override fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComponentChatTextBinding.inflate(inflater, parent, false).also { binding = it }.root
}

/** A message of emoji only (drawn larger). */
class ChatEmojiComponent(model: ChatMessageModel = ChatMessageModel()) : ChatMessageComponent<ChatEmojiComponent>(model) {
    lateinit var binding: ComponentChatTextBinding

    override fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComponentChatTextBinding.inflate(inflater, parent, false).also { binding = it }.root

    override fun onPopulateView() {
        super.onPopulateView()
        messageView.textSize = EMOJI_TEXT_SIZE
    }

    private companion object {
        const val EMOJI_TEXT_SIZE = 32f
    }
}

/** A message holding a link; a tap on the row hands the link to the model's handler. */
class ChatLinkComponent(model: ChatMessageModel = ChatMessageModel()) : ChatMessageComponent<ChatLinkComponent>(model) {
    lateinit var binding: ComponentChatLinkBinding

    override fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComponentChatLinkBinding.inflate(inflater, parent, false).also { binding = it }.root

    override fun onInitializeLayout(view: View) {
        messageView.setOnClickListener { model.signalLinkClicked(model.message.link) }
    }
}

/** A message with a file: shows the file's name (or the address in its text) and the text. */
class ChatFileComponent(model: ChatMessageModel = ChatMessageModel()) : ChatMessageComponent<ChatFileComponent>(model) {
    lateinit var binding: ComponentChatFileBinding

    override fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComponentChatFileBinding.inflate(inflater, parent, false).also { binding = it }.root

    override fun textOf(message: ChatMessage): String =
        listOf(message.fileName.ifBlank { message.link }, message.text).filter { it.isNotBlank() }.distinct().joinToString("\n")
}

/** A message with a picture (an image or a GIF): shows the picture and the text; a tap on the picture opens it large. */
class ChatThumbnailComponent(model: ChatMessageModel = ChatMessageModel()) : ChatMessageComponent<ChatThumbnailComponent>(model) {
    lateinit var binding: ComponentChatThumbnailBinding

    override fun inflateRoot(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComponentChatThumbnailBinding.inflate(inflater, parent, false).also { binding = it }.root

    private val imageView: android.widget.ImageView get() = binding.root.findViewById(com.syrino.android.R.id.message_image)

    override fun onInitializeLayout(view: View) {
        imageView.setOnClickListener { app.binding.CallbackDispatcher(this, 2).accept(null) }
    }

    override fun onPopulateView() {
        super.onPopulateView()
        imageView.load(model.message.thumbnailUrl, com.syrino.android.R.color.semantic_placeholder)
    }

    override fun alignedViews(): List<View> = super.alignedViews() + imageView
}
