// Stands in for the merged name of Compose UI's drag-and-drop shadow recorder (Android only): it
// keeps the Picture the dragged content was last recorded into.
package app.dragdrop

import android.graphics.Picture

/** Holds the last recorded [picture] of a drag source. */
open class PictureRecorderHolder {
    var picture: Picture? = null
}
