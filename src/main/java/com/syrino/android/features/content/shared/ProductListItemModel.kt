package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of one product row of a bundle's product list; a tap opens the space's about page in bundled-product mode. */
class ProductListItemModel : BaseComponentModel<ProductListItemModel>()
