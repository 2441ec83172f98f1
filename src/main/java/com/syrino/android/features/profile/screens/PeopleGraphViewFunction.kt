/*
 * A single-argument function whose effect depends on branch. With zero, it builds the component's
 * view from an inflater made from the input, which must then be a Context. With any other value,
 * it renders and populates the component and returns Unit.
 */
package com.syrino.android.features.profile.screens

import android.content.Context
import android.view.LayoutInflater
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent

class PeopleGraphViewFunction(
  val component: PeopleGraphComponent,
  val branch: Int,
) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    return if (branch != 0) {
        component.renderAndPopulate()
        Unit
    } else {
        component.createView(LayoutInflater.from(input as Context))
    }
  }
}
