package com.syrino.android.features.peopleexplorer.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlin.random.Random

/**
 * The model of a [PeopleExplorerComponent]: the members scattered on the card, the one picked, the
 * card's size and where the avatars start (percent positions, shuffled on each repopulate).
 */
class PeopleExplorerComponentModel : BaseComponentModel<PeopleExplorerComponentModel>() {
    var peopleList: List<MemberData> = emptyList()
        set(value) {
            field = value
            shouldRepopulate = true
        }
    var selectedAvatar: MemberData = MemberData()
    var owningSpace: Space = Network.current()
    var width: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
    var height: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)

    /** Set when the avatars must be placed again (new people). */
    var shouldRepopulate: Boolean = true

    /** The avatars shown: one per person, at most [MAX_AVATARS]. */
    val avatarCount: Int get() = peopleList.size.coerceAtMost(MAX_AVATARS)

    /** True when there are enough people to fill the card. */
    val hasMinCapacity: Boolean get() = peopleList.size >= MIN_AVATARS

    /** The start positions (x, y in percent of the card) of the avatars, one per slot. */
    val getInitialPositions: List<IntArray> get() = POSITIONS

    /** A random shift of up to a fifth of [avatarView]'s size either way, so the layout looks loose. */
    fun computeAvatarOffset(avatarView: View): Int {
        val limit = (avatarView.layoutParams?.height ?: 0) / 5
        return if (limit <= 0) 0 else Random.nextInt(-limit, limit + 1)
    }

    companion object {
        const val MIN_AVATARS = 3
        const val MAX_AVATARS = 8
        private val POSITIONS = listOf(
            intArrayOf(20, 20), intArrayOf(50, 12), intArrayOf(80, 22), intArrayOf(30, 50),
            intArrayOf(70, 50), intArrayOf(18, 80), intArrayOf(50, 85), intArrayOf(82, 78),
        )
    }
}
