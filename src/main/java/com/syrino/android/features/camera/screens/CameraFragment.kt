package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import app.camera.CameraActionConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Takes the member's profile photo: the camera, a gallery button, and "Use photo" once there is a
 * picture. The photo becomes the member's avatar ([CameraActionConsumer] 5), saved at once when
 * the screen was opened with "auto_save".
 */
class CameraFragment : FullComponentFragment() {

    /** The camera; its model holds the picture taken or picked. */
    val cameraComponent: CameraComponent = CameraComponent(CameraModel())

    private val useModel = ButtonModel()

    override fun onSetupComponents() {
        super.onSetupComponents()
        cameraComponent.model.onBitmapReadyHandler = CameraActionConsumer(this, 0)
        cameraComponent.onShutter = Runnable { CameraActionConsumer(this, 3).accept(null) }
        cameraComponent.onFlip = Runnable { CameraActionConsumer(this, 1).accept(null) }
        addBodyComponent(cameraComponent)
        val gallery = ButtonModel().setButtonText(R.string.camera_gallery_fix13)
        gallery.setOnClickHandler { CameraActionConsumer(this, 2).accept(null) }
        addFooterComponent(ButtonComponent(gallery).withDefaultHorizontalMargins())
        useModel.setButtonText(R.string.camera_use_photo_fix13)
        useModel.setOnClickHandler { CameraActionConsumer(this, 5).accept(null) }
        useModel.markEnabled(cameraComponent.model.hasBitmap())
        addFooterComponent(ButtonComponent(useModel).withDefaultHorizontalMargins())
    }

    /** The lens opens while the screen is in front. */
    override fun onResume() {
        super.onResume()
        cameraComponent.open()
    }

    override fun onPause() {
        cameraComponent.release()
        super.onPause()
    }

    /** A picture was taken or picked: it shows, and can now be used. */
    fun onBitmapReady(bitmap: Bitmap) {
        cameraComponent.model.bitmap = bitmap
        cameraComponent.renderAndPopulate()
        useModel.markEnabled(true)
        useModel.markDirty()
    }

    /** The left (cancel) button: the photo is dropped and the screen closes. */
    fun leftButtonClicked() {
        cameraComponent.model.bitmap = null
        FragmentNavigator.handleBackPressed()
    }

    companion object {
        /** The camera for the signed-in member; [autoSave] saves the new avatar at once. */
        @JvmStatic
        fun createForExistingUser(autoSave: Boolean): CameraFragment =
            CameraFragment().withArgs("auto_save" to autoSave)
    }
}
