package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** One page of who cheered a post: the list as [cheers]. */
class CheersData : ListData<CheerData>() {
    @SerializedName("cheers")
    var cheers: MutableList<CheerData> = mutableListOf()
}
