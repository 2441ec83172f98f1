package app.async

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Choices and failures around a post's or the privacy popup's menu. As an action: kind 8 edits
 * this instance of a repeating event, kind 9 all its instances, kind 10 (a post reported through
 * PostBlacklistAction) says the post was reported. As an error consumer (the
 * four-slot form, kind 9): committing the privacy consents failed, so the submit button and the
 * popup are usable again and the error is shown.
 */
class BlacklistCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
    @JvmField val third: Any?,
) : MNAction, MNConsumer<CommandError>, Serializable {

    constructor(post: PostCard, kind: Int) : this(post, null, kind, null)

    override fun runThrows() {
        if (kind == 10) return ToastUtil.showNeutral(R.string.post_reported)
        val post = first as PostCard
        val editor = WebUiNavigator.inNetwork().editEvent(post)
        when (kind) {
            8 -> editor.show()
            else -> editor.withQueryParameters(mapOf("all_instances" to "true")).show()
        }
    }

    override fun acceptThrows(value: CommandError) {
        (first as BaseComponentModel<*>).markIdle()
        (third as StrictPrivacyPopup).isSubmitting = false
        DialogUtil.showError(value)
    }
}
