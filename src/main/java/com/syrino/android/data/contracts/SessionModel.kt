package com.syrino.android.data.contracts

/** A model whose state lives as long as the signed-in session; the session tells it when that changes. */
interface SessionModel {
    /** A session began (signed in or restored). */
    fun onSessionInitialize()

    /** The session ended normally (sign out). */
    fun onSessionShutdown()

    /** The session was ended by the server or by a failure. */
    fun onSessionTerminate()
}
