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
) : MNAction, MNConsumer<Any?>, Serializable {

    // region: kinds 4, 8 and 12
    /**
     * Kind 4 takes the replies of a comment thread once loaded (the thread already holds them): the
     * comment row [first] (a CommentComponent) stops spinning and adapter [second] shows them. Other
     * kinds run as an action, whatever they are given.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            4 -> {
                (first as com.syrino.android.features.detail.comments.components.CommentComponent).model.markIdle()
                (second as com.syrino.android.features.feed.screens.PostDetailAdapter).notifyDataSetChanged()
            }
            else -> runThrows()
        }
    }
    // endregion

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
            // region: the GIF picked in the GIF picker (fourth, a GifPickerItemModel)
            // is uploaded to draft [first]: the item stops spinning, the picker [second] takes
            // picks again and closes, and the draft's new asset is preloaded for the composer.
            7 -> {
                val draft = first as com.syrino.android.features.content.shared.data.BaseDraft
                (fourth as com.syrino.android.ui.components.GifPickerItemModel).markIdle()
                val popup = second as com.syrino.android.features.content.gifs.screens.GifPickerPopup
                popup.selectionInProgress = false
                com.syrino.android.app.utils.RemoteAsset.preloadImage(draft.newAsset().assetUrl)
                FragmentNavigator.handleBackPressed()
            }
            // endregion
            // region
            4 -> acceptThrows(null)
            // An event action goes on with the RSVP answer held in [second] (a Ref) as it stands:
            // callback [third] gets whether it is for the whole event ([fourth]).
            8 -> (third as MNConsumer<Any?>).accept(fourth)
            // The coursework step kept for later: runs the action [third].
            12 -> (third as MNAction).run()
            // endregion
            else -> throw IllegalStateException("AssetRunnable kind $kind is not handled")
        }
    }
}
