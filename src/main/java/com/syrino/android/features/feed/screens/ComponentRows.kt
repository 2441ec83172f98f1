package com.syrino.android.features.feed.screens

import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The component's view in a list row; null until the view is made. */
fun BaseComponent<*, *>.wrapInVH(): ComponentViewHolder? = if (hasView()) ComponentViewHolder(this) else null
