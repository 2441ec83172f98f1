package app.callbacks3

import android.content.Context
import android.view.View
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * The context a handler's work shows in, for this package's merged callbacks: a
 * screen's own context, a view's, else the running activity, else the application.
 */
internal val SubscriptionHandler.viewContext: Context
    get() = when (this) {
        is MBFragment -> viewContext
        is Context -> this
        is View -> context
        else -> if (MBApplication.isMainActivityInitialized) MBApplication.mainActivity else MBApplication.context
    }
