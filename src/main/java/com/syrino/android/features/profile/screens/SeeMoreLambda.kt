package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The "see more" button of a paged profile section: loads the next page of [strategy] in this scope. */
@Suppress("FunctionName")
fun CoroutineScope.SeeMoreLambda(strategy: PageLoadStrategy): Job = launch { strategy.loadNext() }
