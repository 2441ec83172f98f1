/*
 * Supplies Compose building blocks that a dialog fragment's content calls to draw its title,
 * subtitle, tappable rows and right-aligned buttons. Every tap handler is wrapped in a
 * DismissingAction built with this object, so closing goes back through dismiss. Overloads without
 * dismiss flags pass true. The single button and the primary button always use the default style;
 * only the secondary button's look can be chosen. Labels are resolved from MNString with the
 * composition's context.
 */
package dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle

/**
 * The parts of a Compose dialog's content, drawn inside [dialog]: a title, a subtitle, action rows
 * and one or two gutter buttons. A tap runs the action, then closes [dialog] unless told not to
 * (DismissingAction).
 */
class ActionDialog(val dialog: DialogFragment) {

    /** Closes the dialog. */
    fun dismiss() {
        // Skipped once the fragment is no longer added, so a late tap does nothing here.
        if (dialog.isAdded) dialog.dismiss()
    }

    @Composable
    fun Title(text: MNString) {
        // The title and subtitle each keep 8 dp below them to space out what follows.
        Text(
            text = text.get(LocalContext.current),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
    }

    @Composable
    fun Subtitle(text: MNString) {
        Text(text = text.get(LocalContext.current), fontSize = 15.sp, modifier = Modifier.padding(bottom = 8.dp))
    }

    /** An action row that closes the dialog after [action]. */
    @Composable
    fun Action(text: MNString, action: () -> Unit) {
        Action(text, action, true)
    }

    @Composable
    fun Action(text: MNString, action: () -> Unit, dismissOnClick: Boolean) {
        val onClick = DismissingAction(action, dismissOnClick, this, 0)
        // Padding comes after clickable, so the 12 dp above and below are part of the full-width
        // tap area.
        Text(
            text = text.get(LocalContext.current),
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(vertical = 12.dp)
        )
    }

    /** A single gutter button that closes the dialog after [action]. */
    @Composable
    fun GutterActions(text: MNString, action: () -> Unit) {
        GutterActions(text, action, true)
    }

    @Composable
    fun GutterActions(text: MNString, action: () -> Unit, dismissOnClick: Boolean) {
        // Arrangement.End pushes the button to the right edge of the full-width row.
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
            GutterButton(text, DismissingAction(action, dismissOnClick, this@ActionDialog, 1), SecondGutterStyle.DEFAULT)
        }
    }

    /** Two gutter buttons that both close the dialog after their action. */
    @Composable
    fun GutterActions(
        primaryText: MNString,
        primaryAction: () -> Unit,
        secondaryText: MNString,
        secondaryAction: () -> Unit,
        secondaryStyle: SecondGutterStyle
    ) {
        GutterActions(primaryText, primaryAction, true, secondaryText, secondaryAction, secondaryStyle, true)
    }

    @Composable
    fun GutterActions(
        primaryText: MNString,
        primaryAction: () -> Unit,
        dismissOnPrimary: Boolean,
        secondaryText: MNString,
        secondaryAction: () -> Unit,
        secondaryStyle: SecondGutterStyle,
        dismissOnSecondary: Boolean
    ) {
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
            // The primary button comes first, so it sits to the left of the secondary one at the
            // right end.
            GutterButton(primaryText, DismissingAction(primaryAction, dismissOnPrimary, this@ActionDialog, 2), SecondGutterStyle.DEFAULT)
            GutterButton(secondaryText, DismissingAction(secondaryAction, dismissOnSecondary, this@ActionDialog, 3), secondaryStyle)
        }
    }

    @Composable
    private fun GutterButton(text: MNString, onClick: DismissingAction, style: SecondGutterStyle) {
        val label = text.get(LocalContext.current)
        // FILLED gives a filled button, DESTRUCTIVE a bold red text button, and DEFAULT a bold
        // text button in the default text-button colours.
        when (style) {
            SecondGutterStyle.FILLED -> Button(onClick = { onClick.invoke() }) { Text(label) }
            SecondGutterStyle.DESTRUCTIVE -> TextButton(
                onClick = { onClick.invoke() },
                colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFD32F2F))
            ) { Text(label, fontWeight = FontWeight.Bold) }
            SecondGutterStyle.DEFAULT -> TextButton(onClick = { onClick.invoke() }) { Text(label, fontWeight = FontWeight.Bold) }
        }
    }
}
