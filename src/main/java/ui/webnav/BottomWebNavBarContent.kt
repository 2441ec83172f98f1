/*
 * Renders a full-width column on the theme surface colour with four BottomWebNavBar instances
 * stacked from the top. The first two model arguments take one of the four true/false combinations
 * in each bar. Every callback slot gets an empty lambda, so the bars only display and do nothing
 * when tapped.
 */
package ui.webnav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.webui.compose.BottomWebNavBar
import com.syrino.android.features.webui.compose.BottomWebNavBarModel

/**
 * Shows all 4 permutations of [BottomWebNavBar]
 */
@Composable
fun BottomWebNavBarContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each empty lambda is wrapped in remember, so recomposition passes the same lambda
        // objects instead of building new ones every frame.
        BottomWebNavBar(
            BottomWebNavBarModel(
                true,
                true,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} }
            )
        )

        BottomWebNavBar(
            BottomWebNavBarModel(
                true,
                false,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} }
            )
        )

        BottomWebNavBar(
            BottomWebNavBarModel(
                false,
                true,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} }
            )
        )

        // This last bar sets both leading flags to false, finishing the four combinations in the
        // order true/true, true/false, false/true, false/false.
        BottomWebNavBar(
            BottomWebNavBarModel(
                false,
                false,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} }
            )
        )
    }
}
