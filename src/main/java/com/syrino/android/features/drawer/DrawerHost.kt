package com.syrino.android.features.drawer

/** What shows the navigation drawer (the main activity): opens and closes it. */
interface DrawerHost {
    fun openDrawer()
    fun closeDrawer()
    val isDrawerOpen: Boolean
}
