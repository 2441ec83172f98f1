package com.syrino.android.features.badges.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.compose.lambda.CallbackAdapter
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A member's badges: the answers (segments) of member "person_id" to the network's badge custom
 * field "custom_field_id", under a title naming the member.
 */
class BadgeListFragment : BaseComposeFragment<BadgeListFragment.Model>() {

    /** What the screen shows: the member's first name and badges (name, picture). */
    data class UiState(
        val usersFirstName: String = "",
        val badges: List<Badge> = emptyList(),
        val loading: Boolean = true,
        val error: String? = null,
    )

    /** One badge row. */
    data class Badge(val id: Long, val name: String, val imageUrl: String)

    /** Loads the member's name and badges once. */
    class Model : BaseComposeFragmentModel<Model>() {
        private val mutableState = MutableStateFlow(UiState())
        val state: StateFlow<UiState> get() = mutableState
        private var started = false

        fun load(personId: Long, customFieldId: Long) {
            if (started) return
            started = true
            NetworkPresenter.getMember(null, personId, MNConsumer<MemberData> { member ->
                mutableState.value = mutableState.value.copy(usersFirstName = member.firstName)
            }, null)
            viewModelScope.launch {
                val segments = NetworkPresenter.getCustomFieldSegments(customFieldId, personId, 100, MNConsumer { e ->
                    mutableState.value = mutableState.value.copy(loading = false, error = e.message)
                })
                if (segments != null) {
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        badges = segments.items.map { Badge(it.id, it.title, it.avatarURL) }
                    )
                }
            }
        }
    }

    override val viewModel: Model = Model()

    val personId: Long get() = getArgumentSafe(ARGUMENT_PERSON_ID, 0L)
    val customFieldId: Long get() = getArgumentSafe(ARGUMENT_CUSTOM_FIELD_ID, 0L)

    override fun onStart() {
        super.onStart()
        viewModel.load(personId, customFieldId)
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        val state by viewModel.state.collectAsState()
        when {
            state.badges.isNotEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                items(state.badges, key = { it.id }) { badge ->
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (badge.imageUrl.isNotBlank()) AsyncImage(model = badge.imageUrl, contentDescription = badge.name, modifier = Modifier.size(40.dp))
                        Text(badge.name, style = MNTheme.typography.textStyle3, color = MNTheme.colors.textPrimary)
                    }
                }
            }
            state.loading -> Text(stringResource(R.string.badge_loading), Modifier.padding(16.dp))
            else -> Text(state.error ?: stringResource(R.string.badge_list_empty), Modifier.padding(16.dp), color = MNTheme.colors.textSecondary)
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        val state = viewModel.state.collectAsState()
        val onBack = remember { CallbackAdapter(23) }
        BadgeListTitle(`_access$TitleComponentSlot$lambda$1`(state).usersFirstName, isPopupNavigation(), onBack)
    }

    companion object {
        const val ARGUMENT_PERSON_ID = "person_id"
        const val ARGUMENT_CUSTOM_FIELD_ID = "custom_field_id"

        /** The badges of member [personId] (answers to the badge custom field [customFieldId]). */
        @JvmStatic
        fun create(personId: Long, customFieldId: Long): BadgeListFragment =
            BadgeListFragment().withArgs(ARGUMENT_PERSON_ID to personId, ARGUMENT_CUSTOM_FIELD_ID to customFieldId)

        /** The title slot's state value, under the name the compiled title body reads it by. */
        @JvmStatic
        fun `_access$TitleComponentSlot$lambda$1`(state: State<UiState>): UiState = state.value
    }
}

/** "<first name>'s badges" (just "Badges" before the name is known), with a back button when [isPopupNavigation]. */
@Composable
fun BadgeListTitle(usersFirstName: String, isPopupNavigation: Boolean, onBack: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (isPopupNavigation) TextButton(onClick = onBack) { Text(stringResource(R.string.close)) }
        Text(
            if (usersFirstName.isBlank()) stringResource(R.string.badges) else stringResource(R.string.users_badges, usersFirstName),
            style = MNTheme.typography.textStyle3,
            fontWeight = FontWeight.Bold,
            color = MNTheme.colors.textPrimary
        )
    }
}
