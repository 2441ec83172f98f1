package com.syrino.android.features.profile.screens

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Location search: places matching the term typed in the search bar (ProfileScreenAction 4),
 * [PER_PAGE] at a time; the tapped one becomes the member's location and, with "save_on_server",
 * is committed at once. Tapping the title scrolls the list back to its top.
 */
class SearchLocationFragment : FullComponentFragment() {
    val locationLoader = LocationLoader(PER_PAGE, GetLocationsUseCaseImpl(LocationServiceImpl()))

    /** The results as text rows over [locationLoader]; made once the fragment is attached. */
    val adapter: ComponentAdapter by lazy { LocationAdapterSupplier(this, 1)() as ComponentAdapter }
    val listComponent = LocationList()
    val searchBar = SearchBarComponent(SearchBarModel())

    /** Commit the picked location to the server at once (else the profile editor saves it). */
    var mSaveOnServer = false

    /** The picked location was committed; cleared again when the commit failed. */
    var hasBeenSaved = false
    var saving = false
    private val titleModel = TitleModel.createFor(this)

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        mSaveOnServer = LocationAdapterSupplier(this, 0)() as Boolean
        setBackgroundColorRes(R.color.grey_1)
        titleModel.configureFor(this).setColorStyle(TitleColorStyle.DEFAULT_DARK)
            .setTitle(R.string.location, SearchLocationCallback(this, 1)).markDirty()
        TitleComponent(titleModel).attachToFragment(this)
        searchBar.model.setSearchHint(R.string.search).setOnNewSearchTermListener(ProfileScreenAction(this, searchBar.model, 4))
        addHeaderComponent(searchBar)
        adapter.setPostFetchEventHandlers(null, MNConsumer<CommandError> { ToastUtil.showError(R.string.error_try_again) })
        val list = addBodyComponent(RecyclerComponent(RecyclerModel().setAdapter(adapter).setLayoutManager(LinearLayoutManager(requireContext())).setMatchParentHeight()))
        listComponent.listView = list.recycler
    }

    /** Makes [location] the member's location; commits it when asked to save on the server, else goes back. */
    fun setLocation(location: LocationData) {
        User.current().setLocationData(location)
        if (!mSaveOnServer) {
            FragmentNavigator.handleBackPressed()
            return
        }
        if (saving) return
        saving = true
        hasBeenSaved = true
        LoadingDialog.showDark()
        User.current().commitChanges(this, ProfileCallbackAction(this, 8), MNConsumer<CommandError> { SearchLocationCallback(this, 0).accept(it) })
    }

    /** The results list. */
    class LocationList {
        var listView: RecyclerView? = null

        fun scrollToTop() {
            listView?.scrollToPosition(0)
        }
    }

    companion object {
        const val PER_PAGE = 20
        private const val ARG_SAVE_ON_SERVER = "save_on_server"

        @JvmStatic
        fun create(saveOnServer: Boolean): SearchLocationFragment =
            SearchLocationFragment().apply { arguments = Bundle().apply { putBoolean(ARG_SAVE_ON_SERVER, saveOnServer) } }
    }
}
