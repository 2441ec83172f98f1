package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A row of the membership status screen: what to do and whether it is done. */
class ExternalMembershipStatusStepModel(var title: MNString = MNString.EMPTY, var isDone: Boolean = false) :
    BaseComponentModel<ExternalMembershipStatusStepModel>()
