/*
 * Supplies one small factory per kind for several unrelated library hooks: restoring Bundleable
 * objects from a Bundle, easing curves for constraint layout, and fixed answers for tab setup and
 * debug previews. Only fromBundle and getInterpolation read kind, and each names its own set of
 * kind values while sending all others to a default. The binding listener factory b ignores kind.
 */
package app.dispatch8

import android.os.Bundle
import android.view.SurfaceView

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Bundleable
import androidx.media3.common.ColorInfo
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.session.SessionCommands
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.lang.ref.ReferenceQueue

class MultiFactory(val kind: Int) : Bundleable.Creator<Bundleable>, TabLayoutMediator.TabConfigurationStrategy, Interpolator, androidx.databinding.c_2, DebugViewProvider {
    /**
     * Each call builds a new StateFlowListener from the binding, id and queue and returns only its
     * listener object.
     */
    override fun b(viewDataBinding: ViewDataBinding, i: Int, referenceQueue: ReferenceQueue<ViewDataBinding>): androidx.databinding.w_2 {
        return ViewDataBindingKtx.StateFlowListener(viewDataBinding, i, referenceQueue).listener
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Kinds 0 to 7 and 17 to 28, except 21, have explicit types. Any other value, including 8
        // to 16, 21 and negatives, yields a MediaItem.LiveConfiguration.
        when (kind) {
            0 -> return SessionCommands.fromBundle(bundle)
            1 -> return UserFieldChangeLambda.fromBundle(bundle)
            2 -> return SessionResult.fromBundle(bundle)
            3 -> return SessionToken.fromBundle(bundle)
            4 -> return SessionStateRecord.fromBundle(bundle)
            5 -> return SessionInfoRecord.fromBundle(bundle)
            6 -> return Cue.fromBundle(bundle)
            7 -> return CueGroup.fromBundle(bundle)
            17 -> return AdPlaybackState.fromBundle(bundle)
            18 -> return AdPlaybackState.AdGroup.fromBundle(bundle)
            19 -> return AudioAttributes.fromBundle(bundle)
            20 -> return ColorInfo.fromBundle(bundle)
            22 -> return DeviceInfo.fromBundle(bundle)
            23 -> return Format.fromBundle(bundle)
            24 -> return HeartRating.fromBundle(bundle)
            25 -> return MediaItem.fromBundle(bundle)
            26 -> return MediaItem.AdsConfiguration.fromBundle(bundle)
            27 -> return MediaItem.ClippingConfiguration.fromBundle(bundle)
            28 -> return MediaItem.DrmConfiguration.fromBundle(bundle)
            else -> return MediaItem.LiveConfiguration.fromBundle(bundle)
        }
    }

    /**
     * Returns null for every width and height, so no preview surface is offered.
     */
    override fun getDebugPreviewSurfaceView(i: Int, i2: Int): SurfaceView? {
        return null
    }

    override fun getInterpolation(f: Float): Float {
        val easingName: String
        // Kinds 9 to 14 pick a named curve; every other kind uses the spline through the ten
        // listed points.
        when (kind) {
            9 -> easingName = "standard"
            10 -> easingName = "accelerate"
            11 -> easingName = "decelerate"
            12 -> easingName = "linear"
            13 -> easingName = "anticipate"
            14 -> easingName = "overshoot"
            else -> easingName = "spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)"
        }
        // f is widened to Double for the lookup, and the result is narrowed back to Float; with
        // kind 12, for example, 0.25 maps to 0.25.
        return Easing.getInterpolator(easingName)[f.toDouble()].toFloat()
    }

    /**
     * Leaves each tab as created; no text or icon is set for any position.
     */
    public override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
    }
}
