/*
 * Runs one modal bottom sheet action chosen by kind: it asks the sheet's confirmValueChange
 * whether moving to the target value is allowed and, only if so, launches the matching coroutine
 * on the given scope without waiting for it. Kind 0 hides and returns Unit; kind 1 dismisses, kind
 * 2 expands and any other kind half-expands, each returning true even when the change was refused.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.compose.lambdas

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetActionLambda(
    val sheetState: ModalBottomSheetState,
    val scope: CoroutineScope,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // When the check refuses, nothing is launched and the sheet stays where it is.
            if (sheetState.anchoredDraggableState.confirmValueChange.invoke(ModalBottomSheetValue.Hidden)) {
                scope.launch(block = HideSheetLambda(sheetState, null))
            }
            Unit
        }
        1 -> {
            if (sheetState.anchoredDraggableState.confirmValueChange.invoke(ModalBottomSheetValue.Hidden)) {
                scope.launch(block = DismissSheetLambda(sheetState, null))
            }
            true
        }
        2 -> {
            if (sheetState.anchoredDraggableState.confirmValueChange.invoke(ModalBottomSheetValue.Expanded)) {
                scope.launch(block = ExpandSheetLambda(sheetState, null))
            }
            true
        }
        else -> {
            if (sheetState.anchoredDraggableState.confirmValueChange.invoke(ModalBottomSheetValue.HalfExpanded)) {
                scope.launch(block = HalfExpandSheetLambda(sheetState, null))
            }
            true
        }
    }
}
