package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Tag

/**
 * The space picker's preview body, under the name SpaceSelectionLayoutContent calls it by (as
 * compiled): 2 the picker (search field and the matching spaces of a sample list) inside the
 * preview's SharedTransitionLayout. No file named SpaceSelectionScreen.kt may keep a capture-free
 * composable lambda, or the compiler would make this class too.
 */
object `ComposableSingletons$SpaceSelectionScreenKt` {
    @get:JvmName("getLambda_2\$app_voteMamaRelease")
    val lambda2: @Composable SharedTransitionScope.() -> Unit = {
        val model = remember {
            SpaceSelectionModel { listOf(Tag(1L, "Design"), Tag(2L, "Photography"), Tag(3L, "Running club")) }
        }
        Column(Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing100)) {
            TextField(state = model.searchModel.textFieldState, modifier = Modifier.fillMaxWidth())
            model.visibleSpaces.forEach { space ->
                Text(
                    space.name,
                    style = MNTheme.typography.textStyle3,
                    color = MNTheme.colors.textPrimary,
                    modifier = Modifier.fillMaxWidth().padding(vertical = MNTheme.spaces.spacing100)
                )
            }
        }
    }
}
