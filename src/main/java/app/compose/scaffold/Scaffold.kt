package app.compose.scaffold

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Material's Scaffold under the name compiled Java callers use for it (the library's
 * `Scaffold-27mzLpw`, which Java source cannot name): the same 18 parameters in the same order,
 * with colours as packed Color values, the elevation as a Dp value, the FAB position as
 * FabPosition's packed value and the slots as composable lambda objects (remembered
 * ComposableLambdas, which are Function2/Function3 returning Any?).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun Scaffold_27mzLpw(
    modifier: Modifier? = Modifier,
    scaffoldState: ScaffoldState? = rememberScaffoldState(),
    topBar: Any? = null,
    bottomBar: Any? = null,
    snackbarHost: Any? = null,
    floatingActionButton: Any? = null,
    floatingActionButtonPosition: Int = FabPosition.End.hashCode(),
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: Any? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape? = MaterialTheme.shapes.large,
    drawerElevation: Float = DrawerDefaults.Elevation.value,
    drawerBackgroundColor: Long = MaterialTheme.colors.surface.value.toLong(),
    drawerContentColor: Long = contentColorFor(Color(drawerBackgroundColor.toULong())).value.toLong(),
    drawerScrimColor: Long = DrawerDefaults.scrimColor.value.toLong(),
    backgroundColor: Long = MaterialTheme.colors.background.value.toLong(),
    contentColor: Long = contentColorFor(Color(backgroundColor.toULong())).value.toLong(),
    content: Any?
) {
    Scaffold(
        modifier = modifier ?: Modifier,
        scaffoldState = scaffoldState ?: rememberScaffoldState(),
        topBar = (topBar as (@Composable () -> Unit)?) ?: {},
        bottomBar = (bottomBar as (@Composable () -> Unit)?) ?: {},
        snackbarHost = (snackbarHost as (@Composable (SnackbarHostState) -> Unit)?) ?: { SnackbarHost(it) },
        floatingActionButton = (floatingActionButton as (@Composable () -> Unit)?) ?: {},
        floatingActionButtonPosition = fabPositionOf(floatingActionButtonPosition),
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        drawerContent = drawerContent as (@Composable ColumnScope.() -> Unit)?,
        drawerGesturesEnabled = drawerGesturesEnabled,
        drawerShape = drawerShape ?: MaterialTheme.shapes.large,
        drawerElevation = Dp(drawerElevation),
        drawerBackgroundColor = Color(drawerBackgroundColor.toULong()),
        drawerContentColor = Color(drawerContentColor.toULong()),
        drawerScrimColor = Color(drawerScrimColor.toULong()),
        backgroundColor = Color(backgroundColor.toULong()),
        contentColor = Color(contentColor.toULong()),
        content = (content as (@Composable (PaddingValues) -> Unit)?) ?: {}
    )
}

/** The FabPosition packed as [packed] (a value class's hashCode is its packed Int); End when unknown. */
private fun fabPositionOf(packed: Int): FabPosition =
    listOf(FabPosition.Start, FabPosition.Center, FabPosition.End).firstOrNull { it.hashCode() == packed } ?: FabPosition.End
