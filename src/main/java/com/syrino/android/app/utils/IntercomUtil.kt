package com.syrino.android.app.utils

import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import io.intercom.android.sdk.Intercom
import timber.log.Timber

/**
 * Support chat. Its service is a stand-in that never sends anything: registering a member with it
 * fails, so support falls back to the report-problem link.
 */
object IntercomUtil {

    /** True once the current member is registered with support chat. */
    @JvmStatic
    var isIntercomUser: Boolean = false
        private set

    @JvmStatic
    fun getClient(): Intercom = Intercom.client()

    @get:JvmName("clientInstance")
    val client: Intercom
        get() = getClient()

    /**
     * Registers the current member with support chat, then runs [onRegistered], or [onFailed] when
     * that cannot be done (always here: there is no support-chat service). [openAfterwards] asks
     * for the messenger once registered.
     */
    @JvmStatic
    fun registerUser(openAfterwards: Boolean, onRegistered: MNAction, onFailed: MNAction) {
        Timber.w("Support chat is not available; registration (open afterwards: %s) failed", openAfterwards)
        isIntercomUser = false
        onFailed.run()
    }

    /**
     * The title and action of the support button on [screen]: the messenger for a member
     * registered with support chat, else the report-problem page.
     */
    @JvmStatic
    fun getSupportActionAndTitle(screen: Fragment): ActionWithTitle =
        if (isIntercomUser) {
            ActionWithTitle(R.string.chat_with_support, MNAction { client.present() })
        } else {
            // First use tries to register the member (DispatchAction 21), else the report-problem page.
            ActionWithTitle(R.string.report_a_problem, app.actions3.DispatchAction(screen, 21))
        }
}
