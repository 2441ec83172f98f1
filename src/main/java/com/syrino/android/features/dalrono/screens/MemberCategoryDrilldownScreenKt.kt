/*
 * Draws the member-category drilldown by handing the selection model to
 * DrilldownSelectionComponent along with a refresh callback.
 */
@file:JvmName("MemberCategoryDrilldownScreenKt")

package com.syrino.android.features.dalrono.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.features.dalrono.models.MemberCategoryPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

import app.main.MainScreenLambda

@Composable
fun MemberDrilldownCategoryScreen(
	drilldownModel: DrilldownSelectionModel<Segment>,
	pageableModel: MemberCategoryPageableModel
) {
	// remember keeps one MainScreenLambda instance across recompositions, so the component gets
	// the same refresh callback each time.
	DrilldownSelectionComponent(
		drilldownModel,
		onRefresh = remember { MainScreenLambda(24) }
	)
}
