/*
 * Orders contacts by name with Kotlin's compareValues, which sorts a null name before any non-null
 * one.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.body.ContactBody

import kotlin.comparisons.compareValues

class ContactNameComparator: Comparator<ContactBody>
{
    override fun compare(first: ContactBody, second: ContactBody): Int = compareValues(first.name, second.name)
}
