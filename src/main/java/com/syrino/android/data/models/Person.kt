/*
 * Wraps a PersonThinData as a profile model: most properties read straight through to the wrapped
 * data, while extra profile data (background bitmap, events, links, referred and similar members,
 * badge segments, custom fields, a grouped map) starts empty and is filled in later by
 * fetchSupplementalData. Companion factories build instances from thin, member or user data,
 * copying follower counts, introduction and ambassador level where the source has them.
 * fetchSupplementalData removes duplicate kinds and starts one request per kind. Each success
 * handler stores its result on the Person and then counts down a shared counter, so onSuccess runs
 * once the last of them completes. Whether the viewed person is the current user decides between
 * User.current() calls and NetworkPresenter calls.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.extensions.getRoleSiloName
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.notEquals
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

/**
 * The private constructor means instances come only from the companion's empty and create
 * functions.
 */
class Person private constructor(val person: PersonThinData) : Serializable
{
    // Each constant selects one branch of the when in fetchSupplementalData, and that when lists
    // all eight. A new constant needs its own branch there, or its request is never started.
    enum class SupplementalData {
        BACKGROUND,
        FLEX_SPACES,
        EVENTS,
        PERSONAL_LINKS,
        REFERRED_MEMBERS,
        SIMILAR_MEMBERS,
        BADGES,
        CUSTOM_FIELDS
    }

    // Stays null until a BACKGROUND fetch succeeds. hasBackgroundBitmap checks it through
    // BitmapUtil rather than only testing for null.
    var backgroundImage: Bitmap? = null
        private set
    var introduction: String = ""
        private set
    var ambassadorLevel: AmbassadorLevel = AmbassadorLevel.empty()
        private set
    var eventsList: List<Event> = listOf()
        private set
    var personalLinksList: List<EmbeddedLinkData> = listOf()
        private set
    // These getters read the wrapped object on every access, so changes to it, such as the
    // private-chat flag, show up here at once.
    val avatarUrl: String get() = person.avatarUrl
    val badge: String get() = person.membership.badge
    var badgeCustomField: ListData<Segment>? = null
        private set
    val firstName: String get() = person.firstName
    val fullName: String get() = person.fullName
    val fullNameNewLine: String get() = person.fullNameNewLine
    // Publicly settable. The MemberData and UserData factories fill both counts, while a Person
    // built from thin data keeps 0.
    var following: Int = 0
    var followers: Int = 0
    val id: Long get() = person.id
    val lastName: String get() = person.lastName
    val location: String get() = person.location
    val miniBio: String get() = person.miniBio
    val segmentTitle: String get() = person.segment.title
    // A new SegmentImpl is built on every read, so repeated calls return different wrapper
    // objects.
    val segment: Segment get() = SegmentImpl(person.segment)
    val roleSiloName: MNString get() = person.getRoleSiloName()
    val referredByUser: PersonThinData? get() = person.referredByUser
    var referredMembersList: List<MemberData> = listOf()
        private set
    var similarMembersList: List<MemberData> = listOf()
        private set
    // Built once at construction for this person's id. The last argument is true when the viewed
    // person is not the current user.
    val customFields: CustomFieldsPageableModel = CustomFieldsPageableModel(
        id,
        false,
        CustomFieldVisiblityType.PUBLIC,
        User.current().id != id
    )
    // Keyed by collectionId. It is filled only by onMideTecFetched and stays an empty map until
    // then.
    var mideTecMap: Map<Long, List<SolmeBexMicroWithRoleData>> = mapOf()
        private set

    val backgroundImageUrl: String get() = person.backgroundImageUrl
    val cannedBackgroundImageId: String get() = person.cannedBackgroundImageId

    // hasCurrent is checked first, so User.current() is read only when a user exists. With no user
    // signed in, the result is false.
    val isCurrentUser: Boolean get() = User.hasCurrent() && person.id == User.current().id
    val isLocationGuessed: Boolean get() = person.hasGuessedLocation

    fun hasBackgroundBitmap(): Boolean = BitmapUtil.isSafeToUse(backgroundImage)

    // True only for a non-blank title that differs from the HOST role value, ignoring case. For
    // example, a blank title such as " " gives false.
    fun hasCustomizedSegment(): Boolean = segmentTitle.isNotBlank() && UserRole.HOST.value.notEquals(segmentTitle, true)

    // True as soon as the list holds at least one link, whether it came from a fetch or from the
    // UserData factory.
    fun hasPersonalLinks(): Boolean = personalLinksList.any()

