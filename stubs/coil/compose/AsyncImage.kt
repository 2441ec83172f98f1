// Stand-in for Coil's Compose image loading (coil.compose, an Android library): loads a URL with
// OkHttp on an IO thread, a raw resource from the hosting Context, or takes a bitmap, decodes it
// with Skia and draws it; placeholder/error/fallback painters and the state callbacks as Coil's.
package coil.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.skia.Image as SkiaImage

/** A painter that draws an image once it is loaded; [state] tells how far loading got. */
class AsyncImagePainter internal constructor(val model: Any?, context: Context? = null) : Painter() {
    /** The load this painter runs: [model] in the hosting context. */
    val request: ImageRequest = ImageRequest(context, model)

    /** Where loading stands, with the painter to draw at that point. */
    sealed class State {
        abstract val painter: Painter?

        object Empty : State() {
            override val painter: Painter? get() = null
        }

        data class Loading(override val painter: Painter?) : State()
        data class Success(override val painter: Painter) : State()
        data class Error(override val painter: Painter?, val throwable: Throwable? = null) : State()
    }

    var state: State by mutableStateOf(State.Empty)
        internal set

    override val intrinsicSize: Size get() = state.painter?.intrinsicSize ?: Size.Unspecified

    private var alpha = DefaultAlpha
    private var colorFilter: ColorFilter? = null

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        val painter = state.painter ?: return
        with(painter) { draw(size, alpha, colorFilter) }
    }

    /** Loads [model] (off the main thread for URLs) and moves [state] to Success or Error. */
    internal suspend fun load(context: Context, placeholder: Painter?, error: Painter?, fallback: Painter?) {
        if (model == null) {
            state = State.Error(fallback ?: error)
            return
        }
        state = State.Loading(placeholder)
        state = try {
            State.Success(BitmapPainter(withContext(Dispatchers.IO) { decode(context, model) }))
        } catch (e: Exception) {
            State.Error(error, e)
        }
    }

    private companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }

        fun decode(context: Context, model: Any) = when (model) {
            is Bitmap -> model.asImageBitmap()
            is Int -> SkiaImage.makeFromEncoded(context.resources.openRawResource(model).use { it.readBytes() }).toComposeImageBitmap()
            else -> {
                // A picture kept on the device (a file: URI) is read as Coil's file fetcher reads it.
                val bytes = if (model.toString().startsWith("file:")) java.io.File(java.net.URI(model.toString())).readBytes()
                else client.newCall(Request.Builder().url(model.toString()).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code} for $model" }
                    response.body!!.bytes()
                }
                SkiaImage.makeFromEncoded(bytes).toComposeImageBitmap()
            }
        }
    }
}

/** A painter for [model] (a URL string, raw resource id or Bitmap) that loads it when first drawn. */
@Composable
fun rememberAsyncImagePainter(
    model: Any?,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
): AsyncImagePainter {
    val context = LocalContext.current
    val painter = remember(model) { AsyncImagePainter(model, context) }
    LaunchedEffect(painter) { painter.load(context, placeholder, error, fallback) }
    return painter
}

/**
 * [model] loaded and drawn scaled by [contentScale]; [placeholder] while it loads, [error] when it
 * fails and [fallback] when the model is null, with the matching callbacks.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    val painter = rememberAsyncImagePainter(model, placeholder, error, fallback)
    val state = painter.state
    LaunchedEffect(state) {
        when (state) {
            is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
            is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
            is AsyncImagePainter.State.Error -> onError?.invoke(state)
            AsyncImagePainter.State.Empty -> Unit
        }
    }
    Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
}
