package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A web page's request to show a menu of choices; the chosen item's [Item.value] goes back to the page. */
open class JSMultiItemMenuData : Serializable {
    /** One choice: what the menu shows and what it answers. */
    open class Item : Serializable {
        @SerializedName("text")
        var label: String = ""

        /** What the menu shows for this choice. */
        val text: com.syrino.android.app.models.strings.MNString
            get() = com.syrino.android.app.models.strings.MNString.fromString(label)

        @SerializedName("value")
        var value: String = ""
    }

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("allow_cancel")
    var allowCancel: Boolean = true

    @SerializedName("items")
    var items: MutableList<Item> = mutableListOf()
}
