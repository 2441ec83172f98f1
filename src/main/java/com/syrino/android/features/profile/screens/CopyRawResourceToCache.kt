/*
 * Copies a raw resource into the app's cache directory as a .jpg file, then passes that file's URI
 * string to the callback.
 */
package com.syrino.android.features.profile.screens

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.File

class CopyRawResourceToCache(
  val context: Context,
  val resourceId: Int,
  val callback: (String) -> Unit
) {
  suspend fun run() {
    context.resources.openRawResource(resourceId).use {
      val file =
        File(context.cacheDir, "${context.resources.getResourceEntryName(resourceId)}.jpg")
      file.outputStream().use { output -> it.copyTo(output) }
      callback(DocumentFile.fromFile(file).uri.toString())
    }
  }
}
