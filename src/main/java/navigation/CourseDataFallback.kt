package navigation

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Runs when a course space's extra course data could not be fetched while [builder] prepared its
 * About screen, by [kind]: 1 the About screen is not opened and the error is shown; any other
 * kind only logs it.
 */
class CourseDataFallback(
    @JvmField val builder: SpaceAboutNavigationBuilder,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        Timber.w("Could not fetch course data for space %s: %s", builder.space?.id, value.message)
        if (kind == 1) ToastUtil.showError(value)
    }
}
