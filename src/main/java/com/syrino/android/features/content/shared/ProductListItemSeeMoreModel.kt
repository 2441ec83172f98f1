package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of the "see more" row closing a plan's shortened product list; a tap opens the whole list. */
class ProductListItemSeeMoreModel : BaseComponentModel<ProductListItemSeeMoreModel>()
