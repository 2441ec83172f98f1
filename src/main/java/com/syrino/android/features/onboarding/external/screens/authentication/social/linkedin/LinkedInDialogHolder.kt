package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

/** Holds the LinkedIn dialog whose authorization a request reports to. */
class LinkedInDialogHolder(@JvmField val dialog: ExternalLinkedInDialog)
