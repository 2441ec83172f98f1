package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space

/** True when this space holds a course (only ownable spaces can). */
fun Space.hasCourse(): Boolean = (this as? OwnableSpace)?.hasCourse() ?: false

/** True when this is not the network the member is in now. */
fun Space.isNotCurrentNetwork(): Boolean = id != Network.current().id
