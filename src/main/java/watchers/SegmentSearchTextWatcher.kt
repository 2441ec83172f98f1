package watchers

import android.text.Editable
import android.text.TextWatcher
import com.syrino.android.features.profile.screens.SearchSegmentFragment

/**
 * The text watcher a ButterKnife binding puts on a search field, by [kind]: 4 hands the segment
 * picker's search text, once changed, to [SearchSegmentFragment.onTextChanged].
 */
class SegmentSearchTextWatcher(@JvmField val target: Any, @JvmField val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            4 -> (target as SearchSegmentFragment).onTextChanged(s)
        }
    }
}
