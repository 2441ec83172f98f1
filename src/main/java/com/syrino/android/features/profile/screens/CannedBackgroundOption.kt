/*
 * Draws one bundled cover tile of the cover picker. The public function wraps the composable
 * content in a lambda and runs it with the caller's composer and changed flags. The content shows
 * the picture cropped to a wide tile, and its click hands the copying to LaunchCoverCopier.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio

/**
 * One bundled cover ([resourceId], a raw picture) of the cover picker, drawn into [composer]; a tap
 * copies it to the cache and hands its uri string to [onSelect].
 */
@Suppress("UNCHECKED_CAST")
fun CannedBackgroundOption(resourceId: Int, onSelect: (String) -> Unit, composer: Composer, changed: Int) {
    // The composable lambda is called as a (Composer, Int) function, so it runs inside the
    // caller's composition.
    val body: @Composable () -> Unit = { CannedBackgroundOptionContent(resourceId, onSelect) }
    (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
}

@Composable
private fun CannedBackgroundOptionContent(resourceId: Int, onSelect: (String) -> Unit) {
    // This scope ends when the tile leaves the composition, and that cancels any copy still
    // running from a tap.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The tile is 160 dp wide, and its height comes from the ULTRA_WIDE ratio; Crop fills that
    // frame.
    Image(
        painter = painterResource(resourceId),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .width(160.dp)
            .aspectRatio(AspectRatio.ULTRA_WIDE.ratio)
            .clip(RoundedCornerShape(MNTheme.radii.small))
            .clickable(onClick = LaunchCoverCopier(scope, context, resourceId, onSelect)),
    )
}
