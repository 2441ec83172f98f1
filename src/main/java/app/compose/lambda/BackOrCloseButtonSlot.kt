/*
 * Renders a small default-style icon button inside a row that shows a back arrow labelled "go
 * back" when FullScreenContainerDialog reports a backstack, or a close icon labelled "close"
 * otherwise. Either way, a tap calls DialogUtil.confirmDiscardChanges.
 */
package app.compose.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil

object BackOrCloseButtonSlot {

    @Composable
    operator fun RowScope.invoke() {
        // A back arrow when the dialog has a backstack, otherwise a close button
        val hasPreviousDialog = FullScreenContainerDialog.hasBackstack()
        val drawableId =
            if (hasPreviousDialog) R.drawable.arrow_back_24
            else R.drawable.close_24
        // The spoken label is picked by the same flag as the icon, so assistive text always
        // matches the arrow or the cross shown.
        val ariaId =
            if (hasPreviousDialog) MNString.fromStringRes(R.string.go_back)
            else MNString.fromStringRes(R.string.close)

        IconButtonComponent(
            model = IconButtonModel(drawableId, ariaId, IconButtonSize.Small, IconButtonStyle.Default, {
                DialogUtil.confirmDiscardChanges()
            }),
        )
    }

}
