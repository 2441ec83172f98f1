/*
 * Finishes one step of a user profile update after an upload or post call returns. kind picks the
 * step: 0 is the avatar, 1 a background from a bitmap, 2 a background from a uri, and any other
 * value an introduction post. Each step drops the local pending entry, records the server result
 * on the user, then invokes the shared CallbackInvoker through a CallbackInvokerAction carrying a
 * step-specific number.
 */
package user.callbacks

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import app.chat.callbacks.CallbackInvoker
import java.io.Serializable
import timber.log.Timber

class UserAssetConsumer(
    private val user: User,
    private val callback: CallbackInvoker,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val assetData = value as AssetData
                Timber.d("Avatar Uploaded. Asset ID: ${assetData.id}")

                user.pendingUserChanges.remove("avatar-bitmap")
                user.pendingUserChanges["avatar_id"] = assetData.id

                MNCallback.safeInvoke(CallbackInvokerAction(callback, 2))
            }
            1 -> {
                val assetData = value as AssetData
                Timber.d("Background Uploaded. Asset ID: ${assetData.id}")

                user.pendingUserChanges.remove("background-bitmap")
                // Kinds 1 and 2 write the same background_image_id key. They differ only in which
                // pending entry is removed and which number is passed on.
                user.pendingUserChanges["background_image_id"] = assetData.id

                MNCallback.safeInvoke(CallbackInvokerAction(callback, 4))
            }
            2 -> {
                val assetData = value as AssetData
                Timber.d("Background Uploaded. Asset ID: ${assetData.id}")

                user.pendingUserChanges.remove("background-uri")
                user.pendingUserChanges["background_image_id"] = assetData.id

                MNCallback.safeInvoke(CallbackInvokerAction(callback, 1))
            }
            else -> {
                // The introduction is stored on user.guard rather than in pendingUserChanges,
                // after an analytics event is sent.
                val postData = value as PostData
                LegacyAnalytics.sendGAEvent(
                    "user_content_interaction",
                    "create_introduction",
                    null
                )

                user.pendingUserChanges.remove("introduction")
                user.guard.introduction = IntroductionData.fromPost(postData)

                MNCallback.safeInvoke(CallbackInvokerAction(callback, 6))
            }
        }
    }

}
