package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import java.io.Serializable

/**
 * Opens a profile editor, run after a delay by the profile edit form. [kind] 14 opens the personal
 * links editor; other kinds do nothing.
 */
class PersonalLinksEditorLauncher(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (kind == 14) PersonalLinksEditFragment.create().show()
    }
}
