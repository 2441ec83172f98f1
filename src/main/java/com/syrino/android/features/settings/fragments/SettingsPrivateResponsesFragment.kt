/*
 * A Compose fragment that lists the member's private responses. On start it copies an optional
 * field id from its arguments into the view model and loads the fields once. It then renders them
 * with PrivateResponsesScreen below a themed title row.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.handlers2.PrivateResponsesTitle
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.screens.PrivateResponsesScreen
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Settings › Private responses: the member's answers to the network's private questions, listed
 * by [PrivateResponsesScreen].
 */
class SettingsPrivateResponsesFragment : BaseComposeFragment<SettingsPrivateResponsesFragmentModel>() {

    override val viewModel: SettingsPrivateResponsesFragmentModel by viewModels()

    override fun onStart() {
        super.onStart()
        // This is read again on every start. create stores 0L when no id is given, and 0L is also
        // the fallback when the argument is missing.
        viewModel.scrollToFieldId = getArgumentSafe(ARGUMENT_SCROLL_ID, 0L)
        // The fields load only while the list is empty, so coming back to the screen keeps what
        // was already loaded. A load that returned no fields is tried again on the next start.
        if (viewModel.fields.value.isEmpty()) viewModel.load()
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        // collectAsState recomposes this screen each time the view model publishes a new field
        // list.
        val fields by viewModel.fields.collectAsState()
        PrivateResponsesScreen(fields, stringResource(R.string.private_responses_empty)) { }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme { Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) { PrivateResponsesTitle(this) } }
    }

    companion object {
        const val ARGUMENT_SCROLL_ID = "custom_field_scroll_id"

        /** The screen, scrolled to custom field [customFieldId] when given. */
        @JvmStatic
        fun create(customFieldId: Long?): SettingsPrivateResponsesFragment =
            SettingsPrivateResponsesFragment().withArgs(ARGUMENT_SCROLL_ID to (customFieldId ?: 0L))
    }
}
