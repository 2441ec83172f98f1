// Stands in for androidx.compose.ui.text.platform.style.ShaderBrushSpan (Compose UI text for
// Android, Google's repository; the desktop jars lack it): text painted with a shader brush.
package androidx.compose.ui.text.platform.style

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

/** Paints text with [shaderBrush] sized to [size] once the size is known. */
class ShaderBrushSpan(val shaderBrush: ShaderBrush, val alpha: Float) {
    var size: Size = Size.Unspecified
}
