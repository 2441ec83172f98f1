/*
 * A serializable MNAction that carries an image URL and a numeric kind; runThrows dispatches on
 * that kind. bundleAction builds the three titled actions (save, share, copy link) in that order,
 * with kinds 0, 1 and 2.
 */
package com.syrino.android.ui.dialogs

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/** What a dialog can do with a shown image: 0 saves it to Downloads, 1 shares its link, 2 copies it. */
class DialogAction(val url: String, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        // Any kind other than 0 or 1, including 2, copies the URL.
        when (kind) {
            0 -> {
                val uri = Uri.parse(url)
                // The download is named after the URL's last path segment, or image when the URL
                // has none.
                val request = DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "image")
                // DownloadManager fetches the file and posts a notification when it completes. The
                // toast only confirms that the download started.
                AppUtil.getDownloadService().enqueue(request)
                ToastUtil.showDefault(R.string.downloading_start_ellipsis)
            }
            1 -> AppUtil.launchShareCard(MBApplication.context, url)
            else -> AppUtil.setClipboardText(url, "image", true)
        }
    }

    companion object {
        /** Save, share and copy-link actions for the image at [imageUrl]. */
        @JvmStatic
        fun bundleAction(imageUrl: String): List<ActionWithTitle> = listOf(
            ActionWithTitle(R.string.save_image, DialogAction(imageUrl, 0)),
            ActionWithTitle(R.string.share, DialogAction(imageUrl, 1)),
            ActionWithTitle(R.string.copy_link, DialogAction(imageUrl, 2))
        )
    }
}
