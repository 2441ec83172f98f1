package almemex

import android.content.Context
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManager

/** Holds the device's ad selection manager (null where the device has none). */
class AlmeMexOwner(@JvmField val almeMexManager: AdSelectionManager?) {
    constructor(context: Context) : this(AdSelectionManager.obtain(context))
}
