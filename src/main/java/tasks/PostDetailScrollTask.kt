package tasks

import android.view.View
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent

/**
 * Runs on the avatar view [index] of [component]'s avatar cloud when it is shown. Kind 3 fades
 * the avatar in, each one a little after the one before it; any other kind only shows it at once.
 */
class PostDetailScrollTask(
    @JvmField val component: PeopleExplorerComponent,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        view.animate().cancel()
        if (kind == 3) {
            view.alpha = 0f
            view.animate().alpha(1f).setStartDelay(index * STAGGER_MS).setDuration(FADE_MS).start()
        } else {
            view.alpha = 1f
        }
        return Unit
    }

    private companion object {
        const val STAGGER_MS = 60L
        const val FADE_MS = 250L
    }
}
