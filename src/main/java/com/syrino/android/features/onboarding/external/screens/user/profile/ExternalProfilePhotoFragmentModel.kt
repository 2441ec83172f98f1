package com.syrino.android.features.onboarding.external.screens.user.profile

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The profile-photo step: a preview of the member's avatar ([photoPreviewModel]) and a button that
 * adds a photo (camera, or the gallery too) or deletes the current one ([addDeleteButtonModel]).
 * Next reads "Skip" while there is no photo. In network creation ([primeButtonHandler]) the button
 * only adds; elsewhere ([defaultButtonHandler]) it adds or deletes.
 */
class ExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val photoPreviewModel: StackedAvatarModel = StackedAvatarModel()

    val addDeleteButtonModel: ButtonModel = ButtonModel()

    /** Network creation: the button always takes a photo (camera only). */
    val primeButtonHandler: MNConsumer<ButtonModel> = MNConsumer { launchProfilePhotoCamera(false, previewConsumer()) }

    /** Elsewhere: with the default avatar the button adds a photo (camera or gallery), else it deletes it. */
    val defaultButtonHandler: MNConsumer<ButtonModel> = MNConsumer { button ->
        if (User.current().isDefaultAvatar()) {
            launchProfilePhotoCamera(true, previewConsumer())
        } else {
            val user = User.current()
            user.clearAvatar()
            button.markBusy()
            user.commitChanges(handler, MNAction {
                button.markIdle()
                clearPhotoPreview(photoPreviewModel)
                updateAddDeleteProfilePhotoButtonText(button, true)
                footerModel?.setNextButtonAsSkip()
                footerModel?.markDirty()
                button.markDirty()
            }, MNConsumer {
                Timber.w("Profile photo delete not saved")
                button.markIdle()
                button.markDirty()
            })
        }
    }

    init {
        val hasPhoto = !User.current().isDefaultAvatar()
        if (hasPhoto) photoPreviewModel.setAvatarUrl(User.current().avatarUrl)
        updateAddDeleteProfilePhotoButtonText(addDeleteButtonModel, !hasPhoto)
        footerModel?.apply {
            if (!hasPhoto) setNextButtonAsSkip()
            onNextClicked = MNAction { goForward() }
            onBackClicked = MNAction { goBack() }
        }
    }

    /**
     * Asks the system for a photo: the camera, or (with [allowGallery]) a chooser that offers the
     * gallery too, through [ExternalServiceHelper]'s result path. [onPhoto] gets the photo's
     * address when [onPhotoResult] hears it.
     */
    fun launchProfilePhotoCamera(allowGallery: Boolean, onPhoto: MNConsumer<in Uri>?) {
        pendingPhotoConsumer = onPhoto
        ExternalServiceHelper.openProfilePhotoCapture(allowGallery, MNConsumer { picked ->
            val info = picked.value
            if (info != null && info.isImage) onPhotoResult(info.uri)
            else Timber.d("No profile photo taken")
        })
    }

    /** The photo taken or picked: it shows, and Next reads "Next". */
    fun onPhotoResult(uri: Uri) {
        val consumer = pendingPhotoConsumer
        pendingPhotoConsumer = null
        MNCallback.safeInvoke(consumer, uri)
        updateAddDeleteProfilePhotoButtonText(addDeleteButtonModel, false)
        footerModel?.setNextButtonAsNext()
        footerModel?.markDirty()
    }

    private var pendingPhotoConsumer: MNConsumer<in Uri>? = null

    private fun previewConsumer(): MNConsumer<Uri> = MNConsumer { uri ->
        photoPreviewModel.setAvatarUrl(uri.toString())
        photoPreviewModel.markDirty()
    }

    /** The button reads "Add photo" ([add]) or "Delete photo". */
    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, add: Boolean) {
        button.setButtonText(if (add) R.string.add_profile_photo else R.string.delete_profile_photo)
    }

    companion object {
        /** The preview shows no photo. */
        @JvmStatic
        fun clearPhotoPreview(preview: StackedAvatarModel) {
            preview.setAvatarUrl("")
            preview.markDirty()
        }
    }
}
