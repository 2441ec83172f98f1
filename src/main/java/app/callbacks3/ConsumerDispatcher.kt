/*
 * Adapts the results of many asynchronous calls to one downstream consumer, with caseId choosing
 * how the incoming value is cast, logged or reshaped before it is passed on. Each branch casts o
 * to the type that case expects, so a value of another type throws before consumer is reached.
 * Error cases either forward the CommandError, wrap it as a deep link result, or replace it with
 * an empty list, and several of them log the message first. Gutter-model and error cases often go
 * through MNCallback.safeInvoke instead of calling consumer directly, and the gif cases hand both
 * consumer and value to Gifs.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/**
 * Serializable consumer that handles a result in the way selected by [caseId]
 * and passes the outcome on to [consumer].
 */
class ConsumerDispatcher(
    @JvmField val caseId: Int,
    @JvmField val consumer: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {

    /**
     * A null o fails in every branch, because each branch casts to a non-nullable type, and the
     * exception propagates out of acceptThrows.
     */
    override fun acceptThrows(o: Any?) {
        when (caseId) {
            0 -> {
                val error = o as CommandError;
                Timber.w("Could not obtain bundle list: ${error.message}");
                // The failure is replaced by an empty list, so the consumer receives a list rather
                // than the error.
                consumer.accept(ArrayList<Any?>()) }
            1 -> {
                // Only the items are forwarded, not the ListData wrapper that cases 3, 25 and 28
                // pass on.
                val memberList = o as ListData<*>; consumer.accept(memberList.items) }
            2 -> {
                // Uses the same empty-list fallback as case 0, but the message is logged through a
                // format argument.
                val error = o as CommandError; Timber.w("Could not obtain bundle members list: %s", error.message); consumer.accept(ArrayList<Any?>()) }
            3 -> {
                consumer.accept(o as ListData<*>) }
            4 -> {
                consumer.accept(o as CommandError) }
            5 -> {
                // Logs at error level and, unlike cases 0 and 2, forwards the error itself.
                val error = o as CommandError; Timber.e("Failed to fetch the space: %s", error.message); consumer.accept(error) }
            6 -> {
                // Cases 6 to 18 only narrow o to a gutter model type before forwarding. The id
                // therefore fixes which model type is accepted, and several ids share the same
                // type.
                MNCallback.safeInvoke(consumer, o as BadgeGutterModel) }
            7 -> {
                MNCallback.safeInvoke(consumer, o as AvatarGutterModel) }
            8 -> {
                MNCallback.safeInvoke(consumer, o as PersonGutterModel) }
            9 -> {
                MNCallback.safeInvoke(consumer, o as IconGutterModel) }
            10 -> {
                MNCallback.safeInvoke(consumer, o as ButtonGutterModel) }
            11 -> {
                MNCallback.safeInvoke(consumer, o as IconGutterModel) }
            12 -> {
                MNCallback.safeInvoke(consumer, o as ButtonGutterModel) }
            13 -> {
                MNCallback.safeInvoke(consumer, o as IconGutterModel) }
            14 -> {
                MNCallback.safeInvoke(consumer, o as IconGutterModel) }
            15 -> {
                MNCallback.safeInvoke(consumer, o as IconGutterModel) }
            16 -> {
                MNCallback.safeInvoke(consumer, o as TextGutterModel) }
            17 -> {
                MNCallback.safeInvoke(consumer, o as TextGutterModel) }
            18 -> {
                MNCallback.safeInvoke(consumer, o as TextGutterModel) }
            19 -> {
                // Gif success here and failure in case 20 go to Gifs together with the consumer,
                // rather than being forwarded directly.
                Gifs.onGifLoaded(consumer, o as TenorGifData) }
            20 -> {
                Gifs.onGifLoadFailed(consumer, o as CommandError) }
            21 -> {
                // Resets the deep link state to READY before notifying, so that state is already
                // READY when the consumer runs. The error reaches the consumer wrapped as an
                // endpoint error result.
                val error = o as CommandError; Timber.e("Deep Link Endpoint Failed: ${error.message}"); DeepLinkManager.setDeepLinkState(DeepLinkState.READY); MNCallback.safeInvoke(consumer, DeepLinkResult.endpointError(error)) }
            22 -> {
                // Closes the loading dialog before forwarding, so the consumer runs after it is
                // gone; case 23 does the same.
                val error = o as CommandError; LoadingDialog.close(); MNCallback.safeInvoke(consumer, error) }
            23 -> {
                val error = o as CommandError; LoadingDialog.close(); MNCallback.safeInvoke(consumer, error) }
            24 -> {
                // Forwards only the text of the AI chat response, and case 26 does the same.
                consumer.accept((o as AiChatTextData).text) }
            25 -> {
                consumer.accept(o as ListData<*>) }
            26 -> {
                consumer.accept((o as AiChatTextData).text) }
            27 -> {
                // An empty result yields a blank conversation instead of nothing
                val result = o as ListData<*>; consumer.accept(if (result.items.isEmpty()) ConversationData() else result.items[0] as ConversationData) }
            28 -> {
                consumer.accept(o as ListData<*>) }
            else -> {
                // Any id outside 0 to 28 behaves like case 28 and forwards the whole ListData.
                consumer.accept(o as ListData<*>) }
        }
    }
}
