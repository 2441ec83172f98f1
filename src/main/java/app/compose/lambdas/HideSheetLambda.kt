package app.compose.lambdas

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Hides the sheet, launched by [ModalSheetActionLambda]; [continuation] is unused (null when launched). */
@OptIn(ExperimentalMaterialApi::class)
class HideSheetLambda(
    val sheetState: ModalBottomSheetState,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