    // Requests every kind at once, so onSuccess fires only after all eight have counted down.
    fun fetchAllSupplementalData(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        fetchSupplementalData(
            handler,
            onSuccess,
            onError,
            SupplementalData.BACKGROUND,
            SupplementalData.FLEX_SPACES,
            SupplementalData.EVENTS,
            SupplementalData.PERSONAL_LINKS,
            SupplementalData.REFERRED_MEMBERS,
            SupplementalData.SIMILAR_MEMBERS,
            SupplementalData.BADGES,
            SupplementalData.CUSTOM_FIELDS
        )
    }

    // Passes straight through to NetworkPresenter. The String result goes to onSuccess and nothing
    // is stored on this Person.
    fun fetchSimilarities(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchMemberSimilarities(
            handler,
            id,
            onSuccess,
            onError
        )
    }

    @SuppressLint("WrongConstant")
    fun fetchSupplementalData(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        vararg dataTypes: SupplementalData
    ) {
        // Duplicates are dropped so each kind starts one request and the counter matches. For
        // example, (EVENTS, EVENTS, BADGES) becomes two types with a counter of 2.
        val types = dataTypes.distinct()
        // An AtomicInteger lets completions that arrive from different callbacks or coroutines
        // count down without losing a decrement.
        val counter = AtomicInteger(types.count())
        // Invokes onSuccess once every requested fetch has reported back
        val onRequestComplete = MNAction {
            // Only the decrement that reaches exactly zero fires onSuccess. With three types, that
            // is the third completion, whatever order the requests finish in.
            if (counter.decrementAndGet() == 0) {
                MNCallback.safeInvoke(onSuccess)
            }
        }

        // With no types the counter starts at 0 and its first decrement would give -1, never 0.
        // onSuccess is therefore invoked directly here instead.
        if (types.none()) {
            Timber.w("Supplemental fetch requested, but without any data types.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Executing %s supplemental data requests...", types.count())
        for (type: SupplementalData in types) {
            when (type) {
                SupplementalData.BACKGROUND -> {
                    Timber.d("Fetching Background Image Bitmap...")

                    // On success the bitmap is stored before the count-down. The same
                    // onRequestComplete is also handed over as the last argument.
                    RemoteAsset.asyncLoadBitmap(
                        handler,
                        backgroundImageUrl,
                        MNConsumer<Bitmap> { bitmap -> onBackgroundImageFetched(this, onRequestComplete, bitmap) },
                        onRequestComplete
                    )
                }

                SupplementalData.FLEX_SPACES -> {
                    Timber.d("Fetching Member MideTec for %s...", id)

                    // The success callback groups the items into mideTecMap before counting down.
                    // The caller's onError is passed through unchanged.
                    NetworkPresenter.getMemberMideTec(
                        handler,
                        id,
                        MNConsumer<ListData<SolmeBexMicroWithRoleData>> { result ->
                            onMideTecFetched(this, onRequestComplete, result)
                        },
                        onError
                    )
                }

                SupplementalData.EVENTS -> {
                    if (isCurrentUser) {
                        Timber.d("Fetching Current User Upcoming Events...")
                    } else {
                        Timber.d("Fetching Member Upcoming Events for %s...", id)
                    }

                    // Scoped to the current network's id and limited to EVENTS_PER_PAGE (4)
                    // instances. The results become Event objects in onUpcomingEventsFetched.
                    NetworkPresenter.getMemberEventInstances(
                        handler,
                        Network.current().id,
                        id,
                        null,
                        EVENTS_PER_PAGE,
                        MNConsumer<ListData<EventInstanceData>> { result ->
                            onUpcomingEventsFetched(this, onRequestComplete, result)
                        },
                        onError
                    )
                }

                SupplementalData.PERSONAL_LINKS -> {
                    // One persistor serves both branches, so the links are stored and counted the
                    // same way whichever source answers.
                    val persistor = MNConsumer<ListData<EmbeddedLinkData>> { result ->
                        onPersonalLinksFetched(this, onRequestComplete, result)
                    }

                    if (isCurrentUser) {
                        // For the current user the links come through User.current() instead of
                        // the member endpoint.
                        User.current().fetchPersonalLinks(handler, persistor, onError)
                    } else {
                        Timber.d("Fetching Member Personal Links for %s...", id)

                        NetworkPresenter.getMemberPersonalLinks(
                            handler,
                            id,
                            persistor,
                            onError
                        )
                    }
                }

                SupplementalData.REFERRED_MEMBERS -> {
                    val persistor = MNConsumer<ListData<MemberData>> { result ->
                        onReferredMembersFetched(this, onRequestComplete, result)
                    }

                    if (isCurrentUser) {
                        // Requests the first page of up to REFERRED_MEMBERS_PER_PAGE (51) members,
                        // from User.current() or from NetworkPresenter for another member.
                        User.current().fetchReferredMembers(
                            handler,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            persistor,
                            onError
                        )
                    } else {
                        Timber.d("Fetching Member Referred Members for %s...", id)

                        NetworkPresenter.getReferredMembers(
                            handler,
                            id,
                            Network.current().id,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            persistor,
                            onError
                        )
                    }
                }

                SupplementalData.SIMILAR_MEMBERS -> {
                    // Both wrappers just run onRequestComplete, so a failure reported through
                    // onSimilarMembersFailed also counts down. Here the caller's onError is not
                    // used.
                    val onSimilarMembersFetched = MNAction { onRequestComplete.run() }
                    val onSimilarMembersFailed = MNConsumer<CommandError> { onRequestComplete.run() }

                    // Runs in MBApplication.scope rather than through handler. The list is written
                    // only when the suspend call returns a non-null result.
                    MBApplication.scope.launch {
                        val members = NetworkPresenter.getSimilarMembers(
                            id,
                            SIMILAR_MEMBERS_PER_PAGE,
                            onSimilarMembersFailed
                        )
                        if (members != null) {
                            similarMembersList = members.items
                            onSimilarMembersFetched.run()
                        }
                    }
                }

                SupplementalData.BADGES -> {
                    // This kind counts down at once when the MEMBER_BADGES flag is off or the
                    // badge field id is 0 or less. For example, an id of 0 skips the request.
                    if (!Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_BADGES) || Network.current().badgeCustomFieldId <= 0L) {
                        onRequestComplete.run()
                    } else {
                        MBApplication.scope.launch {
                            val segments = NetworkPresenter.getCustomFieldSegments(
                                Network.current().badgeCustomFieldId,
                                id,
                                SEGMENTS_PER_CUSTOM_FIELD,
                                onError
                            )
                            // The segments are stored and counted only when the call returns
                            // non-null. With a null result this kind does not count down here.
                            if (segments != null) {
                                badgeCustomField = segments
                                onRequestComplete.run()
                            }
                        }
                    }
                }

                SupplementalData.CUSTOM_FIELDS -> {
                    // Both transitional flags must be enabled. If either is off, this kind
                    // completes immediately without a request.
                    if (!Network.current().isAllFeatureFlagsEnabled(
                            TransitionalFeatureFlag.NEW_PROFILE,
                            TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS,
                        )
                    ) {
                        onRequestComplete.run()
                    } else {
                        MBApplication.scope.launch {
                            // fetchFirstPage reports success as a Boolean, and only true counts
                            // this kind down. The page holds up to CUSTOM_FIELDS_PER_PAGE (25)
                            // fields.
                            if (customFields.fetchFirstPage(CUSTOM_FIELDS_PER_PAGE, onError)) {
                                onRequestComplete.run()
                            }
                        }
                    }
                }
            }
        }
    }

