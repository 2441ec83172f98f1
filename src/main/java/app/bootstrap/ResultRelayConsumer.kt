package app.bootstrap

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/**
 * Relays or adapts callback results to a consumer; the branch selects the handling.
 */
class ResultRelayConsumer(
    val branch: Int, val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(it: Any?)
    {
        // The branch fixes the input type. A value of another type throws ClassCastException.
        when (branch)
        {
            0 ->
            {
                val citizenError = it as CommandError
                consumer.accept(
                    AppSessionResult.generalFailure(citizenError)
                )
            }
            1 ->
            {
                it as AppSessionResult
                if (it.isSuccess)
                {
                    // Only a successful result finalizes the session. The result is forwarded
                    // either way.
                    AppSession.finalizeNewSession(AppSession.getUserToken())
                }
                MNCallback.safeInvoke(consumer, it)
            }
            2 ->
            {
                consumer.accept(it as MNOptional<*>)
            }
            3 ->
            {
                it as Throwable
                // Any Throwable becomes an empty optional, so the consumer gets a value rather
                // than the error.
                consumer.accept(MNOptional<Any?>(null))
            }
            4 ->
            {
                // An empty optional or a non-image file is dropped and the consumer is not called.
                // Branches 5 and 7 behave the same.
                val value = (it as MNOptional<*>).value as LocalFileInfo?
                if (value != null && value.isImage())
                {
                    MNCallback.safeInvoke(consumer, value)
                }
            }
            5 ->
            {
                val value = (it as MNOptional<*>).value as LocalFileInfo?
                if (value != null && value.isImage())
                {
                    MNCallback.safeInvoke(consumer, value)
                }
            }
            6 ->
            {
                // Unlike branches 4, 5 and 7, this passes on any file type, not only images.
                val value = (it as MNOptional<*>).value as LocalFileInfo?
                if (value != null)
                {
                    consumer?.accept(value)
                }
            }
            7 ->
            {
                val value = (it as MNOptional<*>).value as LocalFileInfo?
                if (value != null && value.isImage())
                {
                    MNCallback.safeInvoke(consumer, value)
                }
            }
            8 ->
            {
                MNCallback.safeInvoke(consumer, it as CommandError)
            }
            9 ->
            {
                Timber.d("Asset URL Upload Success!")
                MNCallback.safeInvoke(consumer, it as AssetData)
            }
            10 ->
            {
                Timber.w("Asset URL Failure: %s", (it as CommandError).message)
                MNCallback.safeInvoke(consumer, it)
            }
            11 ->
            {
                Timber.d("Base64 Image Upload Success!")
                MNCallback.safeInvoke(consumer, it as AssetData)
            }
            12 ->
            {
                Timber.w("Base64 Image Upload Failure: %s", (it as CommandError).message)
                MNCallback.safeInvoke(consumer, it)
            }
            13 ->
            {
                consumer.accept((it as ListData<*>).items)
            }
            14 ->
            {
                // Only speakers are kept, and they are copied into a new mutable list.
                consumer.accept((it as ListData<*>).items.filter { attendee ->
                    (attendee as LiveAttendeeData).isSpeaker()
                }.toMutableList())
            }
            15 ->
            {
                // Each item goes through getOrCreate, so a space that already exists is reused
                // rather than built again.
                consumer.accept((it as ListData<*>).items.map { data ->
                    LiveSpace.getOrCreate(data as LiveSpaceData)
                })
            }
            16 ->
            {
                Timber.w("Failed to refresh the network data: %s", (it as CommandError).message)
                MNCallback.safeInvoke(consumer, it)
            }
            17 ->
            {
                val error = it as CommandError
                // The loading dialog is closed before the error reaches the consumer.
                LoadingDialog.close()
                consumer.accept(error)
            }
            18 ->
            {
                consumer.accept(
                    LiveSpaceImpl(it as LiveSpaceData)
                )
            }
            19 ->
            {
                val space = it as LiveSpace
                // The space is cached before delivery, so the consumer can already look it up.
                Spaces.cache(space)
                consumer.accept(space)
            }
            20 ->
            {
                it as CommandError
                // The dialog is closed and the consumer gets false instead of the error.
                LoadingDialog.close()
                consumer.accept(false)
            }
            21 ->
            {
                Timber.e("Could not refresh user data: %s", (it as CommandError).message)
                // A failed refresh reaches the consumer as false, not as the error.
                MNCallback.safeInvoke(consumer, false)
            }
            22 ->
            {
                Timber.d(
                    "Unable to retrieve customer data, returning empty instead: %s", (it as CommandError).message
                )
                // A failure becomes an empty CustomerData, so the consumer always gets customer
                // data.
                MNCallback.safeInvoke(consumer, CustomerData())
            }
            23 ->
            {
                Timber.d("Could not fetch full bundle: %s", (it as CommandError).message)
                MNCallback.safeInvoke(consumer, it)
            }
            24 ->
            {
                Timber.d("Could not fetch tax data: %s", (it as CommandError).message)
                MNCallback.safeInvoke(consumer, it)
            }
            25 ->
            {
                val error = it as CommandError
                Timber.w(
                    "Failed fetching top feed IDs for the current Network: '${Network.current().name}}'"
                )
                consumer.accept(error)
            }
            26 ->
            {
                consumer.accept(it as PriceModel)
            }
            27 ->
            {
                consumer.accept(it as LegacyButtonModel)
            }
            28 ->
            {
                consumer.accept((it as ListData<*>).items)
            }
            else ->
            {
                Timber.w("Could not obtain hosts list: %s", (it as CommandError).message)
                // A failure becomes an empty list, so the consumer never sees the error.
                consumer.accept(ArrayList<Any>())
            }
        }
    }
}
