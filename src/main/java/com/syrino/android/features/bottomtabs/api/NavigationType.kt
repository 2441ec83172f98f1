package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/** Names the bottom-bar navigation (e.g. [FeedNavigation]) a container screen belongs to. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NavigationType(val value: KClass<*>)
