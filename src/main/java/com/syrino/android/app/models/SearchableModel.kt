package com.syrino.android.app.models

/** A list that can be narrowed by a search term; assigning [searchTerm] reloads it. */
interface SearchableModel {
    var searchTerm: String
}
