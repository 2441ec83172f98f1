package app.dispatch8

import androidx.media3.session.z_2

/**
 * A task run against a media controller once it is connected.
 */
fun interface ProfileDataHandler {
    fun b(controller: z_2)
}
