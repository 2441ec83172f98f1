package com.syrino.android.data.models.avatar

/** One avatar of a stack of avatars (an image URL, a bitmap…), whatever its source. */
interface AvatarItem
