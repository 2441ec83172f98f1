/*
 * Lets a recycler list show answer results. canBind accepts only QuizAnswerResultData rows, and
 * createComponent makes a new item component. populateComponent then fills that component from the
 * row and the composite's showCorrectChoices flag, and draws it.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Binds the rows of [composite]'s results list to [QuizResultsItemComponent]s. */
class QuizResultsComponentBinder(val composite: QuizResultsComposite) : ComponentBinder<Any?> {
    override fun createComponent(): BaseComponent<*, *> = QuizResultsItemComponent()

    override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
        // Both casts assume the adapter passes only rows that canBind accepted and components this
        // binder created; anything else throws ClassCastException.
        val item = component as QuizResultsItemComponent
        item.model.result = data as QuizAnswerResultData
        // The flag is read on each bind, so a change to it reaches only the rows bound after that
        // change.
        item.model.showCorrectChoice = composite.model.showCorrectChoices
        item.renderAndPopulate()
    }

    override fun canBind(data: Any?): Boolean = data is QuizAnswerResultData
}
