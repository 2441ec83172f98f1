package app.assets

import app.deferred.MemberAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * A deferred step picked by [kind], with its slots cast per kind. Kind 1 (the "Report" button of the
 * report confirmation) sends the report of member [first] (a [Person]) for reason [second], about
 * content [third] (its id, or null) of type [fourth], behind the loading dialog; once sent, the
 * "report sent" dialog offers to block the member.
 */
class AssetRunnable(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> {
                val person = first as Person
                LoadingDialog.showDark()
                NetworkPresenter.reportMember(
                    FragmentNavigator.subscriptionHandler,
                    person.id,
                    second as String?,
                    third as Long?,
                    fourth as String?,
                    MNAction {
                        LoadingDialog.close()
                        MemberAction(person, 0).run()
                    },
                    MNConsumer<CommandError> {
                        LoadingDialog.close()
                        ToastUtil.showError(it)
                    }
                )
            }
            else -> throw IllegalStateException("AssetRunnable kind $kind is not handled")
        }
    }
}
