package com.syrino.android.features.cheers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cheers.CheeredByFragmentSupplier
import com.syrino.android.features.cheers.models.CheerLoader
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch

/** Lists the members who cheered the post named by the "post_id" argument, loading more as asked. */
class CheeredByFragment : MBFragment() {

    /** The post's id from the arguments (-1 when absent). */
    @JvmField
    val postIdLazy: Lazy<Any?> = lazy { CheeredByFragmentSupplier(this, 0).invoke() }

    val loader: CheerLoader by lazy { CheeredByFragmentSupplier(this, 1).invoke() as CheerLoader }

    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list = column
        return ScrollView(inflater.context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMore()
    }

    /** Loads the next page of cheers and shows each member's name. */
    fun loadMore() {
        viewLifecycleOwner.lifecycleScope.launch {
            loader.loadNext()
            showCheers()
        }
    }

    private fun showCheers() {
        val column = list ?: return
        column.removeAllViews()
        loader.items.forEach { cheer ->
            column.addView(TextView(column.context).apply { text = cheer.user.fullName })
        }
    }

    companion object {
        /** The screen for post [postId]. */
        @JvmStatic
        fun createForPost(postId: Long): CheeredByFragment = CheeredByFragment().apply {
            arguments = Bundle().apply { putLong("post_id", postId) }
        }
    }
}
