package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [PeopleGraphComponent]: [person] and the similar member picked ([selectedPerson]). */
class PeopleGraphModel(val person: Person) : BaseComponentModel<PeopleGraphModel>() {
    /** The members most like [person]. */
    val members: List<MemberData> get() = person.similarMembersList

    /** The member picked in the graph (the first one until a tap). */
    var selectedPerson: MemberData = person.similarMembersList.firstOrNull() ?: MemberData()
}
