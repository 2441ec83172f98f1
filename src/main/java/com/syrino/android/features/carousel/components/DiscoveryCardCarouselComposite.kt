package com.syrino.android.features.carousel.components

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A horizontal carousel of cards ([adapter]). While a card is swiped the screen around must not
 * take the touches: [signalOnInterceptTouch] tells the handler whether it may intercept them.
 */
class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>() {
    var adapter: RecyclerView.Adapter<*>? = null

    /** Gets true when the screen may intercept touches, false while the carousel is swiped. */
    var onInterceptTouchHandler: MNConsumer<Boolean>? = null

    fun signalOnInterceptTouch(intercept: Boolean) {
        onInterceptTouchHandler?.accept(intercept)
    }
}

/** Shows a [DiscoveryCardCarouselModel]: the cards in a horizontal list. */
class DiscoveryCardCarouselComposite(model: DiscoveryCardCarouselModel = DiscoveryCardCarouselModel()) :
    BaseComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model) {

    private lateinit var recycler: RecyclerView

    /** Takes whether a swipe holds the touches (CallbackDispatcher 19 turns "swiping" into "don't intercept"). */
    private val swipeHandler = app.dispatch4.CallbackDispatcher(this, 19)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        recycler = object : RecyclerView(inflater.context) {
            // A swipe holds the touches from its down to its up or cancel.
            override fun dispatchTouchEvent(e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> swipeHandler.accept(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeHandler.accept(false)
                }
                return super.dispatchTouchEvent(e)
            }
        }.apply {
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        }
        return recycler
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        if (recycler.adapter !== model.adapter) recycler.adapter = model.adapter
    }
}
