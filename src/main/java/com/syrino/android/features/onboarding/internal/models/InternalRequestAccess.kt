package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess

/** Screening questions and answers for a member already in the network (e.g. a private space's gate). */
class InternalRequestAccess : ExternalRequestAccess()
