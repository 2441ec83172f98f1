package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/** How an infinite list asks for its next page: by itself near its end (Spinner) or by a "Load more" button. */
enum class InfiniteLoadingMode {
    Spinner,
    Button,
}

// This file's facade is what Java callers name; the fixed list items that first-commit code names
// `ComposableSingletons$InfiniteLoadingComponentKt` live in InfiniteLoadingItems.kt, so no
// composable lambda here may be capture-free (the compiler would make that class too).

/**
 * A vertical list of [items] that asks [onLoadMore] for the next page while [hasMore]: in the
 * Spinner mode when fewer than [threshold] items remain below the last visible one, in the Button
 * mode when its "Load more" button is tapped. While [isLoading] it ends with a spinner.
 */
@Composable
fun <T> VerticalInfiniteList(
    items: List<T>,
    hasMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    mode: InfiniteLoadingMode = InfiniteLoadingMode.Spinner,
    state: LazyListState = rememberLazyListState(),
    threshold: Int = 3,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    if (mode == InfiniteLoadingMode.Spinner) {
        val nearEnd by remember(state, threshold) {
            derivedStateOf {
                val info = state.layoutInfo
                val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
                info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - threshold
            }
        }
        LaunchedEffect(state, hasMore, isLoading) {
            snapshotFlow { nearEnd }
                .distinctUntilChanged()
                .filter { it && hasMore && !isLoading }
                .collect { onLoadMore() }
        }
    }
    LazyColumn(modifier = modifier, state = state, contentPadding = contentPadding) {
        itemsIndexed(items) { index, item -> itemContent(index, item) }
        when {
            isLoading -> item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-1`)
            hasMore && mode == InfiniteLoadingMode.Button -> item { LoadMoreButton(onLoadMore) }
            else -> item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-2`)
        }
    }
}

/** Preview: an infinite list with a "Load more" button. */
@Composable
fun VerticalInfinitePreviewWithButton() {
    VerticalInfinitePreview(InfiniteLoadingMode.Button)
}

/** Preview: an infinite list that loads by itself, showing a spinner meanwhile. */
@Composable
fun VerticalInfinitePreviewWithSpinner() {
    VerticalInfinitePreview(InfiniteLoadingMode.Spinner)
}
