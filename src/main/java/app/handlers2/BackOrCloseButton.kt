/*
 * Renders a small icon button for a row slot. It shows a back arrow labelled "go back" when the
 * full-screen container dialog has a backstack, and a close icon labelled "close" otherwise. The
 * click handler is a kind-5 CallbackAdapter.
 */
package app.handlers2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import app.compose.lambda.CallbackAdapter

val BackOrCloseButton: @Composable (RowScope) -> Unit = {
    val (icon, text) = if (FullScreenContainerDialog.hasBackstack()) {
        R.drawable.arrow_back_24 to MNString.fromStringRes(R.string.go_back)
    } else {
        R.drawable.close_24 to MNString.fromStringRes(R.string.close)
    }
    val model = IconButtonModel(
        icon = icon,
        iconContentDescription = text,
        size = IconButtonSize.Small,
        style = IconButtonStyle.Default,
        onClick = remember { CallbackAdapter(5) }
    )

    IconButtonComponent(model)
}
