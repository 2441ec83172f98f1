/*
 * Reads a Person from the fragment's arguments and shows its events in a vertical list under a
 * title bar. The list is backed by an adapter built with this fragment. The title bar shows the
 * events title and a "more" icon and is attached to the binding's top bar. The create factory must
 * set the arguments before member is first read. Back continues without any check, and the screen
 * reports itself as popup navigation.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.Person
import com.syrino.android.databinding.FragmentMemberEventsListBinding
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment

/** Every upcoming event of [member], 10 at a time, with a text when there is none. */
class MemberEventsListFragment : MBFragment(), OnFragmentBackListener {
    /**
     * Resolved on first access: requireArguments throws if the fragment was not built through
     * create, and the cast fails if the stored value is not a Person.
     */
    val member: Person by lazy { requireArguments().getSerializable(ARG_MEMBER) as Person }

    @JvmField
    val adapter = MemberEventsAdapter(this)

    /** Shown when the member has no event. */
    @JvmField
    var mEmptyListText: TextView? = null

    private val titleModel = TitleModel.createFor(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMemberEventsListBinding.inflate(inflater, container, false)
        // The empty-list text is set once here, and the field keeps the view so code outside this
        // method can reach it.
        mEmptyListText = binding.emptyListText.apply { setText(R.string.no_events) }
        binding.eventsList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventsList.adapter = adapter
        titleModel.configureFor(this).setTitle(R.string.events)
            .setPrimaryRightIcon(R.drawable.more_24) { ProfileLambdaDispatcher(this, 2).invoke(it) }.markDirty()
        TitleComponent(titleModel).attachToFragment(this, binding.topBarLayout)
        return binding.root
    }

    /**
     * Leaving is never held back: the continuation passed in is handed on at once.
     */
    override fun onBack(onContinueBack: MNAction?) = MNCallback.safeInvoke(onContinueBack)

    override fun isPopupNavigation() = true

    companion object {
        private const val ARG_MEMBER = "member"

        @JvmStatic
        fun create(member: Person): MemberEventsListFragment =
            MemberEventsListFragment().apply { arguments = Bundle().apply { putSerializable(ARG_MEMBER, member) } }
    }
}
