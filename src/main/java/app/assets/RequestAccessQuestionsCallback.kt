package app.assets

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import java.io.Serializable
import timber.log.Timber

/**
 * Takes the network's request-access questions into [access], then runs [onReady]. Kind 1 is the
 * questions-only path (no stored answers were available), kind 0 the path after the answers.
 */
class RequestAccessQuestionsCallback(
    val access: ExternalRequestAccess,
    val onReady: MNAction,
    val kind: Int
) : MNConsumer<ListData<RequestAccessQuestionData>>, Serializable {
    override fun acceptThrows(t: ListData<RequestAccessQuestionData>) {
        if (kind == 1) Timber.d("Request Access Questions Fetched (${t.items.size})")
        access.setQuestions(t.items)
        MNCallback.safeInvoke(onReady)
    }
}
