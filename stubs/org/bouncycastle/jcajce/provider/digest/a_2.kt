// Stands in for an obfuscated Compose graphics helper that the decompiled draw code names as
// org.bouncycastle.jcajce.provider.digest.a_2 (a class name clash in the minified app, not Bouncy
// Castle): y restores a DrawContext after a clipped draw. Only the member the app calls.
@file:Suppress("ClassName")

package org.bouncycastle.jcajce.provider.digest

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext

object a_2 {
    /** Restores the canvas saved before the clip and puts back the draw size [previousSize]. */
    @JvmStatic
    fun y(drawContext: DrawContext, previousSize: Size) {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }

    /** As above, for Java callers that hold the size as its packed long. */
    @JvmStatic
    fun y(drawContext: DrawContext, previousSize: Long) = y(drawContext, Size(previousSize))
}
