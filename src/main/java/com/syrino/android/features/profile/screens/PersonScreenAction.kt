package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Segment

/**
 * A tap on one of a person's segment tags: opens the member directory filtered to that segment.
 * [kind] names the caller (0: the person screen's segment row).
 */
class PersonScreenAction(private val segment: Segment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ProfileFragmentRunnable.launchSpaceDirectoryToSegment(segment.title, segment.id)
    }
}
