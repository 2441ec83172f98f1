package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The permissions a screen needs before it can go on (each with its title and description string
 * ids), what runs once all are granted, and what runs when the member closes the request.
 */
class PermissionsRequestCompositeModel : BaseComponentModel<PermissionsRequestCompositeModel>() {
    var permissionList: LinkedHashMap<DevicePermissionHandler.Permission, Pair<Int, Int>> = linkedMapOf()
        private set
    var onDismiss: MNAction? = null
        private set
    var onPermissionsGranted: MNAction? = null
        private set

    fun setPermissionList(permissions: LinkedHashMap<DevicePermissionHandler.Permission, Pair<Int, Int>>): PermissionsRequestCompositeModel =
        apply { permissionList = LinkedHashMap(permissions) }

    fun setOnDismiss(action: MNAction?): PermissionsRequestCompositeModel = apply { onDismiss = action }

    fun setOnPermissionsGranted(action: MNAction?): PermissionsRequestCompositeModel = apply { onPermissionsGranted = action }
}
