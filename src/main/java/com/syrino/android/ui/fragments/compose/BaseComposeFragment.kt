package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen drawn with Compose: its view is a ComposeView showing [TitleComponentSlot] on top of
 * [Screen], with [viewModel] holding the screen's state.
 */
abstract class BaseComposeFragment<M : BaseComposeFragmentModel<M>> : MBFragment() {

    /** The screen's state. */
    abstract val viewModel: M

    /** The screen's body; [content] is extra content the base hands in (none by default). */
    @Composable
    open fun Screen(content: @Composable () -> Unit) {
        content()
    }

    /** The screen's top bar; none by default. */
    @Composable
    open fun TitleComponentSlot() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(inflater.context).apply {
            id = R.id.compose_fragment_view
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                Column(Modifier.fillMaxSize()) {
                    Box(Modifier.fillMaxWidth()) { TitleComponentSlot() }
                    Box(Modifier.fillMaxWidth().weight(1f)) { Screen {} }
                }
            }
        }
}
