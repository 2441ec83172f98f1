/*
 * Merges a fetched page of child comments into the PostDetail at the stored position and parent
 * id, then invokes the stored action.
 */
package app.comment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable
import timber.log.Timber

class ChildCommentsConsumer(
    val detail: PostDetail,
    val id: Long,
    val position: Int,
    val action: MNAction,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val data = value as ListData<*>
        Timber.d("Fetched ${data.size()} children comments")

        // The children are added before the action is invoked, so the action runs against the
        // updated detail.
        detail.addChildComments(position, id, data)
        MNCallback.safeInvoke(action)
    }


}
