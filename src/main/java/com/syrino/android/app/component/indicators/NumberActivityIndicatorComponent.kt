/*
 * Draws a short count or label in bold white text on a fully rounded pill, filled with the warning
 * colour unless another is given; LiveActivityIndicator uses it for its LIVE label.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/** A count ([text], e.g. "3" or "9+") in white on a pill of [color]. */
@Composable
fun NumberActivityIndicator(
    text: MNString,
    modifier: Modifier = Modifier,
    color: MNColor = MNColor.fromColorRes(R.color.text_warning),
) {
    // Both the MNString text and the MNColor fill resolve against the current context.
    val context = LocalContext.current
    // RoundedCornerShape(50) is a 50 percent corner radius, so the ends stay half-circles at any
    // text length; background comes before padding in the chain, so the padding sits inside the
    // pill.
    BasicText(
        text = text.get(context),
        modifier = modifier
            .background(Color(color.get(context)), RoundedCornerShape(50))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        style = MNTheme.typography.textStyle5.copy(color = Color.White, fontWeight = FontWeight.Bold),
    )
}
