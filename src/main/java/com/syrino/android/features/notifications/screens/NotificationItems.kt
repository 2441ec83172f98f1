package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.NotificationData

/** The notifications list's fixed pieces. */
object NotificationFragmentSingletons {
    /** Shown in place of the list when the member has no notifications. */
    @JvmField
    val emptyListContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.notifications_empty),
            color = MNTheme.colors.textSecondary,
            modifier = Modifier.fillMaxWidth().padding(24.dp),
        )
    }
}

/** The list key of the notification at an index: [keyOf] applied to it (MainScreenLambda(29): its id). */
class NotificationItemKey(
    private val keyOf: (Any?) -> Any?,
    private val notifications: List<NotificationData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(notifications[index]) ?: index
}

/** The content type of the notification at an index: [typeOf] applied to it. */
class NotificationItemContentType(
    private val typeOf: (NotificationData) -> Any?,
    private val notifications: List<NotificationData>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeOf(notifications[index])
}

/** All notifications share one content type (none). */
object NotificationItemNoContentType : (NotificationData) -> Any? {
    override fun invoke(data: NotificationData): Any? = null
}

/** One row of the notifications list: its text, bold while unread; a tap marks it read and opens its link. */
@Composable
fun NotificationRow(data: NotificationData) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { DispatchFunction0(data, 25).invoke() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(
            text = data.text,
            color = MNTheme.colors.textPrimary,
            fontWeight = if (data.isRead) FontWeight.Normal else FontWeight.Bold,
        )
    }
}
