/*
 * A composable that takes an AlertDialog but has an empty body, so it draws nothing.
 */
package com.syrino.android.ui

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable

@Composable
fun DebugToolsScreen(dialog: AlertDialog){
}
