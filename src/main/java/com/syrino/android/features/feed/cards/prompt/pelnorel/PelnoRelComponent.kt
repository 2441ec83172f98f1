package com.syrino.android.features.feed.cards.prompt.pelnorel

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelnorel.MemberClickListener
import app.pelnorel.PelnoRelAction
import app.pelnorel.PelnoRelClickListener
import app.pelnorel.PelnoRelFollowClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.features.feed.cards.CardComponentModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncCircularImageView

/**
 * The "people like you" card ([PelnoRelCard]). Up to [MAX_FACES] members show as faces spread
 * over the card; a tap on one selects it: the other faces hide and the member's details (name,
 * bio, a follow / chat button) show. Back clears the selection. Longer lists also show a
 * sideways list of every member with a follow button.
 */
class PelnoRelComponent(model: CardComponentModel) : BaseComponent<PelnoRelComponent, CardComponentModel>(model) {

    lateinit var binding: FeedCardFaceExploreLayoutBinding
        private set

    /** The face views, in the order of the card's members. */
    val faceViews: MutableList<AsyncCircularImageView?> = mutableListOf()

    /** The same faces, as the avatar players read them. */
    @JvmField
    val avatarViews: MutableList<AsyncCircularImageView?> = faceViews

    /** Where each face sits when nothing is selected. */
    val facePositions: MutableList<PointF> = mutableListOf()

    /** The selected face (its tag holds its [MemberData]); null when none. */
    var selectedFaceView: View? = null

    /** The selected face as an avatar view. */
    val selectedAvatarView: AsyncCircularImageView? get() = selectedFaceView as? AsyncCircularImageView

    /** The avatar shown in the details of the selected member. */
    @JvmField
    var avatarView: AsyncCircularImageView? = null

    /** The members selected one after another (newest last). */
    val selectionHistory: MutableList<MemberData> = mutableListOf()

    var faceLayoutManager: FaceLayoutManager? = null
        private set

    var faceAdapter: HorizontalFaceListAdapter? = null
        private set

    private val card: PelnoRelCard get() = model.cardModel as PelnoRelCard

    override fun getLayoutResource(): Int = R.layout.feed_card_face_explore_layout

    override fun onInitializeLayout(view: View) {
        binding = FeedCardFaceExploreLayoutBinding.bind(view)
        binding.detailActionButton.setOnClickListener(PelnoRelClickListener(this, PelnoRelClickListener.LAUNCH_CHAT))
        binding.detailBackButton.setOnClickListener(PelnoRelClickListener(this, PelnoRelClickListener.RESET_VIEW))
        binding.detailBackButton.setText(R.string.fix12_back)
        binding.inviteTextview.setText(R.string.fix12_invite_more_people)
        val manager = FaceLayoutManager(this)
        faceLayoutManager = manager
        binding.horizontalRecyclerview.layoutManager = manager
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.faceTitleTextview.text = card.title.ifEmpty { viewContext.getString(R.string.fix12_people_like_you) }
        showFaces(card.users)
        if (card.users.size >= MAX_FACES) {
            val adapter = faceAdapter ?: HorizontalFaceListAdapter(this).also { faceAdapter = it }
            adapter.members = card.users.toList()
            binding.horizontalRecyclerview.adapter = adapter
            ViewHelper.showViews(binding.horizontalRecyclerview)
        } else {
            ViewHelper.removeViews(binding.horizontalRecyclerview)
        }
    }

    /** How many faces the card shows. */
    fun faceCount(): Int = faceViews.size

    /** Lays out the faces of [members] (the first [MAX_FACES]), nothing selected. */
    fun showFaces(members: List<*>) {
        val container = binding.faceContainer
        container.removeAllViews()
        faceViews.clear()
        facePositions.clear()
        selectedFaceView = null
        selectionHistory.clear()
        ViewHelper.removeViews(binding.detailLayout, binding.inviteLayout)
        ViewHelper.showViews(binding.faceTitleTextview)
        val size = viewContext.resources.getDimensionPixelSize(R.dimen.pixel_48dp)
        members.filterIsInstance<MemberData>().take(MAX_FACES).forEachIndexed { index, member ->
            val face = AsyncCircularImageView(container.context)
            face.layoutParams = FrameLayout.LayoutParams(size, size)
            face.tag = member
            loadAvatar(member, face)
            face.setOnClickListener(app.ui.listeners.SwitchClickListener(this, member, 8))
            // Two rows, spread across the card.
            val position = PointF((index % 4) * size * 1.5f, (index / 4) * size * 1.25f)
            facePositions.add(position)
            faceViews.add(face)
            container.addView(face)
            moveFace(face, position.x, position.y)
        }
        if (faceCount() >= 3) runAfterDelay(0, PelnoRelAction(this, PelnoRelAction.UPDATE_CARD_HEIGHT))
    }

