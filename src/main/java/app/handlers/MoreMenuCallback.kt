package app.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import timber.log.Timber
import java.io.Serializable

/** The more menu of a course post closed (kind 0): what was chosen is logged; the post stays open. */
class MoreMenuCallback(val kind: Int) : MNConsumer<MoreMenuResult>, Serializable {
    override fun acceptThrows(value: MoreMenuResult) {
        Timber.d("Course post more menu closed: %s", value)
    }
}
