package com.syrino.android.ui.components

/**
 * A container whose children arrive later (built from fetched data): they are added in order with
 * [addChild] and shown one under the other.
 */
open class ChildrenHostComponent @JvmOverloads constructor(model: ContainerModel = ContainerModel()) :
    ContainerComponent(model)
