package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** The inflater of this group's context. */
val ViewGroup.inflater: LayoutInflater get() = LayoutInflater.from(context)

/** Inflates [layoutRes] with this group as parent, without attaching it. */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    inflater.inflate(layoutRes, this, attachToRoot)