    /** Selects [member]'s face [view]: the other faces hide and the member's details show. */
    fun selectMember(member: MemberData, view: AsyncCircularImageView) {
        if (member.isInvitePlaceholder || member.isEmpty()) {
            ViewHelper.showViews(binding.inviteLayout)
            return
        }
        selectedFaceView = view
        selectionHistory.add(member)
        faceViews.forEach { if (it !== view) ViewHelper.hideViews(it) }
        moveFace(view, 0f, 0f)
        ViewHelper.removeViews(binding.faceTitleTextview, binding.inviteLayout)
        ViewHelper.showViews(binding.detailLayout)
        bindMember(member, view)
    }

    /** Shows [member]'s name, bio and the follow / chat button's state. */
    fun bindMemberDetails(member: MemberData, view: View) {
        binding.detailNameTextview.text = member.fullName.ifEmpty { member.name }
        binding.detailBioTextview.text = member.miniBio
        val user = User.current()
        binding.detailActionButton.setText(
            when {
                user.hasFollowedMember(member) && user.isPrivateChatEnabled(member) -> R.string.fix12_message
                user.hasFollowedMember(member) -> R.string.fix12_unfollow
                else -> R.string.fix12_follow
            }
        )
        view.tag = member
    }

    /** Binds [member]'s details and reloads the face [view]. */
    fun bindMember(member: MemberData, view: AsyncCircularImageView) {
        avatarView = view
        bindMemberDetails(member, view)
        loadAvatar(member, view)
    }

    /** Shows [member]'s picture in [view]. */
    fun loadAvatar(member: MemberData, view: AsyncCircularImageView) {
        view.setImageUrl(member.avatarUrl)
        view.contentDescription = member.fullName
    }

    /** Brings [member]'s face [view] to the front (the card's autoplay). */
    fun playAvatar(member: MemberData, view: AsyncCircularImageView) {
        loadAvatar(member, view)
        view.bringToFront()
    }

    /** Puts the face [view] at ([x], [y]) of the face area. */
    fun moveFace(view: View?, x: Float, y: Float) {
        view ?: return
        view.translationX = x
        view.translationY = y
    }

    /** Redraws every face from its member. */
    fun refreshFaces() {
        faceViews.forEach { face -> (face?.tag as? MemberData)?.let { loadAvatar(it, face) } }
        faceAdapter?.notifyDataSetChanged()
    }

    /** Runs [action] after [delayMs] while the card is shown. */
    fun runAfterDelay(delayMs: Int, action: MNAction) {
        rootView.postDelayed({ if (isViewAvailable()) action.run() }, delayMs.toLong())
    }

    /** The sideways list's layout: it remembers the position the member last looked at. */
    class FaceLayoutManager(component: PelnoRelComponent) :
        LinearLayoutManager(component.viewContext, RecyclerView.HORIZONTAL, false) {
        var currentPosition: Int = 0
    }

    /** One member of the sideways list. */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: AsyncCircularImageView = itemView.findViewById(R.id.fix12_face_avatar)
        val name: TextView = itemView.findViewById(R.id.fix12_face_name)
        val follow: TextView = itemView.findViewById(R.id.fix12_face_follow)
        var member: MemberData? = null
    }

    /** Every member of the card, each with a follow (or chat) button. */
    class HorizontalFaceListAdapter(private val component: PelnoRelComponent) : RecyclerView.Adapter<ViewHolder>() {
        var members: List<MemberData> = emptyList()

        override fun getItemCount(): Int = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(android.view.LayoutInflater.from(parent.context).inflate(R.layout.fix12_face_list_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val member = members[position]
            holder.member = member
            component.loadAvatar(member, holder.avatar)
            holder.name.text = member.fullName.ifEmpty { member.name }
            holder.avatar.setOnClickListener(MemberClickListener(member, MemberClickListener.SHOW_PEOPLE))
            handlePrivateChatToggle(holder)
            component.faceLayoutManager?.currentPosition = position
        }

        /** Redraws [holder]'s button after its member's follow or private chat state changed. */
        fun handlePrivateChatToggle(holder: ViewHolder) {
            val member = holder.member ?: return
            val user = User.current()
            holder.follow.setText(
                when {
                    user.hasFollowedMember(member) && user.isPrivateChatEnabled(member) -> R.string.fix12_message
                    user.hasFollowedMember(member) -> R.string.fix12_unfollow
                    else -> R.string.fix12_follow
                }
            )
            holder.follow.setOnClickListener(PelnoRelFollowClickListener(member, component, this))
        }
    }

    companion object {
        /** The most faces the card spreads out. */
        const val MAX_FACES = 8
    }
}
