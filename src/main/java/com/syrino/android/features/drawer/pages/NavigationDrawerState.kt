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
}
