package profile

import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import java.io.Serializable

/**
 * Receives the photo the member took or picked for their profile on [model]'s screen, by [kind]:
 * 2 the photo shows at once in [avatar] (the screen's avatar stack), which redraws. Other kinds
 * ignore it.
 */
class PhotoResultCallback(
    @JvmField val model: ExternalProfilePhotoFragmentModel,
    @JvmField val avatar: StackedAvatarModel,
    @JvmField val kind: Int,
) : MNConsumer<Uri>, Serializable {
    override fun acceptThrows(value: Uri) {
        if (kind != 2) return
        avatar.setAvatarUrl(value.toString())
        avatar.markDirty()
    }
}
