package com.syrino.android.features.live.views.fragments

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString

/** The string resource with this id, as an [MNString]. */
internal fun @receiver:StringRes Int.asString(): MNString = MNString.fromStringRes(this)
