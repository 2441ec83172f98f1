package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import com.syrino.android.app.events.EventBus
import com.syrino.android.contexts.MBApplication

/** The app-wide event bus. */
val Fragment.eventBus: EventBus<Any>
    @JvmName("eventBusOf") get() = MBApplication.eventBus

/** The app-wide event bus. */
fun Fragment.getEventBus(): EventBus<Any> = MBApplication.eventBus

/** The app-wide event bus, as seen from [fragment]. */
@JvmName("getEventBusFor")
fun getEventBus(fragment: Fragment): EventBus<Any> = fragment.getEventBus()

/** The app-wide navigation bus (requests to change screens). */
val Fragment.navigationBus: EventBus<Any>
    @JvmName("navigationBusOf") get() = MBApplication.navigationBus

/** The app-wide navigation bus. */
fun Fragment.getNavigationBus(): EventBus<Any> = MBApplication.navigationBus
