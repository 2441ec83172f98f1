/*
 * Supplies a Compose row slot holding the profile editor's small primary Save button. Invoke
 * forwards the row scope, composer and change flags to the content lambda, which draws the button
 * inside a box padded at its end.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment

import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

class SaveButtonSlot(val fragment: ProfileEditFragment) : (RowScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changed).let { } // every FunctionN: no arity-checked cast

    private val content: @Composable RowScope.() -> Unit = {
        Box(Modifier.padding(end = MNTheme.spaces.spacing150), contentAlignment = Alignment.TopStart) {
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    label = fragment.resolveString(R.string.save),
                    onClick = remember(fragment) { ProfileEditAction(fragment, 8) }
                ),
                style = SimplePrimaryButtonStyle(SimpleButtonSize.Small)
            )
        }
    }
}
