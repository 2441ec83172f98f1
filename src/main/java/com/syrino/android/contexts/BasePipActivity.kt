package com.syrino.android.contexts

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.util.Rational
import androidx.appcompat.app.AppCompatActivity
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The base of screens that can shrink to a picture-in-picture window (a live broadcast, a video):
 * [enterPipMode] shrinks it, [isInPipMode] tells its state, and [pipModeListener] hears each change
 * (true on entering, false on leaving).
 */
abstract class BasePipActivity : AppCompatActivity(), SubscriptionHandler {
    /** True while the screen shows as a picture-in-picture window. */
    var isInPipMode: Boolean = false
        private set

    /** Told whenever the screen enters (true) or leaves (false) picture-in-picture. */
    var pipModeListener: MNConsumer<Boolean>? = null

    /** The width:height of the small window. */
    open fun getPipAspectRatio(): Rational = Rational(16, 9)

    /** Shrinks the screen to a picture-in-picture window; false when the device refused. */
    fun enterPipMode(): Boolean = try {
        enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(getPipAspectRatio()).build())
    } catch (e: RuntimeException) {
        Timber.w(e, "Picture-in-picture is not available")
        false
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        isInPipMode = isInPictureInPictureMode
        pipModeListener?.accept(isInPictureInPictureMode)
    }
}
