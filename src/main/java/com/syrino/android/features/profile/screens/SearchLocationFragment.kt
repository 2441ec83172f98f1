package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FragmentSearchLocationBinding
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Location search: places matching the typed text, [PER_PAGE] at a time; the tapped one becomes
 * the member's location and, with "save_on_server", is committed at once.
 */
class SearchLocationFragment : PromptFragment() {
    val locationLoader = LocationLoader(PER_PAGE, GetLocationsUseCaseImpl(LocationServiceImpl()))

    /** The results as text rows over [locationLoader]; made once the fragment is attached. */
    val adapter: ComponentAdapter by lazy { LocationAdapterSupplier(this, 1)() as ComponentAdapter }
    val listComponent = LocationList()

    /** The picked location was committed; cleared again when the commit failed. */
    var hasBeenSaved = false
    var saving = false
    private val titleModel = TitleModel.createFor(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mSaveOnServer = LocationAdapterSupplier(this, 0)() as Boolean
        val binding = FragmentSearchLocationBinding.inflate(inflater, container, false)
        listComponent.listView = binding.locationList
        binding.locationList.layoutManager = LinearLayoutManager(requireContext())
        adapter.setPostFetchEventHandlers(null, MNConsumer<CommandError> { ToastUtil.showError(R.string.error_try_again) })
        binding.locationList.adapter = adapter
        binding.locationEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = search(s?.toString().orEmpty().trim())
        })
        titleModel.configureFor(this).setColorStyle(TitleColorStyle.DEFAULT_DARK).setTitle(R.string.location).markDirty()
        TitleComponent(titleModel).attachToFragment(this, binding.topBarLayout)
        return binding.root
    }

    /** Starts a new search for [term], dropping the previous results. */
    fun search(term: String) {
        locationLoader.setSearchTerm(term)
        adapter.forceRefresh()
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
