package com.syrino.android.app.component.indicators

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/** The "LIVE" pill of a space that is broadcasting now, with the viewer [count] when above 0. */
@Composable
fun LiveActivityIndicator(modifier: Modifier = Modifier, count: Int = 0) {
    val text = if (count > 0) MNString.fromStringRes(R.string.live_with_count, count) else MNString.fromStringRes(R.string.live)
    NumberActivityIndicator(text, modifier)
}

/** Preview: the indicator alone and with viewers. */
@Composable
fun LiveActivityIndicatorPreview() {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        LiveActivityIndicator()
        LiveActivityIndicator(count = 12)
    }
}
