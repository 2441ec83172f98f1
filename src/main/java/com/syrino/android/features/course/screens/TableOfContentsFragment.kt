/*
 * Shows a space's course table of contents, with a spinner in the body until the space has loaded.
 * onSetupComponents wires up pull-to-refresh and event-bus handling, and every refresh path runs
 * through refreshContent. refreshContent sets the driver's progress and viewing mode, collapses
 * sections on semi refreshes, repopulates the driver and re-renders. The space argument, the
 * loaded flag, and the lazily built composite and driver are shared across these calls.
 */
package com.syrino.android.features.course.screens

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.handlers.TableOfContentsFactory
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.LinkedHashMap

@ShowDrawerButton
@FeedNavigation
@SuppressLint("WrongConstant")
class TableOfContentsFragment : FullComponentFragment(), SpaceContext {
    companion object {
        @JvmStatic
        fun createForSpace(space: SolmeBex): TableOfContentsFragment {
            val fragment = TableOfContentsFragment()

            val args = fragment.arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["space"] = space
            for ((key, value) in values) {
                args.putSerializable(key, value as Serializable)
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Once true, later setups add the table of contents directly instead of waiting behind a
     * spinner.
     */
    var contentLoaded = false
    /**
     * Index 0 of the factory yields the composite and index 1 the driver; each is built once, on
     * first access.
     */
    val tableOfContents by lazy { TableOfContentsFactory(this, 0).invoke() as TableOfContentsComposite }
    /** The table of contents shown (built on first use). */
    val composite: TableOfContentsComposite get() = tableOfContents
    /**
     * Read from space on every access, so it follows whichever space was last assigned.
     */
    private val course: Course<*> get() = space.courseFeature

    private val tocDriver by lazy { TableOfContentsFactory(this, 1).invoke() as TableOfContentsDriver }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var space: SolmeBex

    override fun canBodyScroll(): Boolean = false

    override fun canScrollUp(): Boolean {
        return tableOfContents.canScroll(-1) || super.canScrollUp()
    }

    override fun canScrollDown(): Boolean {
        return tableOfContents.canScroll(1) || super.canScrollDown()
    }

    override val statusBarColor: MNColor get() = MNColor.EMPTY

    /**
     * Non-members act in the current network's context instead of the space's.
     */
    override val primarySpaceContext: OwnableSpace get() {
        return if (space.isMember) space else Network.current()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to SolmeBex.EMPTY when no space argument was passed.
        space = getArgumentSafe("space", SolmeBex.EMPTY)
    }

    override fun onMainFragmentResume() {
        space.refresh(this, { }, { })
    }

    override fun onResume() {
        super.onResume()
        // Re-renders through runWithDelay about 100 ms after each resume.
        runWithDelay({ renderAndPopulate() }, 100L)
    }

    override fun onSetupComponents() {
        clearHeaderComponent()
        clearBodyComponents()

        lifecycleScope.launch {
            tocDriver.populateData()
        }

        tableOfContents.setOnRefreshListener { refreshContent(doSemiRefresh = false) }

        // Applies driver settings and section collapsing even before the space has loaded.
        refreshContent(doSemiRefresh = true)

        if (this.contentLoaded) {
            addBodyComponent(tableOfContents)
            refreshContent(doSemiRefresh = true)
        } else {
            val spinner = PlaceholderComponent.whiteSpinnerPlaceholder()
            addBodyComponent(spinner)

            // Swap the spinner for the table of contents once the space has loaded
            val onSpaceLoaded = {
                contentLoaded = true
                removeBodyComponent(spinner)
                addBodyComponent(tableOfContents)
                refreshContent(doSemiRefresh = true)
            }

            // If the refresh takes the last lambda, only the spinner is removed and the body is
            // left empty.
            space.refresh(this, { onSpaceLoaded() }) { removeBodyComponent(spinner) }
        }

        // Only Event instances from the bus reach handleEvent.
        getEventBus(this).subscribe()
                .collectOnLifecycle(Lifecycle.State.RESUMED) { if (it is Event) handleEvent(it) }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        // Make sure we don't refresh before view is loaded
        if (tableOfContents.hasRootView()) {
            refreshContent(doSemiRefresh = false)
        }
    }

    private fun handleEvent(event: Event) {
        // A quiz of this course that changed (submitted) counts in the progress as well.
        if (event is TocProgressResetEvent && event.spaceId == space.id ||
            event is QuizUpdatedEvent && course.courseContent.find(event.quizId) != null) {
            tableOfContents.model.markBusy()
            tableOfContents.signalOnRefresh()
        }
    }

    fun refreshContent(doSemiRefresh: Boolean) {
        // 0 for members and 20 otherwise; the same value serves as the viewing mode and as the
        // argument to isFull below.
        val isNonMemberExpanded = if (space.isMember) 0 else 20

        val tocViewingMode = isNonMemberExpanded

        // With the flag off, progress is always eligible to show.
        val shouldShowCourseProgress =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NEXT_UP_COURSEWORK_BANNER)) {
                course.shouldShowCourseProgress
            } else {
                true
            }

        tocDriver
            .setShowCurrentProgress(space.isMember && shouldShowCourseProgress || course.courseContent.isEmpty())
            .setViewingMode(tocViewingMode)

        // On a semi refresh in full viewing mode, collapse completed sections and, when the
        // expand-current behaviour is enabled, every other section except the current one.
        val completeAllSectionsExceptLast = isNonMemberExpanded
        // Collapsing runs only on semi refreshes, so a full pull-to-refresh keeps the user's
        // expansion state.
        if (doSemiRefresh && TableOfContentsViewingMode.isFull(completeAllSectionsExceptLast)) {
            val isModuleExpansionFeatureEnabled =
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.COLLAPSE_TOC) &&
                    course.tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT

            val section = course.currentSectionId
            for (module in course.courseContent.topLevelItems) {
                // A null current section matches no module, so with the feature enabled every
                // top-level module collapses.
                val isCurrentSection = section != null && section == module.id
                // With the feature on and current section 7, an incomplete module 7 stays expanded
                // while module 8 collapses; completed modules always collapse.
                val shouldCollapse = course.isCompleted(module.id) ||
                    (isModuleExpansionFeatureEnabled && !isCurrentSection)
                if (shouldCollapse) {
                    // toggleExpansion flips the state, so without this check an already collapsed
                    // module would be expanded.
                    if (module.isExpanded) {
                        course.courseContent.toggleExpansion(module)
                    }
                }
            }
        }

        // Repopulates after the expansion changes so the driver reflects them before rendering.
        tocDriver.populateData()

        renderAndPopulate()
    }
}
