package com.syrino.android.features.profile.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.DialogCoverPhotoBinding
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The legacy cover picker: a grid of the 16 bundled backgrounds (`R.raw.back_1..16`, picked by
 * their id "1".."16") or a photo from the library.
 */
class LegacyCoverPhotoDialog : MBDialog() {
    /** The bundled backgrounds' ids, in grid order. */
    @JvmField
    val photoUrls: List<String> = (1..BACKGROUND_COUNT).map { it.toString() }

    /** The bundled backgrounds' pictures, in the order of [photoUrls]. */
    @JvmField
    val photoResIds: List<Int> = listOf(
        R.raw.back_1, R.raw.back_2, R.raw.back_3, R.raw.back_4, R.raw.back_5, R.raw.back_6, R.raw.back_7, R.raw.back_8,
        R.raw.back_9, R.raw.back_10, R.raw.back_11, R.raw.back_12, R.raw.back_13, R.raw.back_14, R.raw.back_15, R.raw.back_16,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogCoverPhotoBinding.inflate(inflater, container, false)
        binding.coverGrid.adapter = CoverPhotoAdapter(this)
        binding.cancelButton.setOnClickListener(CoverPhotoClickListener(this, 0))
        binding.photoLibraryButton.setOnClickListener(CoverPhotoClickListener(this, 1))
        return binding.root
    }

    fun cancel() = dismiss()

    /** Opens the photo library; the picked image becomes the new cover. */
    fun gotoPhotoLibrary() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO_LIBRARY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PHOTO_LIBRARY || resultCode != Activity.RESULT_OK) return
        val info = data?.data?.let { LocalFileInfo.fromUri(it) } ?: return
        ProfileLambdaDispatcher(this, 1).invoke(info)
    }

    companion object {
        const val BACKGROUND_COUNT = 16
        private const val REQUEST_PHOTO_LIBRARY = 4301
    }
}
