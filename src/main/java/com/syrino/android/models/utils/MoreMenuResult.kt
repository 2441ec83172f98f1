package com.syrino.android.models.utils

import java.io.Serializable

/**
 * What a post's more menu ended with: [type] 0 when it was closed without a choice, else the code
 * of the chosen item (1 save, 2 mute, 4 report, 5 block, 6 hide, 7 delete…).
 */
class MoreMenuResult @JvmOverloads constructor(val type: Int = 0) : Serializable {
    /** True when an item was chosen. */
    val isActionTaken: Boolean get() = type != 0

    override fun toString() = "MoreMenuResult($type)"

    companion object {
        @JvmStatic
        fun create(type: Int) = MoreMenuResult(type)
    }
}
