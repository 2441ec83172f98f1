/*
 * Creates table-of-contents parts for a fragment when invoked: kind 0 gives a composite backed by
 * a new progress service and the fragment's lifecycle scope, and any other kind gives a driver.
 * Each invoke builds a new object.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl

// Kind 0 builds the composite, any other kind builds the driver.
class TableOfContentsFactory(val fragment: TableOfContentsFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                TableOfContentsComposite(TableOfContentsModel(CourseProgressServiceImpl(), fragment.lifecycleScope))
            }
            else -> {
                // Reads fragment.composite only when invoked, so the driver gets whatever
                // composite the fragment holds at that moment.
                TableOfContentsDriver(fragment.space.id, fragment.composite)
            }
        }
    }
}
