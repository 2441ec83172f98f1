package com.syrino.android.app.navigation.commands

/**
 * Asks for the badge list of member [personId]: the values of the network's badge custom field
 * [customFieldId]. Sent on the navigation bus, where the badge screens listen for it.
 */
data class NavigateToBadgeList(val personId: Long, val customFieldId: Long) : NavigationCommand()
