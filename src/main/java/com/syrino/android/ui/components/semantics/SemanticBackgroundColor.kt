package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** The background colour (ARGB) a node is drawn with, readable from the semantics tree (tests check it). */
val SemanticBackgroundColor = SemanticsPropertyKey<Int>("BackgroundColor")

/** Records this node's background colour in its semantics. */
var SemanticsPropertyReceiver.semanticBackgroundColor by SemanticBackgroundColor
