package com.syrino.android.features.profile.screens

/** Callers in this package name the link edit row without importing it. */
typealias LinkEditComponent = com.syrino.android.features.profile.components.LinkEditComponent
