/*
 * Shows a member-category drilldown selection as a popup and returns the choice to the caller when
 * the user leaves it. The view model supplies both the drilldown model and the pageable list to
 * the screen. The title slot's cancel button calls finish. On back, the first selected item, if
 * there is one, is turned into a Segment and posted under requestID before navigation goes on.
 */
package com.syrino.android.features.dalrono.screens

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.dalrono.viewmodels.MemberCategoryDrilldownFragmentModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

import app.ui.bindings.DefaultValueProvider

class MemberCategoryDrilldownFragment :
	BaseComposeFragment<MemberCategoryDrilldownFragmentModel>(),
	CurrentNetworkContext, OnFragmentBackListener {

	override val viewModel: MemberCategoryDrilldownFragmentModel by viewModels(
		factoryProducer = { DefaultValueProvider(24).invoke() as androidx.lifecycle.ViewModelProvider.Factory }
	)

	@Composable
	override fun Screen(content: @Composable () -> Unit) {
		MNTheme {
			MemberDrilldownCategoryScreen(
				viewModel.drilldownModel,
				viewModel.memberCategoryPageableModel
			)
		}
	}

	@Composable
	override fun TitleComponentSlot() {
		MNTheme {
			MNButton(
				text = Strings.cancel,
				labelColor = theme.colors.l1,
				onClick = { finish() }
			)
		}
	}

	override fun canScrollUp() = true

	override fun canScrollDown() = true

	/**
	 * Only the first selection counts. Custom items are built into a new member category through
	 * SegmentImpl. A regular item's value is cast to Segment, so any other type throws
	 * ClassCastException.
	 */
	override fun onBack(onContinueBack: MNAction) {
		viewModel.drilldownModel.selectedItems.firstOrNull()?.let {
			when (it) {
				is DrilldownRendererData.CustomItem -> SegmentImpl.createCustomMemberCategory(it.item)
				is DrilldownRendererData.RegularItem -> it.value as Segment
			}.let { result -> MBFragment.postResult(requestID, result) }
		}
		// This runs whether or not a result was posted, so backing out with no selection simply
		// closes the popup.
		onContinueBack.run()
	}

	override fun isPopupNavigation() = true

}
