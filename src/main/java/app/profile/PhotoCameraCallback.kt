package app.profile

import android.graphics.BitmapFactory
import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import timber.log.Timber
import java.io.Serializable

/**
 * The photo taken (or picked) on the sign-up profile-photo step ([model], the step's model):
 * it becomes the member's new avatar, sent with the member's next saved changes. [kind] names
 * the caller (1: the add-photo button).
 */
class PhotoCameraCallback(@JvmField val model: Any?, @JvmField val kind: Int) : MNConsumer<Uri>, Serializable {
    override fun acceptThrows(value: Uri) {
        val bitmap = MBApplication.context.contentResolver.openInputStream(value)?.use { BitmapFactory.decodeStream(it) }
        if (bitmap == null) {
            Timber.w("Could not read the profile photo %s", value)
            return
        }
        User.current().setNewAvatar(bitmap)
    }
}
