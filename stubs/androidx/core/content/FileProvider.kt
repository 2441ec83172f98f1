// Stand-in for androidx.core.content.FileProvider (AndroidX Core, Google's repository only):
// shares app files as content:// URIs under the roots named in the provider's
// android.support.FILE_PROVIDER_PATHS XML (res/xml/file_paths.xml).
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileNotFoundException

/** A content provider for the app's own files; [getUriForFile] names a file by its root. */
open class FileProvider : ContentProvider() {

    private var roots: Map<String, File> = emptyMap()

    override fun onCreate(): Boolean = true

    /**
     * The library's attachInfo throws SecurityException when the provider is exported or does not
     * grant URI permissions; this stub checks neither.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        roots = readRoots(context, info)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = fileFor(uri)
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        // Unknown projection columns get a null value here; the library leaves them out of the
        // cursor.
        val values: List<Any?> = columns.map { if (it == OpenableColumns.SIZE) file.length() else if (it == OpenableColumns.DISPLAY_NAME) file.name else null }
        return MatrixCursor(columns, 1).apply { addRow(values.toTypedArray<Any?>()) }
    }

    override fun getType(uri: Uri): String {
        val extension = fileFor(uri).extension.lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode))

    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException("No external inserts")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("No external updates")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        if (fileFor(uri).delete()) 1 else 0

    private fun fileFor(uri: Uri): File {
        val segments = uri.pathSegments
        if (segments.isEmpty()) throw FileNotFoundException("No root in $uri")
        val root = roots[segments[0]] ?: throw IllegalArgumentException("Unable to find configured root for $uri")
        val file = File(root, segments.drop(1).joinToString("/")).canonicalFile
        if (!file.path.startsWith(root.canonicalPath)) throw SecurityException("Resolved path jumped beyond configured root")
        return file
    }

    companion object {
        private const val META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS"

        /**
         * The content:// URI of [file] through the provider of [authority]: its root's name and
         * the path below that root. Throws IllegalArgumentException when no configured root holds it.
         */
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("Couldn't find meta-data for provider with authority $authority")
            val path = file.canonicalPath
            val (name, root) = readRoots(context, info).entries
                .map { it.key to it.value.canonicalPath }
                .filter { (_, rootPath) -> path == rootPath || path.startsWith("$rootPath/") }
                .maxByOrNull { it.second.length }
                ?: throw IllegalArgumentException("Failed to find configured root that contains $path")
            val below = path.removePrefix(root).trimStart('/')
            return Uri.Builder().scheme("content").authority(authority)
                .appendPath(name).appendEncodedPath(Uri.encode(below, "/")).build()
        }

        /** The roots (name -> directory) of the provider's paths XML. */
        private fun readRoots(context: Context, info: ProviderInfo): Map<String, File> {
            val parser = info.loadXmlMetaData(context.packageManager, META_DATA_FILE_PROVIDER_PATHS)
                ?: throw IllegalArgumentException("Missing $META_DATA_FILE_PROVIDER_PATHS meta-data")
            val roots = mutableMapOf<String, File>()
            while (true) {
                val event = parser.next()
                if (event == XmlPullParser.END_DOCUMENT) break
                if (event != XmlPullParser.START_TAG) continue
                val name = parser.getAttributeValue(null, "name") ?: continue
                val path = parser.getAttributeValue(null, "path") ?: ""
                // external-media-path, which the library supports, falls to the else branch here
                // and is skipped.
                val base = when (parser.name) {
                    "root-path" -> File("/")
                    "files-path" -> context.filesDir
                    "cache-path" -> context.cacheDir
                    "external-path" -> Environment.getExternalStorageDirectory()
                    "external-files-path" -> context.getExternalFilesDir(null)
                    "external-cache-path" -> context.externalCacheDir
                    else -> null
                } ?: continue
                roots[name] = File(base, path)
            }
            return roots
        }
    }
}
