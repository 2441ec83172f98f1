/*
 * A network-creation screen for picking categories. Setup puts a placeholder in the body and the
 * footer, if the model has one. Component creation then swaps the placeholder for a recycler and
 * gives it an ExternalNetworkCategoryAdapter over the model's categories. The adapter's count
 * callback ignores the count it is given and calls the model's onSelectionChanged, which checks
 * the list again and sets the Next button to Next or Skip.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Network creation: pick the categories of the new network (see [ExternalNetworkCategoryFragmentModel]). */
class ExternalNetworkCategoryFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkCategoryFragmentModel>() {

    /** The category list, put in place of the placeholder once the screen shows. */
    val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())

    private val placeholder = PlaceholderComponent(PlaceholderModel())

    /**
     * The strategy must return an ExternalNetworkCategoryFragmentModel for NETWORK_CATEGORY; any
     * other type fails this cast.
     */
    override fun onSetupViewModel(): ExternalNetworkCategoryFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_CATEGORY) as ExternalNetworkCategoryFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The placeholder holds the body slot until onCreateComponents, where it is replaced by
        // the recycler.
        addBodyComponent(placeholder)
        // The footer is added only when the model has one.
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }

    override fun onCreateComponents(inflater: android.view.LayoutInflater, savedInstanceState: android.os.Bundle?) {
        super.onCreateComponents(inflater, savedInstanceState)
        // The recycler takes the placeholder's index, so it keeps its place among the body
        // components.
        replaceBodyComponent(placeholder, recyclerComponent)
        // The adapter shares the model's category list, so picks made in the list are what
        // onSelectionChanged reads.
        recyclerComponent.model.setAdapter(
            ExternalNetworkCategoryAdapter(
                viewModel.categories,
                MNString.fromStringRes(R.string.describe_yourself).get(viewContext),
                MNConsumer { viewModel.onSelectionChanged() },
                recyclerComponent.recycler
            )
        )
        recyclerComponent.model.setSwipeToRefreshEnabled(false)
        // The list scrolls vertically.
        recyclerComponent.model.setLayoutManager(SmoothScrollLinearLayoutManager(recyclerComponent.viewContext, RecyclerView.VERTICAL, 1))
        // Only once the adapter and layout manager are set is the recycler rendered and filled.
        recyclerComponent.renderAndPopulate()
    }

    /** Puts [replacement] where [current] is in the body. */
    fun replaceBodyComponent(current: BaseComponent<*, *>, replacement: BaseComponent<*, *>) {
        // The index is read before removal; if current is not in the body (-1), the replacement is
        // appended at the end instead.
        val index = bodyComponents.indexOf(current)
        removeBodyComponent(current)
        if (index >= 0) addBodyComponent(index, replacement) else addBodyComponent(replacement)
    }
}
