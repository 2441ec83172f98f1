package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.ui.fragments.MBFragment

/**
 * The screen a [ContainerFragment] shows first; a [isTemporary] one (a spinner placeholder) is
 * replaced, not kept underneath, when the container shows its real destination.
 */
class InitialFragment(val fragment: MBFragment, val isTemporary: Boolean)
