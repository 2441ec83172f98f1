package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.syrino.android.ui.compose.components.wellato.WellaToComponent
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel

/** The badge row itself as a composable lambda (called once compiled, with its composer). */
private val wellaToRow: @Composable (WellaToModel, (WellaToItemModel) -> Unit, () -> Unit) -> Unit =
    { model, onItemClick, onSeeMoreClick -> WellaToComponent(model = model, onItemClick = onItemClick, onSeeMoreClick = onSeeMoreClick) }

/**
 * The body that [WellaToComposable] wraps in the app theme: the badge row of [model]; a badge tap
 * goes to [onBadgeClick], the "see more" button to [onAction].
 */
class WellaToContent(
    val model: WellaToModel,
    val onBadgeClick: (WellaToItemModel) -> Unit,
    val onAction: () -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        (wellaToRow as androidx.compose.runtime.internal.ComposableLambda).invoke(model, onBadgeClick, onAction, composer, 0) // every FunctionN: no arity-checked cast
    }
}
