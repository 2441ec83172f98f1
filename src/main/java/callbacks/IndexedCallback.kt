package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Small callbacks of the chat and profile screens, chosen by [index]:
 * - 19: the profile preview's edit click: a preview edits nothing;
 * - 21, 23: the space of a group chat was loaded from its header: the space is shown;
 * - 22, 24, 25: a chat or its space could not be loaded: the error is shown.
 */
class IndexedCallback(private val index: Int) : MNConsumer<Any?>, (Any?) -> Unit, Serializable {

    override fun acceptThrows(value: Any?) {
        when (index) {
            19 -> Unit
            21, 23 -> FragmentNavigator.showSpace(value as OwnableSpace)
            else -> DialogUtil.showError(value as CommandError)
        }
    }

    override fun invoke(value: Any?) = accept(value)
}
