package app.dispatch8

import androidx.media3.session.z_2

/**
 * Told about a session controller while it is still in use.
 */
fun interface SessionListener {
    fun accept(controller: z_2)
}
