package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState

/** What the navigation drawer shows: the network's name and its collections; busy while navigating. */
class NavigationDrawerState(val viewModel: NavigationDrawerViewModel) {
    var networkName by mutableStateOf("")
    var isBusy by mutableStateOf(false)
    /** The network-wide feature (such as "member_list") whose screen is showing; "" for none. */
    var currentGlobalFeature by mutableStateOf("")
    val collections = mutableStateListOf<SolmeBexCollectionState>()
    /** The network-wide destinations (its feed, events, members, custom links), above the collections. */
    val globalFeatures = mutableStateListOf<GlobalFeatureEntry>()
}

/** A network-wide row of the drawer: [feature] as the main container names it ("" for a custom link); a tap runs [open]. */
class GlobalFeatureEntry(val feature: String, val title: String, val open: () -> Any?)
