/*
 * Renders a small secondary Done button in a row of a CustomFieldsDrilldownFragment screen, with
 * its label resolved through that fragment. A tap goes through
 * FragmentNavigator.handleBackPressed.
 */
package app.compose.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * The fragment is held only so the button label can be resolved through it.
 */
class DoneButtonSlot(val fragment: CustomFieldsDrilldownFragment) {

    @Composable
    operator fun RowScope.invoke() {
        // The label is resolved again on every composition through the fragment rather than read
        // from resources here.
        val doneString = fragment.resolveString(R.string.done)
        // Done goes back as back does, so the screen hands its chosen answers to its opener.
        SimpleButtonComponent(
            SimpleButtonModel(doneString) { FragmentNavigator.handleBackPressed() },
            SimpleSecondaryButtonStyle(SimpleButtonSize.Small)
        )
    }

}
