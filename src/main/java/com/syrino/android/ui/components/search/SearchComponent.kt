package com.syrino.android.ui.components.search

import app.ui.callbacks.ViewBindingFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** A one-line search field over [model]'s text state, with its hint shown while empty and a clear action while not. */
@Composable
fun SearchComponent(model: SearchModel, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        if (model.textFieldState.text.isEmpty() && model.hint.isNotEmpty()) {
            Text(text = model.hint, color = MNTheme.colors.textSecondary)
        }
        BasicTextField(state = model.textFieldState, modifier = Modifier.fillMaxWidth())
        if (model.textFieldState.text.isNotEmpty()) {
            // Empties the field (the picker then searches again with no term).
            Text(
                text = stringResource(R.string.search_clear),
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.align(Alignment.CenterEnd).clickable { ViewBindingFactory(model, 16).invoke() },
            )
        }
    }
}
