package com.syrino.android.ui.dialogs.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The small dialog drawn with Compose: a title, a subtitle, then the body that [content] writes
 * through its [SmallDialogScope] (choice rows, gutter buttons). Shown above every screen as an
 * [MBDialog] hosting a ComposeView, or drawn in place through [Content].
 */
open class SmallDialog @JvmOverloads constructor(
    var title: MNString = MNString.EMPTY,
    var subtitle: MNString = MNString.EMPTY,
    private val content: @Composable SmallDialogScope.() -> Unit = {},
) : MBDialog() {

    /** The dialog's main action; callers run it just before closing the dialog. */
    var onAction: () -> Unit = {}

    /** What the body writes through; it closes this dialog. */
    val scope: SmallDialogScope = SmallDialogScope(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            id = R.id.small_dialog_root
            setContent { Content() }
        }

    /** Closes the dialog when it is showing; drawn in place, there is nothing to close. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    /** The dialog's card: title, subtitle and the body. */
    @Composable
    fun Content() {
        MNTheme {
            val shape = remember { RoundedCornerShape(12.dp) }
            Column(
                Modifier.widthIn(min = 280.dp)
                    .background(MNTheme.colors.surface, shape)
                    .padding(horizontal = MNTheme.spaces.spacing300, vertical = MNTheme.spaces.spacing250),
            ) {
                val context = viewContext
                val titleText = title.get(context)
                if (titleText.isNotEmpty()) {
                    Text(titleText, color = MNTheme.colors.textPrimary, style = MNTheme.newTypography.titleMedium.style)
                }
                val subtitleText = subtitle.get(context)
                if (subtitleText.isNotEmpty()) {
                    Text(
                        subtitleText,
                        modifier = Modifier.padding(top = MNTheme.spaces.spacing050, bottom = MNTheme.spaces.spacing100),
                        color = MNTheme.colors.textSecondary,
                        style = MNTheme.newTypography.body.style,
                    )
                }
                scope.content()
            }
        }
    }

    companion object {
        /** An error dialog with [error]'s message (nothing is shown for a blank message). */
        @JvmStatic
        fun showError(error: CommandError) {
            val message = error.message
            if (!message.isNullOrBlank()) showError(MNString.fromString(message))
        }

        /** An error dialog: "something went wrong", [message] (or "try again later") and an OK button. */
        @JvmStatic
        fun showError(message: MNString) {
            SmallDialog(
                MNString.fromStringRes(R.string.something_went_wrong),
                if (message.isEmpty()) MNString.fromStringRes(R.string.error_try_again_later) else message,
            ) {
                GutterActions(title = MNString.fromStringRes(R.string.okay), gutterAction = {})
            }.show()
        }
    }
}
