/*
 * Shows a single image full screen in a translucent dialog. createUsingUrl stores the URL in the
 * fragment arguments under "image_url", and onCreateView reads it back. It strips the query
 * string, turns the URL into a sized image path, then loads that path or dismisses the dialog if
 * the result is empty. The back button closes the dialog, and the more button opens an options
 * composer built from the resolved URL.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import timber.log.Timber
import java.io.Serializable

class ViewImageDialog : MBDialog()
{
    companion object
    {
        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog
        {
            val dialog = ViewImageDialog()
            // Reuses any existing arguments Bundle, so entries already present are kept alongside
            // the image URL.
            val arguments = dialog.arguments ?: Bundle()
            linkedMapOf<String, Serializable>("image_url" to url).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            dialog.arguments = arguments
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentDialog_Image)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)
        val binding = ViewImageDialogBinding.bind(view)

        // If the argument is missing, an empty string is used instead. Query parameters are
        // removed before the URL is resized.
        val strippedImageUrl = UrlUtil.stripAllQueries(getArgumentSafe("image_url", ""))
        // Requests an image fitted within 2048 by 2048 pixels.
        val resolvedImageUrl = ImgUtil.generateImagePath(strippedImageUrl, 2048, 2048, ImageScale.FIT)

        binding.backButton.setOnClickListener { onBackClicked() }
        binding.moreButton.setOnClickListener { onMoreClicked(resolvedImageUrl) }
        if (resolvedImageUrl.isNotEmpty())
            // Zoom is reset once loading finishes, so each image starts unzoomed.
            binding.fullImageView.load(resolvedImageUrl, R.color.black_alpha0, true, { binding.fullImageView.resetZoom() })
        else
        {
            Timber.e("View Image Dialog opened without a valid image URL!")
            // The dialog is dismissed inside onCreateView, but the inflated view is still returned
            // below.
            dismiss()
        }

        return view
    }

    private fun onBackClicked()
    {
        dismiss()
    }

    private fun onMoreClicked(imageUrl: String)
    {
        // The options act on the resolved, resized URL rather than the raw argument.
        createComposer(Asset.of(DialogAction.Companion.bundleAction(imageUrl)))
            .withTitle(R.string.more_options)
            .show()
    }
}
