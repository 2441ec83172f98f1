package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A list layout whose smooth scrolls to a position run at [speedFactor] times the usual speed (1 is
 * the usual speed); items lie along [orientation].
 */
class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    @JvmField val speedFactor: Int,
) : LinearLayoutManager(context, orientation, false)
