/*
 * Shows a picture the member picked earlier, if the user still holds one, and lets them pick a new
 * one. The two buttons start the camera or the library, each with its own request code.
 * onActivityResult turns the returned data into a bitmap, stores it on the current user with
 * setNewAvatar and shows it. Save and back only leave the screen; this screen sends nothing
 * itself.
 */
package com.syrino.android.features.profile.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FragmentAvatarEditorBinding
import com.syrino.android.ui.fragments.MBFragment

/**
 * The avatar editor of the legacy profile editor: a photo from the camera or the library becomes
 * the member's new avatar (saved with the rest of the profile); Save goes back.
 */
class AvatarEditorFragment : MBFragment(), OnFragmentBackListener {
    /**
     * Null until onCreateView runs; onActivityResult reaches the image view only through it and
     * skips the view update while it is null.
     */
    private var binding: FragmentAvatarEditorBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAvatarEditorBinding.inflate(inflater, container, false)
        this.binding = binding
        // A pick from an earlier visit appears again when the editor reopens.
        User.current().getNewAvatar()?.let { binding.avatarImage.setImageBitmap(it) }
        binding.takePhotoButton.setOnClickListener {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
        }
        binding.choosePhotoButton.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_LIBRARY)
        }
        binding.saveButton.setOnClickListener { FragmentNavigator.handleBackPressed() }
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result returns here, and the avatar stays as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val bitmap: Bitmap? = when (requestCode) {
            // Without an output uri, the camera intent returns a small bitmap in the "data" extra.
            REQUEST_CAMERA -> data.extras?.get("data") as? Bitmap
            // The library returns a content uri, which is decoded from a stream closed by use; a
            // stream that won't open or decode gives null.
            REQUEST_LIBRARY -> data.data?.let { uri ->
                viewContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            else -> null
        }
        bitmap ?: return
        User.current().setNewAvatar(bitmap)
        binding?.avatarImage?.setImageBitmap(bitmap)
    }

    /**
     * Back goes on at once, with no prompt.
     */
    override fun onBack(onContinueBack: MNAction?) = MNCallback.safeInvoke(onContinueBack)

    override fun isPopupNavigation() = true

    companion object {
        /**
         * These codes tell the two launches apart in onActivityResult.
         */
        private const val REQUEST_CAMERA = 4311
        private const val REQUEST_LIBRARY = 4312
    }
}
