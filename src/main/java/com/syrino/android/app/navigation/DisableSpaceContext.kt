package com.syrino.android.app.navigation

/** A screen shown outside any space: the space header and space theming are off while it shows. */
interface DisableSpaceContext
