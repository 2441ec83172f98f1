/*
 * Routes camera-screen callbacks by an integer code. Each instance holds a fragment and a type,
 * and acceptThrows dispatches on that type to deliver a bitmap, flip, trigger, open the gallery,
 * confirm or go back. The gallery path builds a second instance with type 4, so the picked file
 * returns through the same dispatch. Confirming reads the component's current bitmap. It either
 * stores it in onboarding credentials or sets it as the user's avatar.
 */
package app.camera

import app.handlers.ScreenAction
import app.wallet.callbacks.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/** Camera screen callbacks; [type] selects the action. */
class CameraActionConsumer(
  val fragment : CameraFragment,
  val type     : Int
) : MNConsumer<Any?>, Serializable
{
  override fun acceptThrows(result: Any?)
  {
    // Codes 0 to 5 are handled; any other value, negatives included, falls through to
    // leftButtonClicked.
    when(type)
    {
      // Bitmap from the camera component
      0 -> fragment.onBitmapReady((result as CameraComponent).model.bitmap!!)
      1 -> fragment.cameraComponent.model.flipCamera().markDirty()
      // The new type-4 consumer is the gallery callback, so the chosen file arrives at the branch
      // below.
      2 -> ExternalServiceHelper.openPhotoGallery(fragment, AspectRatio.SQUARE, CameraActionConsumer(fragment, 4))
      3 -> fragment.cameraComponent.trigger()
      // Result of the photo gallery pick
      4 ->
      {
        // The result must be an MNOptional; a null value or a non-image file is ignored and no
        // bitmap is delivered.
        val fileInfo = (result as MNOptional<*>).value as LocalFileInfo?
        if (fileInfo != null && fileInfo.isImage)
        {
          // If loading returns null, onBitmapReady is not called.
          AppUtil.loadLocalBitmap(fileInfo.uri.toString())?.let { fragment.onBitmapReady(it) }
        }
      }
      5 ->
      {
        Timber.d("Right Button Clicked")
        AppUtil.hideKeyboard()
        if (fragment.getArgumentSafe("onboarding_network_creation", false))
        {
          Timber.d("Setting Avatar to User Credentials...")
          // The bitmap!! here and below throws if no picture has been captured or loaded yet.
          ExternalOnboarding.userCredentials.avatarBitmap = fragment.cameraComponent.model.bitmap!!
          FragmentNavigator.handleBackPressed()
        }
        else
        {
          Timber.d("Setting new User Avatar...")
          User.current().setNewAvatar(fragment.cameraComponent.model.bitmap!!)
          if (fragment.getArgumentSafe("auto_save", false))
          {
            Timber.d("...and saving it.")
            LoadingDialog.showDark()
            // The avatar set above is persisted here; unlike the other paths, this one does not
            // navigate back itself.
            User.current().commitChanges(fragment, ScreenAction(20), CallbackConsumer(13))
          }
          else
          {
            FragmentNavigator.handleBackPressed()
          }
        }
      }
      else -> fragment.leftButtonClicked()
    }
  }
}
