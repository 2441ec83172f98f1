// Stands in for AndroidX DocumentFile (Google's repository only): DocumentFile. Only the members
// the app calls: a DocumentFile over a plain java.io.File, as the library's fromFile gives.
package androidx.documentfile.provider;

import android.net.Uri;
import java.io.File;

/** A document backed by a file on local storage. */
public class DocumentFile {
    private final File file;

    private DocumentFile(File file) { this.file = file; }

    /** A DocumentFile for [file]. */
    public static DocumentFile fromFile(File file) { return new DocumentFile(file); }

    /** The file:// Uri of this document. */
    public Uri getUri() { return Uri.fromFile(file); }
}
