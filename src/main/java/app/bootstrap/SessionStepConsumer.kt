package app.bootstrap

import app.deferred.DeferredAction
import app.members.MembersPageCallback

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.members.screens.SpaceMembersListAdapter
import com.syrino.android.features.members.screens.SpaceMembersListFragment

import app.coursework.actions.CourseworkSyncCoroutine

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Consumer whose handling is selected by the branch; the id, subject and target are used
 * according to that branch.
 */
class SessionStepConsumer : MNConsumer<Any?>, Serializable
{
    // The branch decides what id, subject and target hold and what type the input must be.
    val branch: Int
    val id: Long
    val subject: Any?
    val target: Any?

    constructor(userId: Long, userToken: UserTokenData, target: DeferredAction)
    {
        // This constructor is fixed to branch 0. The id is the user, the subject the token, and
        // the target is run once the token is stored.
        branch = 0
        id = userId
        subject = userToken
        this.target = target
    }

    // This and the next constructor differ only in parameter order. Both take the branch from the
    // caller.
    constructor(subject: Any?, id: Long, target: Any?, branch: Int)
    {
        this.branch = branch
        this.subject = subject
        this.id = id
        this.target = target
    }

    constructor(subject: Any?, target: Any?, id: Long, branch: Int)
    {
        this.branch = branch
        this.subject = subject
        this.target = target
        this.id = id
    }

    override fun acceptThrows(it: Any?)
    {
        when (branch)
        {
            0 ->
            {
                // This cast only checks the type. The result's value is not read.
                it as AppSessionResult
                Timber.d("Injecting new session and activating...")
                // The token is stored before the deferred action runs, so the action sees it.
                AppSession.updateUserToken(id, (subject as UserTokenData).tokenString)
                MNCallback.safeInvoke(target as DeferredAction)
            }
            1 ->
            {
                val data = it as UserData
                Timber.d("User Fetch Successful ${data.email} (${data.id})")
                Timber.d("Activating Saved Session...")
                // The network and user are set and the intermediate network is cleared. Only then
                // is the session finalized and the state set to 100, all before the consumer hears
                // of success.
                AppSession.currentNetwork = Network.from(subject as NetworkData)
                AppSession.currentUser = User.from(data)
                AppSession.clearIntermediateNetwork()
                AppSession.finalizeNewSession(AppSession.getUserToken(id))
                AppSession.setCurrentState(100)
                val result = AppSessionResult.success()
                MNCallback.safeInvoke(target as MNConsumer<Any?>, result)
            }
            2 ->
            {
                it as Int
                // The Int input is only type-checked. Progress comes from the id and whatever
                // KalturaGrantData the Ref holds when this runs.
                val progress = ((target as Ref.ObjectRef<*>).element as KalturaGrantData).computeOverallProgress(id)
                (subject as MNConsumer<Any?>).accept(progress)
            }
            3 ->
            {
                it as Boolean
                val adapter = target as SpaceMembersListAdapter
                val page = adapter.page
                // This requests pages of 10 starting at the adapter's current page. Branches 6 and
                // 7 of MembersPageCallback handle the outcome.
                NetworkPresenter.getSpaceMembersNearYou(
                    subject as SpaceMembersListFragment,
                    id,
                    page,
                    10,
                    MembersPageCallback(adapter, 6),
                    MembersPageCallback(adapter, 7)
                )
            }
            4 ->
            {
                val childList = it as ListData<*>
                Timber.d("Fetched ${childList.size()} children comments")
                (subject as PostDetail).addChildComments(id, childList)
                // The comments are added before the action runs, so the action sees them.
                MNCallback.safeInvoke(target as MNAction)
            }
            else ->
            {
                it as ActionCardModel
                val cardModel = subject as ActionCardModel
                // The card is marked busy before the sync starts. The coroutine is bound to the
                // composite's lifecycleScope and is cancelled when that lifecycle is destroyed.
                cardModel.markBusy()
                val composite = target as CourseworkComposite
                composite.lifecycleScope.launch(block = CourseworkSyncCoroutine(composite, id, cardModel))
            }
        }
    }
}
