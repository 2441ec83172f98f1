package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight

/** The font weight a text is drawn with, readable from the semantics tree (tests check it). */
val SemanticFontWeight = SemanticsPropertyKey<FontWeight>("FontWeight")

/** An item's position in its list, readable from the semantics tree. */
val SemanticPosition = SemanticsPropertyKey<Int>("Position")

/** Records [fontWeight] in this node's semantics. */
fun SemanticsPropertyReceiver.setSemanticFontWeight(fontWeight: FontWeight) {
    set(SemanticFontWeight, fontWeight)
}

/** Records [position] in this node's semantics. */
fun SemanticsPropertyReceiver.setSemanticPosition(position: Int) {
    set(SemanticPosition, position)
}