    // Hands the wrapped data to the current user's check, so the answer follows the
    // enabledFeatures flag that handlePrivateChatRealtime updates.
    fun canChatWithCurrentUser(): Boolean {
        return User.current().isPrivateChatEnabled(person)
    }

    // Events for other users are ignored. A matching event overwrites the flag on the wrapped data
    // in place.
    fun handlePrivateChatRealtime(event: ToggleMemberPrivateChatEvent) {
        if (event.userId == id) {
            person.enabledFeatures.privateChat = event.memberPrivateChatEnabled
        }
    }

    // region members the profile screens call
    /** The id of the member's segment (member category). */
    val segmentId: Long get() = segment.id

    /** Flips whether the member takes private chats (their setting changed elsewhere). */
    fun togglePrivateChat() {
        // Inverts the current value, so two calls restore the original setting.
        person.enabledFeatures.privateChat = !person.enabledFeatures.privateChat
    }

    /** Opens the one-to-one chat with this member ([handler] is the screen asking). */
    fun showPrivateChat(@Suppress("UNUSED_PARAMETER") handler: Any?) {
        // handler is ignored, and this Person is the only value handed to the launcher.
        com.syrino.android.features.profile.screens.ProfileFragmentRunnable.launchPrivateChat(this)
    }
    // endregion

    fun toPersonThin(): PersonThinData = person.copy()

    // Builds a fresh PersonTinyData holding only the id and names, with name taken from fullName.
    fun toPersonTiny(): PersonTinyData {
        val tiny = PersonTinyData()
        tiny.id = person.id
        tiny.firstName = person.firstName
        tiny.lastName = person.lastName
        tiny.name = person.fullName
        return tiny
    }

    // linkedMapOf keeps insertion order, so ID always prints before Name.
    override fun toString(): String = String.toFancyString(
        linkedMapOf(
            "ID" to id,
            "Name" to fullName,
        )
    )

