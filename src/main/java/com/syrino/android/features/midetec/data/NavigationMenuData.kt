package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A network's custom navigation menu: its entries in display order. */
open class NavigationMenuData : Serializable {
    @SerializedName("items")
    var items: MutableList<Item> = mutableListOf()

    val isEmpty: Boolean get() = items.isEmpty()

    /** One entry: a title and what it opens (a space, a collection or a link). */
    class Item : Serializable {
        @SerializedName("id")
        var id: Long = -1L

        @SerializedName("title")
        var title: String = ""

        /** "space", "collection" or "link". */
        @SerializedName("type")
        var type: String = ""

        @SerializedName("target_id")
        var targetId: Long = -1L

        @SerializedName("url")
        var url: String = ""
    }
}
