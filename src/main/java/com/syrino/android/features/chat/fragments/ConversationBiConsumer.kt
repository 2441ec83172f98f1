/*
 * Routes two composer bar callbacks for a conversation screen by a fixed index. Index 0 opens the
 * system content picker to add an attachment, and any other index forwards the typing state to the
 * fragment's conversation. The object carries only its fragment and index, so one Serializable
 * class can stand in for both callbacks. acceptThrows casts its two arguments to the types the
 * chosen branch expects, and a mismatched pair throws ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import timber.log.Timber

class ConversationBiConsumer(
    val fragment: FullComponentFragment,
    val index: Int
) : MNBiConsumer<Any?, Any?>,
    Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(
        item: Any?,
        extra: Any?
    ) {
        when (index) {
            0 ->
                onComposerBarShouldAddAttachment(
                    item as ComposerBarModel,
                    extra as MNConsumer<Any?>
                )
            else -> {
                onComposerBarTypingChanged(
                    item as ComposerBarModel,
                    extra as Boolean
                )
            }
        }
    }

    private fun onComposerBarShouldAddAttachment(
        model: ComposerBarModel,
        onSuccess: MNConsumer<Any?>
    ) {
        BaseConversationDetailFragment.Companion.apply {
            Timber.d("File Attachment Button Clicked...")

            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")

            val resultCode: Int = IdFactory.generateActivityResultRequestCode()
            FullScreenContainerDialog.getInstance()
            // The result handler is set on the fragment before the activity starts. It uses the
            // same request code as startActivityForResult, so the two agree on which result
            // belongs to this pick, and onSuccess travels with the handler.
            fragment.activityResultHandler = (
                WellaToContent(
                    resultCode,
                    onSuccess,
                    0
                )
            )
            fragment.startActivityForResult(intent, resultCode)
        }
    }

    private fun onComposerBarTypingChanged(
        model: ComposerBarModel,
        isTyping: Boolean
    ) {
        BaseConversationDetailFragment.Companion.apply {
            (fragment as ConversationDetailFragmentInterface).conversation.signalTyping(isTyping)
        }
    }
}
