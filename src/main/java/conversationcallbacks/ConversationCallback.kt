package conversationcallbacks

/**
 * The conversation change callback under the package name the chat list's merged callbacks import
 * it from: kind 7 leaves the conversation screen once its chat is archived, other kinds tell the
 * chat list the chat changed.
 */
typealias ConversationCallback = com.syrino.android.features.chat.fragments.ConversationCallback
