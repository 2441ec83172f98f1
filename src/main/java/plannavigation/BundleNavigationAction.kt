package plannavigation

import java.io.Serializable

/**
 * The step that opens a bundle's purchase flow once the bundle is known; launching with a course
 * runs it after the course check, launching without runs it at once.
 */
class BundleNavigationAction(private val navigate: () -> Unit) : () -> Unit, Serializable {
    override fun invoke() {
        navigate()
    }
}
