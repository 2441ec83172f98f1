package app.handlers

import android.content.Context
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The context of the screen or component behind this handler: a component's view context, a
 * fragment's context, the handler itself when it is a Context, else the application's.
 * (Components keep their own getViewContext, which wins over this.)
 */
fun SubscriptionHandler.getViewContext(): Context =
    (this as? BaseComponent<*, *>)?.viewContext
        ?: (this as? androidx.fragment.app.Fragment)?.context
        ?: (this as? Context)
        ?: MBApplication.context
