/*
 * Packs many unrelated single-argument callbacks into one function type, chosen by kind. Most
 * kinds set a Compose semantics test tag. Others clear CustomTextView listeners, negate or pass
 * through an Int, build a pulsing view, or pick an animated-content transition. Input is cast per
 * kind, so a mismatched argument throws ClassCastException. Kind 23 builds new instances of kinds
 * 24, 25 and 26 to use as slide offset functions.
 */
package app.ui.widgets

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveInteger
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.ui.views.CustomTextView
import pl.bclogic.pulsator4droid.library.PulsatorLayout

// Shared single-argument callback; `kind` selects the behaviour.
class SemanticsTagAction(val kind: Int) : (Any?) -> Any? {

@Suppress("UNCHECKED_CAST")
override fun invoke(input: Any?): Any? = when (kind) {
  // Removes the click, long-click and link listeners from the view; kind 1 does the same.
  0 -> { (input as CustomTextView).setOnClickListener(null)
        input.setOnLongClickListener(null)
        input.setOnLinkClickedListener(null) }
  1 -> { (input as CustomTextView).setOnClickListener(null)
        input.setOnLongClickListener(null)
        input.setOnLinkClickedListener(null) }
  // Returns the negated Int, so 12 becomes -12; kind 3 is identical.
  2 -> -(input as Int)
  3 -> -(input as Int)
  // This is only a type check. Input that is not a QuickCreateItemType throws; otherwise Unit is
  // returned. Kind 19 does the same for DeepLinkResult.
  4 -> { input as QuickCreateItemType
        Unit }
  5 -> { (input as SemanticsPropertyReceiver).testTag = "Title Component" }
  6 -> { (input as SemanticsPropertyReceiver).testTag = "Title Component Leading Group" }
  7 -> { (input as SemanticsPropertyReceiver).testTag = "Title Component Center Group" }
  8 -> { (input as SemanticsPropertyReceiver).testTag = "Title Component Trailing Group" }
  9 -> { (input as SemanticsPropertyReceiver).testTag = "SolmeBex Navigation Drawer" }
  10 -> { (input as SemanticsPropertyReceiver).testTag = "See Network Details Item" }
  11 -> { (input as SemanticsPropertyReceiver).testTag = "Personal Settings Item" }
  12 -> { (input as SemanticsPropertyReceiver).testTag = "Admin Item" }
  13 -> { (input as SemanticsPropertyReceiver).testTag = "Go Live in the Network Item" }
  14 -> { (input as SemanticsPropertyReceiver).testTag = "Overlay Top Indicator" }
  15 -> { (input as SemanticsPropertyReceiver).testTag = "Overlay Bottom Indicator" }
  16 -> { (input as SemanticsPropertyReceiver).testTag = "Network Name" }
  17 -> { (input as SemanticsPropertyReceiver).testTag = "Coachmark Indicator" }
  // Builds and starts a PulsatorLayout from integer resources, with its color chosen through
  // ifDarkLight between two color resources. It returns the started layout rather than Unit.
  18 -> { PulsatorLayout(input as Context).run {
      setCount(resolveInteger(R.integer.pulse_count))
      setDuration(resolveInteger(R.integer.pulse_duration))
      setInterpolator(resolveInteger(R.integer.pulse_interpolator))
      setColor(resolveColor(ifDarkLight(
          R.color.pulse_color,
          R.color.semantic_placeholder
      )))
      start()
      return@run this

  } }
  19 -> { input as DeepLinkResult
        Unit }
  20 -> { (input as SemanticsPropertyReceiver).testTag = "Chat Conversation Starter Button" }
  21 -> { (input as SemanticsPropertyReceiver).testTag = "Chat Replies Button" }
  22 -> { (input as SemanticsPropertyReceiver).testTag = "Chat Message" }
  23 -> { (input as AnimatedContentTransitionScope<String>).run {
      // Slide direction follows the ordering of the new value against the old one.
      if (targetState.compareTo(initialState) > 0) {
          // When the new value is greater, incoming content enters at offset -fullHeight (kind 24)
          // while outgoing content slides to +fullHeight (kind 25 returns its input unchanged).
          // For a height of 40 that gives -40 and 40.
          slideInVertically(initialOffsetY = SemanticsTagAction(24) as (Int) -> Int) togetherWith
              slideOutVertically(targetOffsetY = SemanticsTagAction(25) as (Int) -> Int)
      } else {
          // When the new value is equal or smaller, the directions reverse: incoming starts at
          // +fullHeight and outgoing leaves toward -fullHeight through kind 26.
          slideInVertically(initialOffsetY = SemanticsTagAction(25) as (Int) -> Int) togetherWith
              slideOutVertically(targetOffsetY = SemanticsTagAction(26) as (Int) -> Int)
      }
  } }
  24 -> -(input as Int)
  25 -> (input as Int)
  26 -> -(input as Int)
  // Kinds 27 and 28 tag conversation list parts. Any kind not matched earlier, including negative
  // values, falls through to the title tag in the else branch.
  27 -> { (input as SemanticsPropertyReceiver).testTag = "Conversation List Item" }
  28 -> { (input as SemanticsPropertyReceiver).testTag = "Conversation List Item Subtitle" }
  else -> { (input as SemanticsPropertyReceiver).testTag = "Conversation List Item Title" }
}
}
