package imagehelpers

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import coil.compose.AsyncImagePainter
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.images.UrlImage
import timber.log.Timber

/** Marks the node as an image, with the URL image's test tag when it has one. */
fun SemanticsPropertyReceiver.imageSemantics(image: MNImage) {
    role = Role.Image
    if (image is UrlImage && image.testTag != null) testTag = image.testTag
}

/** Logs that [image] started loading. */
fun onImageLoading(image: UrlImage, state: AsyncImagePainter.State.Loading) {
    Timber.v("Loading image %s (placeholder: %s)", image.imageUrl, state.painter != null)
}

/** Logs that [image] loaded. */
fun onImageSuccess(image: UrlImage, state: AsyncImagePainter.State.Success) {
    Timber.v("Loaded image %s (%s)", image.imageUrl, state.painter.intrinsicSize)
}

/** Logs why [image] failed to load. */
fun onImageError(image: UrlImage, state: AsyncImagePainter.State.Error) {
    Timber.w(state.throwable, "Could not load image %s", image.imageUrl)
}
