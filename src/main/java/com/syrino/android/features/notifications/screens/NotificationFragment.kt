package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.main.MainScreenLambda
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/** The member's notifications, newest first, as [NotificationManager] holds them. */
class NotificationFragment : BaseComposeFragment<NotificationFragment.Model>() {

    /** No state of its own: the list lives in [NotificationManager]. */
    class Model : BaseComposeFragmentModel<Model>()

    override val viewModel: Model = Model()

    override fun onStart() {
        super.onStart()
        // The list is read again each time it opens (the main screen loaded it for the tab's count).
        NotificationManager.refresh()
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        Content(PaddingValues())
    }

    /** The list inside [padding] (the scaffold's content slot). */
    @Composable
    fun Content(padding: PaddingValues) {
        Box(Modifier.fillMaxSize().padding(padding)) { BoxContent() }
    }

    /** The notifications list (the empty-list text when there are none). */
    @Composable
    fun BoxScope.BoxContent() {
        LazyColumn(Modifier.fillMaxSize()) { MainScreenLambda(28).invoke(this) }
    }

    @Composable
    override fun TitleComponentSlot() {
        Text(
            stringResource(R.string.notifications),
            style = MNTheme.typography.textStyle3,
            fontWeight = FontWeight.Bold,
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing100)
        )
    }

    companion object {
        /** A new notifications screen. */
        @JvmStatic
        fun create(): NotificationFragment = NotificationFragment()
    }
}
