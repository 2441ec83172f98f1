package com.syrino.android.data.contracts

/** An option of a menu: its title and the event its click sends. */
interface MenuOptionData {
    val title: String
    val eventName: String
}
