/*
 * Holds the fixed items that VerticalInfiniteList appends after its rows, plus the captions, the
 * "Load more" button, the spinner footer and a preview that simulates paging. The object's lambdas
 * are built once as fields, so every use passes the same instance. VerticalInfiniteList takes
 * lambda-1 while loading and lambda-2 when the list is fully loaded.
 */
@file:Suppress("ObjectPropertyName", "ClassName")

package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fixed items infinite lists add (callers name them as compiled): 1 the loading spinner row,
 * 2 the space that ends a fully loaded list, 3 the "Loading more" caption, 4 the "No more items"
 * caption.
 */
object `ComposableSingletons$InfiniteLoadingComponentKt` {
    /**
     * Appended as the last item while isLoading is true.
     */
    @JvmField
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = { LoadingFooter() }

    /**
     * A bare full-width gap of spacing200, appended when nothing is loading and no button is due.
     */
    @JvmField
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.fillMaxWidth().height(MNTheme.spaces.spacing200)) }

    @JvmField
    val `lambda-3`: @Composable LazyItemScope.() -> Unit = { Caption(stringResource(R.string.compose_loading_more)) }

    @JvmField
    val `lambda-4`: @Composable LazyItemScope.() -> Unit = { Caption(stringResource(R.string.compose_no_more_items)) }
}

/**
 * One centred line of tertiary caption text, padded by spacing200 on all sides.
 */
@Composable
private fun Caption(text: String) {
    BasicText(
        text,
        Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200),
        style = MNTheme.newTypography.caption.style.copy(color = MNTheme.colors.textTertiary, textAlign = TextAlign.Center),
    )
}

/** The "Load more" button that ends a list in the Button mode. */
@Composable
fun LoadMoreButton(onLoadMore: () -> Unit) {
    // Centres the button in a full-width padded row so it sits under the list content.
    Box(Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200), contentAlignment = Alignment.Center) {
        SimpleButtonComponent(
            model = SimpleButtonModel(stringResource(R.string.compose_load_more), onClick = onLoadMore),
            style = SimpleSecondaryButtonStyle(),
        )
    }
}

/** The spinner row that ends a list while its next page loads. */
@Composable
fun LoadingFooter() {
    // Same row layout as the button above, so swapping the footer and the button keeps the list
    // end the same height.
    Box(Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200), contentAlignment = Alignment.Center) {
        SpinnerComponent(SpinnerSize.SIZE_24)
    }
}

/** A preview list of numbered rows that loads 20 more (after a short wait) up to 100, in [mode]. */
@Composable
internal fun VerticalInfinitePreview(mode: InfiniteLoadingMode) {
    // Remembered across recompositions and starting as 1..20; being a state list, each append
    // recomposes the list.
    val rows = remember { mutableStateListOf<Int>().apply { addAll(1..20) } }
    var loading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // hasMore stays true while fewer than 100 rows exist. Starting at 20, four pages of 20 reach
    // 100, after which the list ends with the spacing item.
    VerticalInfiniteList(
        items = rows,
        hasMore = rows.size < 100,
        isLoading = loading,
        onLoadMore = {
            loading = true
            scope.launch {
                // Setting loading before the wait makes isLoading true at once, so the Spinner
                // mode's filter ignores repeat near-end signals until this page lands.
                delay(500)
                // The range is computed before anything is added: at 20 rows it appends 21..40.
                rows.addAll(rows.size + 1..rows.size + 20)
                // Clearing the flag changes isLoading, which restarts the list's LaunchedEffect so
                // a later near-end signal can ask for the next page.
                loading = false
            }
        },
        mode = mode,
    ) { _, row ->
        BasicText(
            "Row $row",
            Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200),
            style = MNTheme.newTypography.body.style.copy(color = MNTheme.colors.textPrimary),
        )
    }
}
