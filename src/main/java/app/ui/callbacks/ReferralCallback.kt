package app.ui.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The referral link a member asked for from an avatar's invite button came back. Kind 2 (success)
 * receives the link and opens the share sheet with it; kind 0 (failure) receives the error and
 * shows it. Either way the invite button's spinner stops first.
 */
class ReferralCallback(val binding: ComponentAvatarDetailBinding, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        binding.inviteButton.hideSpinner()
        when (kind) {
            2 -> AppUtil.launchShareCard(binding.root.context, value as String)
            else -> DialogUtil.showError(value as CommandError)
        }
    }
}
