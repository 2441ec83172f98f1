/*
 * Cycles the model's messages on the main thread with a Runnable that reposts itself.
 * onInitializeLayout posts the first tick after messageMillis, and each tick advances the model
 * and posts the next one. Once the model is finishing, onPopulateView cancels the ticks and posts
 * onLoadingFinishes after endMessageMillis. destroy drops whatever is still pending.
 */
package com.syrino.android.features.live.components

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The loading informer of the room (res/layout/component_live_broadcast_loading): it cycles
 * through the model's messages until the model finishes, then shows the end message and runs the
 * model's finishing action.
 */
class LiveBroadcastLoadingComponent(model: LiveBroadcastLoadingModel) :
    BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {

    private var messageView: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    private var finishScheduled = false
    private val tick = object : Runnable {
        override fun run() {
            // Returning without reposting ends the cycle for good, so a missing view or a
            // finishing model stops the messages.
            if (!isViewAvailable() || model.isFinishing) return
            model.nextMessage()
            handler.postDelayed(this, model.messageMillis)
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_live_broadcast_loading

    override fun onInitializeLayout(view: View) {
        messageView = TextView(viewContext).apply {
            id = R.id.live_loading_message
            gravity = Gravity.CENTER
        }
        (view as FrameLayout).addView(messageView)
        handler.postDelayed(tick, model.messageMillis)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        messageView?.text = model.currentMessage
        // finishScheduled keeps later populates from posting the action again. With
        // endMessageMillis 2000, the action runs 2 s after the first populate that sees the model
        // finishing.
        if (model.isFinishing && !finishScheduled) {
            finishScheduled = true
            handler.removeCallbacks(tick)
            handler.postDelayed({ MNCallback.safeInvoke(model.onLoadingFinishes) }, model.endMessageMillis)
        }
    }

    override fun destroy() {
        // Drops the pending tick and any scheduled finishing action, so neither runs after the
        // component ends.
        handler.removeCallbacksAndMessages(null)
        super.destroy()
    }
}
