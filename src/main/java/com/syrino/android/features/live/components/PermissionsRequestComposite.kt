package com.syrino.android.features.live.components

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.handlers2.MultiBranchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Asks for the model's permissions one row at a time: each row shows the permission's title and
 * description with an "Allow" button. A granted permission leaves [pendingPermissions]; when none
 * is left, the model's granted action runs. "Not now" runs the dismiss action.
 */
class PermissionsRequestComposite(model: PermissionsRequestCompositeModel) :
    BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model) {

    /** The permissions still missing, in the model's order. */
    val pendingPermissions: MutableList<DevicePermissionHandler.Permission> =
        model.permissionList.keys.filterNot { DevicePermissionHandler.hasPermissions(it) }.toMutableList()

    private var rows: LinearLayout? = null
    private var grantedReported = false

    override fun onSetupComponents() {
        val column = rootView as LinearLayout
        rows = LinearLayout(viewContext).apply { orientation = LinearLayout.VERTICAL }
        column.addView(rows)
        column.addView(Button(viewContext).apply {
            id = R.id.permissions_not_now
            setText(R.string.not_now)
            setOnClickListener { MNCallback.safeInvoke(model.onDismiss) }
        })
        updatePermissions()
    }

    override fun onPopulateView() = Unit

    /** Asks the member for [permission]; a grant updates the list. */
    fun requestPermission(permission: DevicePermissionHandler.Permission) {
        DevicePermissionHandler.handlePermission(MultiBranchConsumer(this, permission, 27), permission)
    }

    /** Redraws the rows of the missing permissions, or runs the granted action when none is left. */
    fun updatePermissions() {
        pendingPermissions.removeAll { DevicePermissionHandler.hasPermissions(it) }
        if (pendingPermissions.isEmpty()) {
            if (!grantedReported) {
                grantedReported = true
                MNCallback.safeInvoke(model.onPermissionsGranted)
            }
            return
        }
        val container = rows ?: return
        container.removeAllViews()
        for (permission in pendingPermissions) {
            val (title, description) = model.permissionList[permission] ?: continue
            container.addView(TextView(viewContext).apply { setText(title) })
            container.addView(TextView(viewContext).apply { setText(description) })
            container.addView(Button(viewContext).apply {
                setText(R.string.live_allow_permission)
                setOnClickListener { requestPermission(permission) }
            })
        }
    }
}
