/*
 * Packs many small callbacks into one Serializable class. The kind fixed at construction selects a
 * branch that casts the incoming item and may update shared state: user flags, the space cache,
 * the location tracker, the saved token, dialogs or the log. It then forwards a derived value to
 * the wrapped consumer. Success branches unwrap ListData or map its items to FeedCard or
 * MemberMention. Error branches take a CommandError and forward it directly, through
 * MNCallback.safeInvoke, or after logging or showing a dialog. Every branch casts before calling
 * the consumer, so a mismatched item throws before anything is forwarded.
 */
package callbacks

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

// Converts or reports the incoming result according to kind and hands it to the consumer.
class ResultDispatchConsumer(val kind : Int,
                             val consumer: MNConsumer<Any?>) : MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(item: Any?) {
        when (kind) {
           // Only the message text is forwarded, not the whole maintenance data object.
           0 -> {
               consumer.accept(
                   (item as MaintenanceMessageData).message)
           }
            1 -> {
                // The cast checks the error, but the error itself is discarded and the consumer
                // gets String.empty() instead.
                item as CommandError
                consumer.accept(String.empty())
            }
            // Kinds 2 and 3 both forward the items list unchanged.
            2 -> {
                consumer.accept(
                    (item as ListData<*>).items)
            }
            3 -> {
                consumer.accept(
                        (item as ListData<*>).items
                )
            }
            4 -> {
                item as SearchResultData
                // For a solmeBex result, the current user's host, moderator and member flags for
                // its id are copied from the result before it is cached. This keeps the stored
                // flags in line with what the search returned.
                if (item.isSolmeBex())
                {
                    val solmeBex = item.solmeBex
                    User.current().toggleSolmeBexHost(solmeBex.id, solmeBex.isHost)
                    User.current().toggleSolmeBexModerator(solmeBex.id, solmeBex.isModerator)
                    User.current().toggleSolmeBexMember(solmeBex.id, solmeBex.isMember)
                }
                val result = item.toSpace()
                // The consumer gets the value returned by Spaces.cache rather than the freshly
                // built result.
                val space = Spaces.cache(result)
                consumer.accept(space)
            }
            5 -> {
                // Kinds 5 and 6 map every feed item to a FeedCard while keeping order and length,
                // so 3 items give 3 cards.
                consumer.accept((item as ListData<*>).items.map { feedData ->
                    FeedCard.createFromFeedData(feedData)
                })
            }
            6 -> {
                consumer.accept((item as ListData<*>).items.map { feedData ->
                    FeedCard.createFromFeedData(feedData)
                })
            }
            7 -> {
                consumer.accept((item as ListData<*>).items.map { searchResult ->
                    FeedCard.createFromSearchResultData(searchResult)
                })
            }
            8 -> {
                consumer.accept((item as ListData<*>).items.map { postData ->
                    FeedCard.createFromPostData(postData)
                })
            }
            9 -> {
                // Each item is cast again to SearchResultData and only its user is kept, giving
                // one MemberMention per result.
                consumer.accept((item as ListData<*>).items.map { searchResult ->
                    MemberMention((searchResult as SearchResultData).user)
                })
            }
           10 -> {
               // Kinds 10 and 12 show the error dialog first and then still forward the same
               // error.
               item as CommandError
               DialogUtil.showError(item)
               consumer.accept(item)
           }
            11 -> {
                MNCallback.safeInvoke(
                    consumer,
                    item as CommandError
                )
            }
            12 -> {
                item as CommandError
                DialogUtil.showError(item)
                consumer.accept(item)
            }
            13 -> {
                consumer.accept(
                    item as CommandError
                )
            }
            14 -> {
                // A null item throws NullPointerException here, since the cast is to a non-null
                // Boolean.
                val isAllowed : Boolean = item as Boolean
                if (isAllowed) {
                    // When permission is granted, location is switched on only if it is off. The
                    // last fused location is then read only when the main activity has a Google
                    // API client; without one, lastLocation keeps its previous value.
                    if (!LocationTracker.isLocationEnabled()) {
                        LocationTracker.enableLocation(true)
                    }
                    val googleApiClient: GoogleApiClient? =
                        MBApplication.getMainActivity().googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation =
                            LocationServices.FusedLocationApi.getLastLocation(
                                googleApiClient
                            )
                    }
                } else {
                    LocationTracker
                }
                if (consumer != null) {
                    // The consumer receives the flag whether or not permission was granted.
                    consumer.accept(isAllowed)
                }
            }
            15 -> {
                // A null exception is accepted here. The saved token is then cleared, and the
                // consumer gets a generic client error rather than the exception itself.
                val exception : Exception? = item as Exception?
                Timber.e(
                    exception
                )
                RegistrationIntentService.saveToken(
                    String.empty()
                )
                val errorPayload = CommandError.genericError(
                    ErrorCode.GENERIC_CLIENT_ERROR
                )
                consumer.accept(errorPayload)

            }
           16 -> {
               item as CommandError
               // The loading dialog closes before the error reaches the consumer.
               LoadingDialog.close()
               consumer.accept(
                   item
               )
           }
            17 -> {
                // Kinds 17 to 19, 24 to 28 and every unlisted kind log the error message, at a
                // level that differs per case, then hand the error to MNCallback.safeInvoke.
                item as CommandError
                Timber.e(
                    "Could not commit async changes: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            18 -> {
                item as CommandError
                Timber.e(
                    "Failed to save user data: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            19 -> {
                item as CommandError
                Timber.w(
                    "Failed to refresh the user data: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            20 -> {
                consumer.accept(
                    item as CommandError
                )
            }
            21 -> {
                consumer.accept(
                    item as CommandError
                )
            }
            22 -> {
                item as ListData<*>

                // An empty list sends String.empty() and opens no dialog. Otherwise the items are
                // copied into a new ArrayList, and the consumer receives whatever
                // showAppropriateDialog returns.
                if (item.isEmpty()) {
                    consumer.accept(
                        String.empty()
                    )
                } else {
                    consumer.accept(
                        MembersNotMentionedPopup.showAppropriateDialog(ArrayList(item.items))
                    )
                }
            }
            23 -> {
                consumer.accept(
                    item as CommandError
                )
            }
            24 -> {
                item as CommandError
                Timber.e(
                    "Root comments fetch failure: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            25 -> {
                item as CommandError
                Timber.e(
                    "Children comments fetch failure: ${item.message}"
                )
                MNCallback.safeInvoke(
                    consumer,
                    item
                )
            }
            26 -> {
                item as CommandError
                Timber.e(
                    "Delete comment failed: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            27 -> {
                item as CommandError
                Timber.e(
                    "Targeted comment thread fetch failure: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
            28 -> {
                item as CommandError

                Timber.d(
                    "Request to validate member IDs for mention failed: ${item.message}"
                )

                MNCallback.safeInvoke(
                    consumer,
                    item
                )
            }
            else -> {
                // Kinds 29 and above, and negative kinds, land here, so their item must be a
                // CommandError.
                item as CommandError
                Timber.e(
                    "Failed to fetch child thread: ${item.message}"
                )
                MNCallback.safeInvoke(consumer, item)
            }
        }
    }
}
