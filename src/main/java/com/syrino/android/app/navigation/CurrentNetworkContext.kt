package com.syrino.android.app.navigation

/** A screen that always belongs to the current network, whatever space is current. */
interface CurrentNetworkContext
