package com.syrino.android.features.profile.screens

import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.midetec.data.SolmeBexMicroData
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.ViewComponent

// The forms the legacy profile screens (BaseProfileFragment and ProfileScreenAction) call on the
// shared components.

/** A plain container that stacks its children. */
fun ContainerComponent.Companion.createBox(): ContainerComponent = create()

/** Lets the container span the screen: no side margins. */
fun ContainerComponent.setAsFullWidth(): ContainerComponent = withLeftMargin(0).withRightMargin(0)

/** The translucent white card colour of the profile's prompts and similarities card. */
fun ContainerModel.setWhiteAlpha15Color(): ContainerModel = apply { backgroundColorRes = R.color.white_alpha15 }

/** Places the wrapped view within its column ([alignment]: a Gravity). */
fun <V : android.view.View> ViewComponent<V>.setHorizontalAlignment(alignment: Int): ViewComponent<V> = apply {
    wrappedView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        .apply { gravity = alignment }
}

fun LegacyEditComponent.setStyle(@LegacyEditComponent.Style style: Int): LegacyEditComponent = apply { this.style = style }

fun LegacyEditComponent.setInputStyle(@LegacyEditComponent.InputStyle inputStyle: Int): LegacyEditComponent = apply { this.inputStyle = inputStyle }

fun LegacyEditComponent.setTextChangeHandler(handler: MNBiConsumer<LegacyEditComponent, String>?): LegacyEditComponent =
    apply { textChangeHandler = handler }

/** A profile pill of a SolmeBex space: its avatar and name; the space (as a micro space) is the tag. */
fun BadgeModel.Companion.createProfileSpaceButtonBadge(space: SolmeBexMicroWithRoleData): BadgeModel =
    createProfileButtonBadgeWithAvatar(space.avatarUrl, 24, name = space.name).apply {
        tag = SolmeBexMicroData().also { it.id = space.id; it.name = space.name; it.avatarUrl = space.avatarUrl }
    }
