// Stands in for the Intercom Android SDK's client (io.intercom.android.sdk.Intercom): support chat.
// A plain stand-in: there is no messenger and nothing is sent; nobody has unread conversations.
package io.intercom.android.sdk

import timber.log.Timber

class Intercom private constructor() {

    /** Would open the support messenger; here it only logs. */
    fun present() {
        Timber.d("Support chat is not available")
    }

    fun getUnreadConversationCount(): Int = 0

    companion object {
        private val instance = Intercom()

        @JvmStatic
        fun client(): Intercom = instance
    }
}