    // Resets to empty first. The level stays empty when the AMBASSADOR flag is off, the id is 0 or
    // less, or no configured level has that id. For example, id 3 against configured levels 1 and
    // 2 gives empty.
    private fun setAmbassadorData(ambassadorLevelId: Int) {
        ambassadorLevel = AmbassadorLevel.empty()

        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            ambassadorLevel = AmbassadorLevel.empty()
        } else if (ambassadorLevelId > 0) {
            val levelData = Network.current().ambassadorLevels.firstOrNull {
                it.id == ambassadorLevelId
            }
            if (levelData.isNotNull()) {
                // The non-null assertion follows the isNotNull check on the line above.
                ambassadorLevel = AmbassadorLevel(levelData!!)
            }
        }
    }

    companion object
    {
        // Page sizes for the supplemental requests. Only EVENTS_PER_PAGE and
        // REFERRED_MEMBERS_PER_PAGE are visible outside this class.
        private const val SEGMENTS_PER_CUSTOM_FIELD: Int = 15
        private const val CUSTOM_FIELDS_PER_PAGE: Int = 25
        private const val SIMILAR_MEMBERS_PER_PAGE: Int = 13
        private const val FIRST_PAGE: Int = 1
        const val EVENTS_PER_PAGE: Int = 4
        const val REFERRED_MEMBERS_PER_PAGE: Int = 51

        @JvmStatic
        fun empty(): Person = create(PersonThinData())
        @JvmStatic
        fun create(person: PersonThinData): Person = Person(person)

        @JvmStatic
        fun create(person: MemberData): Person
        {
            // The as cast only changes the static type, so the wrapper holds this same MemberData
            // object rather than a copy.
            val wrapper = create(person as PersonThinData)
            wrapper.followers = person.followersCount
            wrapper.following = person.followingCount
            wrapper.introduction = person.introduction.text
            wrapper.setAmbassadorData(person.ambassadorLevelId)

            return wrapper
        }

        @JvmStatic
        fun create(person: UserData): Person
        {
            // Same steps as the MemberData overload, applied to a UserData; the user's personal
            // links are carried over too.
            val wrapper = create(person as PersonThinData)
            // Here too the wrapper holds the UserData object itself, and the counts, introduction
            // and ambassador level are read from it.
            wrapper.followers = person.followersCount
            wrapper.following = person.followingCount
            wrapper.introduction = person.introduction.text
            wrapper.setAmbassadorData(person.ambassadorLevelId)
            // Copying the links here means hasPersonalLinks can be true before any PERSONAL_LINKS
            // fetch.
            wrapper.personalLinksList = person.personalLinks

            return wrapper
        }

        // The companion handlers take the target Person explicitly and write its private setters,
        // which is possible because the companion is inside the class.
        private fun onBackgroundImageFetched(
            person: Person,
            callback: MNAction,
            bitmap: Bitmap,
        ) {
            Timber.d("Successfully fetched background image...")
            person.backgroundImage = bitmap
            // The count-down goes through MNCallback.safeInvoke, as in the links, events and
            // referred-members handlers.
            MNCallback.safeInvoke(callback)
        }

        private fun onPersonalLinksFetched(
            person: Person,
            callback: MNAction,
            personalLinkList: ListData<EmbeddedLinkData>,
        ) {
            Timber.d("Successfully fetched personal links...")
            person.personalLinksList = personalLinkList.items
            MNCallback.safeInvoke(callback)
        }

        private fun onUpcomingEventsFetched(
            person: Person,
            callback: MNAction,
            eventInstanceList: ListData<EventInstanceData>,
        ) {
            Timber.d("Successfully fetched upcoming events...")
            // Each instance becomes an Event through EventData.createFromInstance, and the
            // server's order is kept. This list replaces any earlier events.
            person.eventsList = eventInstanceList
                .items
                .map { Event(EventData.createFromInstance(it)) }

            MNCallback.safeInvoke(callback)
        }

        private fun onReferredMembersFetched(
            person: Person,
            callback: MNAction,
            referredMembersList: ListData<MemberData>,
        ) {
            Timber.d("Successfully fetched referred members...")

            person.referredMembersList = referredMembersList.items
            MNCallback.safeInvoke(callback)
        }

        private fun onMideTecFetched(
            person: Person,
            callback: MNAction,
            solmeBexTinyList: ListData<SolmeBexMicroWithRoleData>,
        ) {
            Timber.d("Successfully fetched MideTec...")

            // Items that share a collectionId go into one list in input order. For example, items
            // a(7), b(9), c(7) give {7: [a, c], 9: [b]}.
            person.mideTecMap = solmeBexTinyList
                .items
                .groupByTo(mutableMapOf()) { it.collectionId }

            // Unlike the other handlers, this one runs the callback directly rather than through
            // MNCallback.safeInvoke.
            callback.run()
        }

    }
}
