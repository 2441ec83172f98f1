/*
 * Handles the outcome of several space, profile, event and notification requests, choosing its
 * handling by source. Most sources receive a CommandError and only log it with the entity id.
 * Sources 4 and 5 also show an error dialog, and source 6 is the one path that receives data and
 * updates the indicators repository. Both fields are primitives, so the callback stays
 * serializable.
 */
package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class NotificationErrorCallback(
    private val entityId: Long,
    private val source: Int
) : MNConsumer<Any>, Serializable {
    /**
     * The argument's type depends on source: a ListData of event instances for 6 and a
     * CommandError for every other value, and a mismatch throws ClassCastException here.
     */
    override fun acceptThrows(it: Any) {
        val entityId = this.entityId
        when (this.source) {
            0 -> {
                it as CommandError
                Timber.e("Could not update notification setting for space: $entityId")
            }
            // This branch handles its input the same way as source 0.
            1 -> {
                it as CommandError
                Timber.e("Could not update notification setting for space: $entityId")
            }
            2 -> {
                it as CommandError
                with(IndicatorsRepository) {
                    Timber.w("""Failed fetching Space $entityId for fetchTopFeedItems()!""")
                }
            }
            3 -> {
                it as CommandError
                Timber.e(it, "Failed to leave Green Room: $entityId")
            }
            4 -> {
                it as CommandError
                with(LegacyProfileFragment) {
                    Timber.e("Failed to refresh current user $entityId: ${it.message}")
                    // The error is shown in a dialog paired with NavigationAction(14), and source
                    // 5 does the same with 16.
                    DialogUtil.showError(it, NavigationAction(14))
                }
            }
            5 -> {
                it as CommandError
                with(LegacyProfileFragment) {
                    Timber.e("Failed to fetch the member $entityId: ${it.message}")
                    DialogUtil.showError(it, NavigationAction(16))
                }
            }
            6 -> {
                it as ListData<EventInstanceData>
                // The first item is taken, or else the supplied empty instance, and the elvis
                // return leaves without touching the repository if the result is null.
                val data = it.items.firstOrElse(EventInstanceData()) ?: return
                val instance = Event(data.event)
                // The event from the instance is wrapped in an Event and stored as the upcoming
                // event for entityId.
                IndicatorsRepository.updateUpcomingEvent(entityId, instance)
            }
            7 -> {
                it as CommandError
                Timber.w("""Failed to fetch upcoming Event for Space $entityId""")
            }
            else -> {
                // This branch covers every source above 7 and any negative value.
                val throwable = it as CommandError
                with(NotificationManager) {
                    Timber.w("Failed to mark notification $entityId as read: ${throwable.message}")
                }
            }
        }
    }
}
