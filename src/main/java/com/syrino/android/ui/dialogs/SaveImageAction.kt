/*
 * Downloads an image over HTTP into a new file and reports the outcome with a toast. runThrows
 * launches a coroutine on the application scope and runs download on the IO dispatcher. Any
 * exception download throws is logged as a warning and becomes a null result. Whether a file came
 * back then picks the success or the error toast.
 */
package com.syrino.android.ui.dialogs

import android.os.Environment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.Serializable

/**
 * Saves the image at [imageUrl] in the app's pictures folder (downloaded off the main thread),
 * then tells the member whether it worked. [kind] is the menu it came from, for the log.
 */
class SaveImageAction(@JvmField val imageUrl: String, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        MBApplication.scope.launch {
            val saved = withContext(Dispatchers.IO) {
                runCatching { download() }.onFailure { Timber.w(it, "Could not save image %s (menu %d)", imageUrl, kind) }.getOrNull()
            }
            if (saved != null) ToastUtil.showSuccess(R.string.image_saved) else ToastUtil.showError(R.string.image_not_saved)
        }
    }

    private fun download(): File {
        // When external storage gives no pictures folder, a Pictures folder under internal files
        // is used instead.
        val folder = MBApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(MBApplication.context.filesDir, "Pictures")
        folder.mkdirs()
        // A url ending in /photos/cat.png?w=2 gives cat.png. One ending in a slash gives a blank
        // name, which becomes image.
        val name = imageUrl.substringAfterLast('/').substringBefore('?').ifBlank { "image" }
        // The millisecond prefix keeps two saves of the same name from overwriting each other.
        val file = File(folder, "${System.currentTimeMillis()}_$name")
        CommandExecutor.client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
        }
        return file
    }
}
