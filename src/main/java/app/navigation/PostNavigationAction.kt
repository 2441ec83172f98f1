package app.navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import java.io.Serializable

/** Opens the post that [builder] was given (kind 0): the builder fetches and shows it. */
class PostNavigationAction(@JvmField val builder: PostNavigationBuilder, @JvmField val kind: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        builder.go()
    }
}
