/*
 * Lets Kotlin grouping operations such as eachCount or fold bucket embedded links by provider
 * name.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.EmbeddedLinkData
import kotlin.collections.Grouping

class PersonalLinksGrouping(
    val source: Iterable<EmbeddedLinkData>
) : Grouping<EmbeddedLinkData,Any?> {
    override fun keyOf(element: EmbeddedLinkData): Any?  = element.providerName

    /**
     * Every grouping operation starts a fresh pass over source through this iterator.
     */
    override fun sourceIterator(): Iterator<EmbeddedLinkData> = source.iterator()
}
