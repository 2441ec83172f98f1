package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of the main screen's welcome checklist strip: the member's progress ([completed] of
 * [total]) and whether the open checklist blocks navigation.
 */
class WelcomeChecklistModel : BaseComponentModel<WelcomeChecklistModel>() {
    /** While the checklist is shown full-size, tapping elsewhere does not navigate. */
    var shouldBlockNavigation: Boolean = false

    var completed: Int = 0
    var total: Int = 0
}
