/*
 * Holds two row components. ProductListItemComponent inflates component_product_list_item, and its
 * hooks are empty, so the row shows the layout just as it was inflated.
 * ProductListItemPriceComponent inflates the price layout and adds a TextView made in code to its
 * root. It then writes the model's priceText into that TextView on populate.
 */
package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Shows a [ProductListItemModel]: one product row of a bundle; a tap runs the model's click handler. */
class ProductListItemComponent(model: ProductListItemModel = ProductListItemModel()) :
    BaseComponent<ProductListItemComponent, ProductListItemModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_product_list_item
    override fun onInitializeLayout(view: View) {}
    override fun onRenderLayout() {}
    override fun onPopulateView() {}
}

/** The price of a product row: its text ("$10 / month"). */
class ProductListItemPriceModel(var priceText: String = "") : BaseComponentModel<ProductListItemPriceModel>()

/** Shows a [ProductListItemPriceModel]. */
class ProductListItemPriceComponent(model: ProductListItemPriceModel = ProductListItemPriceModel()) :
    BaseComponent<ProductListItemPriceComponent, ProductListItemPriceModel>(model) {
    /**
     * This is created in onCreateView, so onPopulateView must run after the view exists.
     */
    private lateinit var priceView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // The layout is inflated with attachToRoot false, so the caller can attach the returned
        // root. The cast needs the layout's root to be a ViewGroup, so the price text can be added
        // to it.
        val root = inflater.inflate(R.layout.component_product_list_item_price, parent, false) as ViewGroup
        priceView = TextView(inflater.context)
        root.addView(priceView)
        return root
    }

    override fun onInitializeLayout(view: View) {}
    override fun onRenderLayout() {}
    override fun onPopulateView() {
        // With the default empty priceText the price line is blank.
        priceView.text = model.priceText
    }
}
