/*
 * Shows a WellaToComponent with 20 dp of top padding. Item clicks go to onClick and the see-more
 * click goes to actionCallback, and no state is kept between invocations.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.wellato.WellaToComponent
import com.syrino.android.ui.compose.components.wellato.WellaToModel

class WellaToLambda(
    val model: WellaToModel,
    val onClick: (Any?) -> Unit,
    val actionCallback: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        WellaToComponent(
            model = model.copy(title = model.title),
            modifier = Modifier.padding(top = 20.dp),
            onItemClick = onClick,
            onSeeMoreClick = actionCallback,
        )
    }
}
