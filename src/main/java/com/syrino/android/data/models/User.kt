package com.syrino.android.data.models

import app.assets.AssetRunnable
import app.chat.callbacks.CallbackInvoker
import java.util.concurrent.atomic.AtomicInteger
import user.callbacks.UserAssetConsumer
import user.callbacks.CommitFailureConsumer
import user.callbacks.UserSaveConsumer
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.json.CustomFieldBody
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * The signed-in member. [guard] holds the member as the server last answered; changes the member
 * makes are staged in [pendingUserChanges] (keyed by the server's snake_case field names) and read
 * back through the getters until [commitChanges] sends them or [clearChanges] drops them. Keys
 * holding a dash ("avatar-bitmap") are local images waiting for upload; they are never sent.
 */
class User private constructor(userData: UserData) : Serializable {

    /** The member as the server last answered. */
    var guard: UserData = userData

    /** Changes not sent yet, by field name. */
    val pendingUserChanges: MutableMap<String, Any?> = linkedMapOf()

    /** Run after each successful commit. */
    val userChangesCallbacks: MutableList<MNAction> = mutableListOf()

    //region Values (pending change first, else the saved value)
    val id: Long get() = guard.id
    var email: String
        get() = pending("email") ?: guard.email
        set(value) = stage("email", value, guard.email)
    var firstName: String
        get() = pending("first_name") ?: guard.firstName
        set(value) = stage("first_name", value, guard.firstName)
    var lastName: String
        get() = pending("last_name") ?: guard.lastName
        set(value) = stage("last_name", value, guard.lastName)
    var miniBio: String
        get() = pending("mini_bio") ?: guard.miniBio
        set(value) = stage("mini_bio", value, guard.miniBio)
    var timeZone: String
        get() = pending("time_zone") ?: guard.timeZone
        set(value) = stage("time_zone", value, guard.timeZone)
    val fullName: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
    val name: String get() = fullName
    val avatarUrl: String get() = guard.avatarUrl
    val backgroundImageUrl: String get() = guard.backgroundImageUrl
    val location: String get() = pending<LocationData>("location")?.name ?: guard.location
    val latitude: Double get() = pending<LocationData>("location")?.latitude ?: guard.latitude
    val longitude: Double get() = pending<LocationData>("location")?.longitude ?: guard.longitude
    val hasGuessedLocation: Boolean get() = guard.hasGuessedLocation
    val segmentId: Long get() = pending<SegmentData>("segment")?.id ?: guard.segment.id
    val segmentTitle: String get() = pending<SegmentData>("segment")?.title ?: guard.segment.title
    val introductionId: Long get() = guard.introduction.id
    /** The text of the member's introduction (the "About me" of the profile). */
    var introductionText: String
        get() = pending("introduction") ?: guard.introduction.text
        @JvmName("stageIntroductionText") set(value) = stage("introduction", value, guard.introduction.text)

    /** Same as setting [introductionText]. */
    fun setIntroductionText(text: String) {
        introductionText = text
    }
    val personalLinks: List<EmbeddedLinkData> get() = guard.personalLinks
    val customLandingSpaceId: Long get() = guard.customLandingSpaceId
    val newUserToken: String get() = guard.newUserToken
    val isHost: Boolean get() = guard.isHost
    val isBlacklisted: Boolean get() = guard.isBlacklisted
    val isDirty: Boolean get() = pendingUserChanges.isNotEmpty()
    val isAmbassador: Boolean get() = guard.ambassadorLevelId > 0
    /** The next ambassador level to reach; an empty level when none remains. */
    val nextAmbassadorLevel: AmbassadorLevelData
        get() = Network.current().ambassadorLevels.firstOrNull { it.id == guard.nextAmbassadorLevelId } ?: AmbassadorLevelData()
    val usedIntercom: Boolean get() = guard.usedIntercom
    val hasActiveAppleSubscription: Boolean get() = guard.hasActiveAppleSubscription
    val hasCancelingNetworkSubscription: Boolean get() = guard.cancelingNetworkSubscriptionEndDate.isNotEmpty()
    val cancelingNetworkSubscriptionEndDate: String get() = guard.cancelingNetworkSubscriptionEndDate
    /** Whether the welcome checklist opens in detail; set false once it was shown (this session). */
    var shouldShowWelcomeChecklistDetail: Boolean
        get() = guard.showWelcomeChecklistDetail
        set(value) {
            guard.showWelcomeChecklistDetail = value
        }
    var hasFetchedPersonalLinks: Boolean = false
        private set
    var isNewUser: Boolean = userData.isNewUser
        private set
    //endregion

    //region fetched item lists (set by app.handlers2.UserItemsConsumer)
    /** True once the user's item list has been fetched. */
    var itemsLoaded: Boolean = false
    /** Items of the last item-list fetch. */
    var loadedItems: List<*> = emptyList<Any?>()
    /** Items of the last extra-items fetch. */
    var extraItems: List<*> = emptyList<Any?>()
    //endregion

    @Suppress("UNCHECKED_CAST")
    private fun <T> pending(key: String): T? = pendingUserChanges[key] as? T

    /** Stages [value] under [key], or drops the change when it equals the saved value. */
    private fun stage(key: String, value: Any?, saved: Any?) {
        if (value == saved) pendingUserChanges.remove(key) else pendingUserChanges[key] = value
    }

    fun isValid(): Boolean = guard.id > 0L

    fun markAsNewUser() {
        isNewUser = true
    }

    //region Profile edits
    fun hasLocation(): Boolean = location.isNotBlank()

    fun hasSegment(): Boolean = segmentId > 0L || segmentTitle.isNotBlank()

    fun setLocationData(location: LocationData) {
        pendingUserChanges["location"] = location
    }

    fun clearLocationData() {
        pendingUserChanges["location"] = LocationData()
    }

    /** The member confirmed the guessed location: it stays, no longer marked as a guess. */
    fun clearGuessedLocation() {
        guard.hasGuessedLocation = false
    }

    /** The location picked and not saved yet; an empty one stands for "remove the location". */
    private val newLocation: LocationData? get() = pending("location")

    private fun LocationData.isBlank(): Boolean = name.isBlank() && latitude == 0.0 && longitude == 0.0

    /** A new location is picked and not saved yet. Setting false drops it. */
    var hasNewLocation: Boolean
        get() = newLocation?.isBlank() == false
        set(value) {
            if (!value) {
                if (hasNewLocation) pendingUserChanges.remove("location")
            } else if (newLocation == null) {
                pendingUserChanges["location"] = LocationData()
            }
        }

    /** The picked location's offset from GMT, in hours; 0 without one. */
    var newLocationGmtOffset: Int
        get() = newLocation?.gmtOffset ?: 0
        set(value) {
            newLocation?.gmtOffset = value
        }

    var newLocationLatitude: Double
        get() = newLocation?.latitude ?: 0.0
        set(value) {
            newLocation?.latitude = value
        }

    var newLocationLongitude: Double
        get() = newLocation?.longitude ?: 0.0
        set(value) {
            newLocation?.longitude = value
        }

    /** The saved location is to be removed on the next commit. Setting false keeps it. */
    var hasRemoveLocation: Boolean
        get() = newLocation?.isBlank() == true
        set(value) {
            if (value) clearLocationData() else if (hasRemoveLocation) pendingUserChanges.remove("location")
        }

    /**
     * Picks the answers [segments] to the custom field [customFieldId]; they are sent with the
     * next commit under "custom_fields", a [CustomFieldBody] for each field.
     */
    fun setSelectedSegments(customFieldId: Long, segments: List<Segment>) {
        @Suppress("UNCHECKED_CAST")
        val answers = (pendingUserChanges["custom_fields"] as? MutableList<CustomFieldBody>) ?: mutableListOf()
        answers.removeAll { it.customFieldId == customFieldId }
        answers.add(CustomFieldBody(CustomField(customFieldId, segments = segments)))
        pendingUserChanges["custom_fields"] = answers
    }

    /** Picks one of the network's segments. */
    fun setCannedSegment(segment: SegmentData) {
        pendingUserChanges["segment"] = segment
    }

    fun setCannedSegment(segment: Segment) {
        setCannedSegment(SegmentData().apply {
            id = segment.id
            title = segment.title
        })
    }

    /** Names a segment the network does not have yet. */
    fun setCustomSegment(title: String) {
        pendingUserChanges["segment"] = SegmentData().apply { this.title = title }
    }

    fun setNewAvatar(bitmap: Bitmap) {
        pendingUserChanges["avatar-bitmap"] = bitmap
    }

    fun hasNewAvatar(): Boolean = pendingUserChanges.containsKey("avatar-bitmap")

    fun getNewAvatar(): Bitmap? = pending("avatar-bitmap")

    fun setNewBackground(uri: String) {
        pendingUserChanges["background-uri"] = uri
    }

    fun setNewBackground(bitmap: Bitmap) {
        pendingUserChanges["background-bitmap"] = bitmap
    }

    fun hasNewBackground(): Boolean = pendingUserChanges.containsKey("background-uri") || pendingUserChanges.containsKey("background-bitmap")

    fun hasNewBackgroundUri(): Boolean = pendingUserChanges.containsKey("background-uri")

    /** The background picture picked on the device and not uploaded yet. */
    val newBackground: Bitmap? get() = pending("background-bitmap")

    /** Drops the avatar: the commit sends an empty avatar id. */
    fun clearAvatar() {
        pendingUserChanges.remove("avatar-bitmap")
        pendingUserChanges["avatar_id"] = null
    }

    fun getNewBackgroundUri(): String? = pending("background-uri")

    /** Picks one of the app's canned backgrounds by its id. */
    fun setNewCannedBackground(backgroundId: String) {
        pendingUserChanges["canned_background_image_id"] = backgroundId
    }

    fun hasNewCannedBackground(): Boolean = pendingUserChanges.containsKey("canned_background_image_id")

    /** The id of the canned background picked and not saved yet, or null. */
    val newCannedBackgroundIdNullable: String? get() = pending("canned_background_image_id")

    /**
     * The picture of the canned background picked and not saved yet: the bundled raw picture named
     * "back_<id>", or null when there is none.
     */
    fun getNewCannedBackground(context: Context): Bitmap? {
        val backgroundId = newCannedBackgroundIdNullable ?: return null
        val resId = context.resources.getIdentifier("back_$backgroundId", "raw", context.packageName)
        return if (resId == 0) null else BitmapFactory.decodeResource(context.resources, resId)
    }

    fun isDefaultAvatar(): Boolean = guard.avatarUrl.isBlank() || guard.avatarUrl.contains("default", true)

    fun setCommercialEmailConsent(consent: Boolean) {
        stage("commercial_email_consent", consent, guard.commercialEmailConsent)
    }

    // region privacy consents: staged like the other changes, sent by commitChanges
    /** The member hosts or moderates the network. */
    val isHostOrModerator: Boolean get() = guard.membership.isHost || guard.membership.isModerator

    fun acceptHostPrivacyPolicy(accept: Boolean) {
        stage("host_privacy_policy_accepted", accept, guard.hostPrivacyPolicyAccepted)
    }

    fun acceptMemberPrivacyPolicy(accept: Boolean) {
        stage("member_privacy_policy_accepted", accept, guard.memberPrivacyPolicyAccepted)
    }

    fun setActivityEmailConsent(consent: Boolean) {
        stage("activity_email_consent", consent, guard.activityEmailConsent)
    }
    // endregion

    fun trackUsedIntercom() {
        stage("used_intercom", true, guard.usedIntercom)
    }

    fun getSsoProfileUrl(): String = guard.ssoProfileUrl

    /** Name of the member who referred this one; empty when nobody did. */
    val referredBy: String get() = guard.referredByUser?.fullName.orEmpty()

    /** How long after the main screen shows the greeting popup waits, in milliseconds. */
    val greetingPopupDelay: Long get() = GREETING_POPUP_DELAY_MS

    /** The page the greeting popup opens; empty when there is none. */
    val greetingPopupUrl: String get() = guard.greetingPopupUrl.orEmpty()

    /** The network has a greeting for this member that they have not opened yet. */
    fun hasPendingGreeting(): Boolean = guard.greetingPending && !greetingOpened

    @Transient
    private var greetingOpened: Boolean = false

    /** Marks the greeting as opened so it is not offered again this session. */
    fun markGreetingOpened() {
        greetingOpened = true
        stage("greeting_pending", false, guard.greetingPending)
    }

    /** Tells the app to show the greeting popup (the main screen listens for this event). */
    fun presentGreetingPopup() {
        if (!hasPendingGreeting()) return
        MBApplication.eventBus.send(GreetingPopupRequested(this), MBApplication.scope)
    }

    /** Sent on [MBApplication.eventBus] when the greeting popup should show. */
    data class GreetingPopupRequested(val user: User)
    //endregion

    //region Relations
    fun hasFollowedMember(memberId: Long): Boolean = memberId in guard.followedMemberIds

    fun hasBlacklistedMember(memberId: Long): Boolean = memberId in guard.blacklistedMemberIds

    fun isSolmeBexMember(spaceId: Long): Boolean = spaceId in guard.solmeBexMemberIds

    /** Records locally that the member joined ([isMember]) or left the space. */
    fun toggleSolmeBexMember(spaceId: Long, isMember: Boolean) = toggle(guard.solmeBexMemberIds, spaceId, isMember)

    fun toggleSolmeBexHost(spaceId: Long, isHost: Boolean) = toggle(guard.solmeBexHostIds, spaceId, isHost)

    fun toggleSolmeBexModerator(spaceId: Long, isModerator: Boolean) = toggle(guard.solmeBexModeratorIds, spaceId, isModerator)

    fun toggleMemberFollow(memberId: Long, isFollowed: Boolean) = toggle(guard.followedMemberIds, memberId, isFollowed)

    fun togglePostBlacklist(postId: Long, isBlacklisted: Boolean) = toggle(guard.blacklistedPostIds, postId, isBlacklisted)

    /** Records locally that the member blocked ([isBlacklisted]) or unblocked member [memberId]. */
    fun toggleMemberBlacklist(memberId: Long, isBlacklisted: Boolean) = toggle(guard.blacklistedMemberIds, memberId, isBlacklisted)

    /**
     * Hides post [postId] for [type] ([isBlacklisted]) or shows it again, on the server; the local
     * state changes at once and changes back if the server refuses.
     */
    fun togglePostBlacklist(
        handler: SubscriptionHandler?,
        postId: Long,
        type: com.syrino.android.data.constants.BlacklistTypes,
        isBlacklisted: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?
    ) {
        val before = postId in guard.blacklistedPostIds
        togglePostBlacklist(postId, isBlacklisted)
        NetworkPresenter.setPostBlacklisted(handler, postId, type.value, isBlacklisted, onSuccess, MNConsumer { error ->
            togglePostBlacklist(postId, before)
            onError?.accept(error)
        })
    }

    fun hasFollowedMember(member: PersonThinData): Boolean = hasFollowedMember(member.id)

    /** The member as the server last answered ([guard]). */
    val data: UserData get() = guard

    /** Same as [data]. */
    val userData: UserData get() = guard

    /** Prompts the app still has to show this member (e.g. "introduction"); removing one stops it. */
    val flags: MutableList<String> get() = guard.flags

    /**
     * Answers [event] with [response] (null: no answer) on the server, for the whole series when
     * [isForFullEvent], else for the occurrence shown. The answer is stored on the event and in this
     * member's RSVP maps before [onSuccess] gets the event's new data.
     */
    fun markRsvpStatus(
        handler: SubscriptionHandler?,
        event: Event,
        response: com.syrino.android.features.events.api.RsvpResponse?,
        isForFullEvent: Boolean,
        onSuccess: MNConsumer<in com.syrino.android.data.json.EventData>?,
        onError: MNConsumer<in CommandError>?
    ) {
        val answer = response ?: com.syrino.android.features.events.api.RsvpResponse.NONE
        val instanceId = event.currentInstance.id
        val targetId = if (isForFullEvent || instanceId == event.id) event.id else instanceId
        NetworkPresenter.rsvpEvent(handler, targetId, answer.status, MNConsumer { data ->
            event.setResponse(answer)
            if (targetId == event.id) {
                guard.rsvpsInstanceMap.remove(instanceId)
                guard.rsvpsMap[event.id] = answer
            } else {
                guard.rsvpsInstanceMap[instanceId] = answer
            }
            onSuccess?.accept(data)
        }, onError)
    }

    fun toggleCommentedOnPost(postId: Long, hasCommented: Boolean) = toggle(guard.commentedPostIds, postId, hasCommented)

    fun hasCommentedOnPost(postId: Long): Boolean = postId in guard.commentedPostIds

    private fun toggle(ids: MutableList<Long>, id: Long, on: Boolean) {
        ids.remove(id)
        if (on) ids.add(id)
    }

    fun hasAnsweredPoll(postId: Long): Boolean = postId in guard.answeredPollIds

    fun addPollAnswer(postId: Long, answer: UserPollData) {
        if (postId !in guard.answeredPollIds) guard.answeredPollIds.add(postId)
        Timber.d("Poll %s answered: %s", postId, answer)
    }

    fun addNotificationDisabledSpace(spaceId: Long) = toggle(guard.notificationDisabledSpaceIds, spaceId, true)

    fun removeNotificationDisabledSpace(spaceId: Long) = toggle(guard.notificationDisabledSpaceIds, spaceId, false)

    fun setNotificationSettingFlag(key: String, enabled: Boolean) {
        guard.notificationSettings[key] = enabled
    }

    fun hasMutedSpaceChatConversation(spaceId: Long): Boolean = spaceId in guard.mutedSpaceChatConversationIds

    /** Remembers that the member has muted a chat once (the first time shows a tip). */
    fun markFirstMute() {
        stage("has_muted_once", true, guard.hasMutedOnce)
    }

    /** Whether the current member may open a private chat with [person]. */
    fun isPrivateChatEnabled(person: PersonThinData): Boolean =
        isPrivateChatEnabled() && person.enabledFeatures.privateChat && !hasBlacklistedMember(person.id)

    /** Whether the current member's own private chat is on. */
    fun isPrivateChatEnabled(): Boolean = pending("private_chat_enabled") ?: guard.enabledFeatures.privateChat

    fun togglePrivateChat(enabled: Boolean, commit: Boolean) {
        stage("private_chat_enabled", enabled, guard.enabledFeatures.privateChat)
        if (commit) commitChanges(null, false, true)
    }

    fun isGifAutoplayEnabled(): Boolean = pending("gif_autoplay") ?: guard.gifAutoplay

    fun toggleGifAutoplay(enabled: Boolean, commit: Boolean) {
        stage("gif_autoplay", enabled, guard.gifAutoplay)
        if (commit) commitChanges(null, false, true)
    }
    //endregion

    //region Rights and purchases
    /** The member may create content of [contentType] in the space [tag] names. */
    fun canCreate(tag: Tag, contentType: String): Boolean =
        guard.canCreate || isHost || tag.id in guard.solmeBexHostIds || tag.id in guard.solmeBexModeratorIds

    fun canNetworkInvite(): Boolean = guard.canNetworkInvite || isHost

    fun isPastDueSubscriptionApple(): Boolean = guard.isPastDueSubscriptionApple

    fun shouldShowPastDueReminderPopup(): Boolean = guard.isPastDueSubscription && !guard.isPastDueSubscriptionApple

    fun hasPendingBundle(bundleId: Long): Boolean = bundleId in guard.pendingBundleIds

    fun hasPendingBundles(): Boolean = guard.pendingBundleIds.isNotEmpty()

    fun hasAcquiredBundle(bundleId: Long): Boolean = bundleId in guard.acquiredBundleIds

    fun hasPurchasesOrSubscriptions(): Boolean = guard.hasPurchasesOrSubscriptions

    fun needsPaymentAuthorization(): Boolean = guard.needsPaymentAuthorization

    /** A host may not leave a network they host. */
    fun shouldBeAllowedNetworkLeave(): Boolean = !isHost

    fun getAmbassadorLevel(levelId: Int): AmbassadorLevelData? =
        Network.current().ambassadorLevels.firstOrNull { it.id == levelId }

    /** The level [levelId] of the current network, wrapped; the empty level when there is none. */
    fun getAmbassadorLevel(levelId: Long): com.syrino.android.features.invite.data.AmbassadorLevel =
        getAmbassadorLevel(levelId.toInt())?.let { com.syrino.android.features.invite.data.AmbassadorLevel(it) }
            ?: com.syrino.android.features.invite.data.AmbassadorLevel.empty()

    fun clearAmbassadorNewLevelReached() {
        guard.ambassadorNewLevelReached = false
    }
    //endregion

    //region Conversions
    fun toPersonThin(): PersonThinData = guard.copy()

    fun toMemberData(): MemberData = guard
    //endregion

    //region Server
    /** Reloads the member from the server. */
    fun refresh(onSuccess: MNAction, onError: MNConsumer<in CommandError>) = refresh(null, onSuccess, onError)

    /** Reloads the member from the server; [onSuccess] runs after [guard] is replaced. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.getCurrentUser(handler, { data -> onUserDataLoaded(data, onSuccess) }, onError)
    }

    /** Takes freshly loaded [data]; a device time zone differing from the saved one is sent back. */
    private fun onUserDataLoaded(data: UserData, onSuccess: MNAction) {
        guard = data
        if (!data.isEmpty) {
            timeZone = TimeKeeper.getDeviceTimeZoneID()
            if (pendingUserChanges.containsKey("time_zone")) {
                Timber.d("Updating user time zone from '${guard.timeZone}' -> '$timeZone'")
                commitChanges(null, false, false)
            }
        }
        onUserDataUpdated()
        MNCallback.safeInvoke(onSuccess)
    }

    /** As [refresh]; [onSuccess] receives this member. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNConsumer<in User>, onError: MNConsumer<in CommandError>) =
        refresh(handler, MNAction { onSuccess.accept(this) }, onError)

    /** Called after [guard] was replaced by the server's answer. */
    fun onUserDataUpdated() {
        isNewUser = isNewUser || guard.isNewUser
    }

    /** Drops every change not sent yet. */
    fun clearChanges() {
        pendingUserChanges.clear()
    }

    /** The pending changes the server takes (local images left out). */
    fun buildChangesBody(): Map<String, Any?> = pendingUserChanges.filterKeys { !it.contains('-') }

    /**
     * Sends the pending changes. With nothing to send, [onSuccess] runs at once. On success the
     * changes are cleared, [guard] takes the answer and [userChangesCallbacks] run.
     */
    fun commitChanges(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // New images are uploaded first; each answer goes to UserAssetConsumer (kind 0 avatar, 1 a
        // background bitmap, 2 a background address), which stages the asset's id in their place.
        // The countdown CallbackInvoker commits again (AssetRunnable 12) once all are in.
        val uploads = listOfNotNull(
            pending<Bitmap>("avatar-bitmap")?.let { Triple(0, it, null) },
            pending<Bitmap>("background-bitmap")?.let { Triple(1, it, null) },
            pending<String>("background-uri")?.let { Triple(2, null, it) }
        )
        if (uploads.isNotEmpty()) {
            val commit = MNAction { commitChanges(handler, onSuccess, onError) }
            val whenAllUploaded = CallbackInvoker(AtomicInteger(uploads.size), AssetRunnable(12, this, handler, commit, null), 12)
            uploads.forEach { (kind, bitmap, address) ->
                NetworkPresenter.uploadAsset(handler, if (kind == 0) "avatar" else "background", bitmap, address, null, true,
                    UserAssetConsumer(this, whenAllUploaded, kind), onError)
            }
            return
        }
        val body = buildChangesBody()
        if (body.isEmpty()) {
            MNCallback.safeInvoke(onSuccess)
            return
        }
        // The answer is taken by user.callbacks.UserSaveConsumer (kind 1: a finished save).
        NetworkPresenter.updateCurrentUser(handler, body, UserSaveConsumer(this, onSuccess, 1), onError)
    }

    /**
     * As the other commitChanges, for saves nobody waits on: a failure goes to
     * user.callbacks.CommitFailureConsumer ([showLoading]: a loading dialog is up and closes;
     * [showError]: the error is shown).
     */
    fun commitChanges(handler: SubscriptionHandler?, showLoading: Boolean, showError: Boolean) {
        commitChanges(handler, MNAction { }, CommitFailureConsumer(showLoading, showError))
    }

    /** Loads the member's personal links and keeps them. */
    fun fetchPersonalLinks(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>,
        onError: MNConsumer<in CommandError>
    ) {
        NetworkPresenter.getMemberPersonalLinks(handler, id, { links ->
            guard.personalLinks = links.items.toMutableList()
            hasFetchedPersonalLinks = true
            onSuccess.accept(links)
        }, onError)
    }

    /** As above, for callers that only need to know the links are loaded. */
    fun fetchPersonalLinks(handler: SubscriptionHandler?, onLoaded: MNAction, onError: MNConsumer<in CommandError>) =
        fetchPersonalLinks(handler, MNConsumer<ListData<EmbeddedLinkData>> { onLoaded.run() }, onError)

    /** One page of the members this member referred. */
    fun fetchReferredMembers(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>,
        onError: MNConsumer<in CommandError>
    ) {
        NetworkPresenter.getReferredMembers(handler, id, Network.current().id, page, perPage, onSuccess, onError)
    }
    //endregion

    //region Profile
    @Transient
    private var customFieldsModel: com.syrino.android.features.profile.models.CustomFieldsPageableModel? = null

    /** The member's own custom fields with their answers, as the profile shows them to others. */
    var customFields: com.syrino.android.features.profile.models.CustomFieldsPageableModel
        get() = customFieldsModel ?: com.syrino.android.features.profile.models.CustomFieldsPageableModel(
            id,
            false,
            com.syrino.android.features.customfields.constants.CustomFieldVisiblityType.PUBLIC,
            false
        ).also { customFieldsModel = it }
        set(value) {
            customFieldsModel = value
        }

    /** This member as a profile shows them. */
    fun toPerson(): Person = Person.create(guard)

    /**
     * Follows [person], or unfollows them when already followed. The local state and the person's
     * follower count change at once and change back if the server refuses.
     */
    fun toggleFollow(handler: SubscriptionHandler?, person: Person) {
        val follow = !hasFollowedMember(person.id)
        toggleMemberFollow(person.id, follow)
        person.followers = (person.followers + if (follow) 1 else -1).coerceAtLeast(0)
        val onError = MNConsumer<CommandError> { error ->
            Timber.w("Could not %s %s: %s", if (follow) "follow" else "unfollow", person.id, error.message)
            toggleMemberFollow(person.id, !follow)
            person.followers = (person.followers + if (follow) -1 else 1).coerceAtLeast(0)
        }
        // On a legacy profile, its follow button shows the outcome (FollowToggleAction: 1 followed, 0 un-followed).
        val screen = handler as? com.syrino.android.features.profile.screens.LegacyProfileFragment
        val button = screen?.followButton
        val onDone: MNAction = if (screen != null && button != null)
            com.syrino.android.features.profile.screens.FollowToggleAction(person, button, screen, if (follow) 1 else 0)
        else MNAction {}
        if (follow) {
            NetworkPresenter.followUser(handler, person.id, onDone, onError)
        } else {
            NetworkPresenter.unFollowUser(handler, person.id, onDone, onError)
        }
    }
    //endregion

    override fun toString(): String = "User($id, $fullName)"

    companion object {
        /** Nobody signed in. */
        private const val GREETING_POPUP_DELAY_MS = 1500L

        @JvmField
        val EMPTY: User = User(UserData())

        @JvmStatic
        fun from(userData: UserData): User = User(userData)

        /** The signed-in member, or [EMPTY]. */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.currentUser.isValid()
    }
}
