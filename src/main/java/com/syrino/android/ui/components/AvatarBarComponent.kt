/*
 * Shows a horizontal strip of avatars in a RecyclerView, with left and right arrows that scroll
 * it. onInitializeLayout sets up the adapter, layout manager, animator, arrow listeners and the
 * model's background colour. onPopulateView and onShowSpinner both just tell the adapter its whole
 * data set changed, so every row is redrawn. Arrow visibility is worked out again on each scroll
 * event from the first and last visible positions.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.AvatarBarScrollClickListener
import app.ui.bindings.AvatarListItem
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

class AvatarBarComponent(
  model: AvatarBarModel
) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {
  /**
   * Bound from baseView on first read and kept after that; binding returns this same object.
   */
  val b: ComponentAvatarBarBinding by lazy { ComponentAvatarBarBinding.bind(baseView) }
  val binding: ComponentAvatarBarBinding get() = b
  @JvmField val edgePadding: Lazy<Int> = lazy { resolveDimen(R.dimen.pixel_16dp) }

  override fun getLayoutResource(): Int {
      return R.layout.component_avatar_bar
  }

  override fun onInitializeLayout(view: View) {
    val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    val adapter = AvatarListItem(this)
    val animator = DefaultItemAnimator()
    b.root.setBackgroundColorRes(model.backgroundColorRes)
    val recycler = b.recycler
    recycler.adapter = adapter
    recycler.layoutManager = layoutManager
    recycler.itemAnimator = animator
    recycler.isNestedScrollingEnabled = false
    b.leftArrow.setOnClickListener(AvatarBarScrollClickListener(recycler, this, 0))
    b.rightArrow.setOnClickListener(AvatarBarScrollClickListener(recycler, this, 1))
    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (model.showSideScrollArrows) {
          // Each arrow shows only while there is more to scroll on its side
          b.leftArrow.visible(layoutManager.findFirstVisibleItemPosition() > 0)
          // With 10 items, the left arrow shows once item 0 leaves view, and the right arrow hides
          // when item 9 is the last visible. With no items, both positions are NO_POSITION (-1)
          // and lastIndex is -1, so both arrows hide.
          val lastIndex = adapter.itemCount - 1
          b.rightArrow.visible(layoutManager.findLastVisibleItemPosition() < lastIndex)
        } else {
          b.leftArrow.gone()
          b.rightArrow.gone()
        }
      }
    })
  }

  override fun onPopulateView() {
    // The !! throws if no adapter is set, so this must run only after onInitializeLayout has
    // attached one.
    b.recycler.adapter!!.notifyDataSetChanged()
  }

  override fun onShowSpinner(busy: Boolean) {
    onPopulateView()
  }

  override fun onRenderLayout() {
  }

  companion object
}
