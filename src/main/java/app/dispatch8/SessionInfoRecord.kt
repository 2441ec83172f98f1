package app.dispatch8

import android.os.Bundle
import androidx.media3.common.Bundleable

/**
 * What a controller learns about the session it connected to: its package and interface version.
 */
class SessionInfoRecord(val packageName: String, val interfaceVersion: Int) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_PACKAGE, packageName)
        putInt(KEY_VERSION, interfaceVersion)
    }

    companion object {
        private const val KEY_PACKAGE = "packageName"
        private const val KEY_VERSION = "interfaceVersion"

        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionInfoRecord =
            SessionInfoRecord(bundle.getString(KEY_PACKAGE, ""), bundle.getInt(KEY_VERSION))
    }
}
