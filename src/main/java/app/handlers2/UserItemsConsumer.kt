/*
 * Receives the outcome of a user item-list request, updates fields on the given User, then
 * forwards a result to the wrapped consumer. Kind 0 handles errors, kind 1 handles the main item
 * list, and any other kind handles the extra items list.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

class UserItemsConsumer : MNConsumer<Any?>, Serializable {
    val user: User
    val consumer: MNConsumer<Any?>
    val kind: Int

    constructor(user: User, consumer: MNConsumer<Any?>, kind: Int) {
        this.kind = kind
        this.user = user
        this.consumer = consumer
    }

    override fun acceptThrows(obj: Any?) {
        when (this.kind) {
            0 -> {
                val commandError = obj as CommandError
                // On error, the user's unsaved changes are cleared and the error dialog is shown
                // before the consumer receives false.
                this.user.clearChanges()
                DialogUtil.showError(commandError)
                MNCallback.safeInvoke(this.consumer, false)
            }
            1 -> {
                val listData = obj as ListData<*>
                // Only this branch sets itemsLoaded, so a loaded extra list leaves that flag
                // unchanged.
                this.user.itemsLoaded = true
                this.user.loadedItems = listData.items
                this.consumer.accept(listData)
            }
            else -> {
                val listData2 = obj as ListData<*>
                // The extra items are stored without touching itemsLoaded or loadedItems, and the
                // whole ListData is forwarded.
                this.user.extraItems = listData2.items
                this.consumer.accept(listData2)
            }
        }
    }
}
