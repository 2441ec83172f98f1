/*
 * Builds a full-size box that centers a pill button labeled by MoreActivityLabelLambda's content,
 * and the button's click handler does nothing.
 */
package app.ui.bindings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.ui.components.PillButton

object WellaToContent {
    /**
     * remember keeps the same empty click lambda across recompositions instead of creating a new
     * one each time.
     */
    val content: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
            content = {
                PillButton(
                    onClick = remember { {} },
                    textContent = MoreActivityLabelLambda.content
                )
            }
        )
    }
}
