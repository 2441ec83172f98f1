package com.syrino.android.features.settings.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R

/** The fixed items of the private responses list (callers name them as compiled): 1 the description. */
object `ComposableSingletons$PrivateResponsesScreenKt` {
    @JvmField
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        BasicText(stringResource(R.string.private_responses_description), Modifier.padding(16.dp))
    }
}
