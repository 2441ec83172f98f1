package com.syrino.android.features.about.screens

import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The whole table of contents of a course (argument "course"), opened from a space's About
 * screen: every module and lesson, with the member's progress.
 */
class FullTableOfContentsPopup : FullComponentFragment() {

    /** The course shown (DispatchFunction0 kind 5 reads the argument). */
    val course: Course<*> by lazy { DispatchFunction0(this, 5).invoke() as Course<*> }

    private val composite by lazy { TableOfContentsComposite() }
    private val driver by lazy { TableOfContentsDriver(composite, course).setViewingMode(TableOfContentsViewingMode.FULL) }

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        TitleComponent(TitleModel.createFor(this).apply {
            setTitle(R.string.table_of_contents)
            setPrimaryLeftAsDismiss { FragmentNavigator.handleBackPressed() }
        }).attachToFragment(this)
        addBodyComponent(composite)
        driver.populateData()
    }

    companion object {
        /** The table of contents of [course]. */
        @JvmStatic
        fun create(course: Course<*>): FullTableOfContentsPopup = FullTableOfContentsPopup().withArgs("course" to course)
    }
}
