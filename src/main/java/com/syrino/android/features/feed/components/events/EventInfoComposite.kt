/*
 * Builds an event card from the model's event: an optional header image, then a bordered card
 * whose rows depend on whether the model is in detail mode. onSetupComponents gives the reusable
 * child components their fixed styling once. onPopulateView, run on each render, empties every
 * container and rebuilds the card, putting the same component instances into different slots. In
 * feed mode the card holds only a top bar with the date, the event type and at most one right-hand
 * control; in detail mode it adds a status or RSVP bar, date, recurrence, location and action
 * rows. buildAction picks the title and tap action of the event's main link, and the handlers open
 * links, maps, calendar apps and RSVP dialogs, re-rendering after an RSVP answer or an instance
 * change.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.IconWithTextView
import kotlin.math.roundToInt

/**
 * Shows one event taken from the model's event card model; the model's isDetailMode flag picks
 * between the compact feed layout and the full detail layout.
 */
class EventInfoComposite(
    model: EventInfoModel
) : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model)
{
    /**
     * Read from the model on every access, so a lambda that mentions event gets the event the
     * model holds when the lambda runs, not when it was set.
     */
    private val event get() = getModel().getEventCardModel().getEvent()

    private val headerImage = ImageComponent(ImageModel())
    /**
     * Holds every row except the header image; onPopulateView empties it and fills it again on
     * each call.
     */
    private val card = ContainerComponent.createCard()
    /**
     * Top bar used in both modes; in feed mode it is the only row added to the card.
     */
    private val topBarContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

    /**
     * RSVP picker placed in the detail top bar when the user can still answer; sendRsvp and
     * RsvpController also send answers through it.
     */
    private val rsvpComponent = EventRSVPComponent(EventRSVPModel())
    /**
     * The three icon-with-text views are created lazily because they need viewContext;
     * onSetupComponents reads each of them, so all three exist once setup has run.
     */
    private val dateViewLazy = lazy { ViewComponent(IconWithTextView(viewContext)) }
    private val dateView get() = dateViewLazy.value
    private val typeIconLazy = lazy { ViewComponent(IconWithTextView(viewContext)) }
    private val typeIcon by typeIconLazy
    private val rsvpViewLazy = lazy { ViewComponent(IconWithTextView(viewContext)) }
    private val rsvpView by rsvpViewLazy
    /**
     * One action button, used as the right part of the top bar in both modes; its title, style and
     * handler are set again on each populate.
     */
    private val actionButton = LegacyButtonComponent(LegacyButtonModel())

    /**
     * Detail-mode rows: a start date link, an end date link for multi-day events, a recurrence
     * line, and the location or meeting link.
     */
    private val startLink = LinkComponent(LinkModel())
    private val endLink = LinkComponent(LinkModel())
    private val recurrenceLink = LinkComponent(LinkModel())
    private val locationLink = LinkComponent(LinkModel())
    /**
     * Third location line, shown as plain text under the location link.
     */
    private val locationText = TextComponent(TextModel())
    /**
     * Detail-mode bottom row: add to calendar on the left, the main action in the centre, see all
     * on the right for recurring events.
     */
    private val actionRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val calendarText = TextComponent(TextModel())
    private val actionText = TextComponent(TextModel())
    private val seeAllText = TextComponent(TextModel())

    /**
     * Computed once, when the object is built, from the screen width and the ultra-wide ratio,
     * then truncated by toInt. If the ratio were 3, a 1080-pixel width would give 360. The same
     * height is used to request the image and to size the image view.
     */
    private val headerImageHeight: Int =
        (Config.getScreenWidthDeprecated() / AspectRatio.ULTRA_WIDE.ratio).toInt()

    /**
     * Runs once and sets styling that does not depend on the event; onPopulateView later changes
     * what the event needs and resets some of it, such as the date view's text style.
     */
    override fun onSetupComponents()
    {
        rootView.id = R.id.event_info_composite

        // Side margins of 16dp plus a light border on the white card.
        card.withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .model.whiteColorLightBorder = true

        topBarContainer.setVerticalAlignment(1)
            .setHorizontalAlignment(1)
            .model.apply {
                style = HorizontalSplitContainerModel.Style.CARD_TOP_ONLY
                internalPaddingRes = R.dimen.pixel_8dp
                height = resolveDimen(R.dimen.component_event_info_top_bar_height)
            }

        // Two thirds of the 8dp spacing, rounded. At 3 pixels per dp, 24 × 0.66 = 15.84, which
        // rounds to 16 pixels.
        val topButtonMargin = (resolveDimen(R.dimen.pixel_8dp) * 0.66).roundToInt()
        actionButton.withTopMargin(topButtonMargin)
        rsvpComponent.withHorizontalMarginsRes(R.dimen.pixel_8dp)
        // The date and type views share the 16 icon size, two-line text and a grey text colour
        // picked by ifDarkLight. The date view balances its line breaks, while the type view
        // autosizes its text.
        dateView.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            setTextPosition(2)
            setBreakStrategyBalanced()
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }
        typeIcon.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            enableAutosizing(true)
            setTextPosition(2)
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }
        // The RSVP status view gets no colour here; each answer sets its own icon and colours in
        // onPopulateView.
        rsvpView.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            setTextPosition(2)
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }

        actionButton.model.setSize(1)

        // Title and subtitle are held to one line each, and hasMinHeight is turned off. Only the
        // start, recurrence and location links take the extra top margin.
        applyDefaultSpacing(startLink, true)
            .model.apply {
                titleMaxLines = 1
                subtitleMaxLines = 1
                hasMinHeight = false
            }
        applyDefaultSpacing(endLink)
            .model.apply {
                titleMaxLines = 1
                subtitleMaxLines = 1
                subtitleAligment = 1
                hasMinHeight = false
            }
        // The recurrence link keeps its default settings apart from spacing; its icon and title
        // are set only when the event recurs.
        applyDefaultSpacing(recurrenceLink, true)
        // Location rows get avatar size 0, an unrounded avatar and two lines each for the place
        // name and the second address line.
        applyDefaultSpacing(locationLink, true)
            .model.apply {
                avatarSize = 0
                titleMaxLines = 2
                subtitleMaxLines = 2
                subtitleAligment = 0
                hasMinHeight = false
                disableAvatarCircleTransformation = true
            }
        // Indented by the link side margin on top of the usual 16dp.
        applyDefaultSpacing(locationText)
            .withLeftMargin(resolveDimen(R.dimen.pixel_16dp) + resolveDimen(R.dimen.component_link_side_margins))
            .model
            .setStyle(TextStyle.TEXT_STYLE_5_GREY_4_REGULAR)
            .setMaxLines(2)

        // The action row has vertical margins and a divider, with its own 5dp vertical margin set
        // just after.
        applyDefaultSpacing(actionRow)
            .withVerticalMarginRes(R.dimen.pixel_8dp)
            .model.apply {
                columnWidth = 312
                showDivider = true
            }
        actionRow.model.dividerVerticalMarginRes = R.dimen.pixel_5dp

        // The three link-like texts share padding and style. The calendar and see-all titles are
        // fixed here; the action text gets its title from buildAction on each populate.
        calendarText.withHorizontalPaddingRes(R.dimen.pixel_8dp)
            .withVerticalPaddingRes(R.dimen.pixel_8dp)
            .model
            .setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
            .setText(R.string.add_to_calendar)
        actionText.withHorizontalPaddingRes(R.dimen.pixel_8dp)
            .withVerticalPaddingRes(R.dimen.pixel_8dp)
            .model
            .setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
        seeAllText.withHorizontalPaddingRes(R.dimen.pixel_8dp)
            .withVerticalPaddingRes(R.dimen.pixel_8dp)
            .model
            .setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
            .setText(R.string.see_all)
    }

    /**
     * Rebuilds everything from the current event. The four clears come first because the same
     * component instances are added again on every call, so each call starts from empty
     * containers.
     */
    override fun onPopulateView()
    {
        clearAllComponents()
        card.clearChildren()
        topBarContainer.clearComponentAndViews()
        actionRow.clearComponentAndViews()

        val hasHeader = event.hasHeader
        val hasVideo = event.hasVideo
        // With a header, the image is requested at screen width by headerImageHeight and cropped
        // to fit.
        if (hasHeader)
        {
            headerImage.model.apply {
                imageUrl = ImgUtil.generateImagePath(event.headerImageUrl,
                    Config.getScreenWidthDeprecated(), headerImageHeight, ImageScale.CROP)
                if (hasVideo)
                {
                    // The video source is taken now, so a tap plays the source of the event that
                    // was shown at this populate.
                    val videoSrc = event.videoSource
                    setIconPlay()
                    setOnClickHandler { videoSrc.play() }
                }
                else
                {
                    clearIcon()
                    // A header without video opens the post like a tap on the date, which does
                    // nothing in detail mode.
                    setOnClickHandler { onEventClick(event) }
                }
                imageHeight = headerImageHeight
            }
            // Pull the card up so the top bar overlaps the header image
            card.withTopMargin(-(resolveDimen(R.dimen.component_event_info_top_bar_height) / 2))
            addComponent(headerImage)
        }
        else
        {
            // The top margin is reset because an earlier populate may have set it negative for a
            // header.
            card.withTopMargin(0)
        }
        addComponent(card)
        card.withBottomMarginRes(R.dimen.pixel_3dp)
        // The 3dp dimension is resolved to pixels and used as the card's shadow elevation.
        card.rootView.elevation = card.resolveDimen(R.dimen.pixel_3dp).toFloat()

        topBarContainer
            .setHorizontalAlignment(1)
            .model.apply {
                // The top bar shows a divider only in feed mode.
                showDivider = !getModel().isDetailMode
                setBackgroundGrey8()
                clearCustomRightComponentBgColor()
            }

        // dateView is reused in every branch, in detail mode with bold status text and a left
        // margin. Its style, margins and alignment are reset here before a branch sets them again.
        dateView.wrappedView.resetTextStyle()
        dateView.withHorizontalMargins(0)
        dateView.setHorizontalAlignment(1)
        dateView.model.setOnClickHandler { onEventClick(event) }

        typeIcon.setHorizontalAlignment(1)
        // Tapping the type icon runs the same main action that buildAction builds for the event
        // link row.
        typeIcon.model.setOnClickHandler { buildAction(MNAction { }).action.run() }

        rsvpView.setHorizontalAlignment(1)

        // Starts as the action button for the top bar. The branches below configure it, replace it
        // with rsvpView, or set it to null so the bar has no right part.
        var rightComponent: BaseComponent<*, *>? = actionButton
            .withRightMargin(0)
        // The subtitle is set only for some events below, so it is cleared here to keep a value
        // from a previous populate from showing.
        locationLink.model.clearSubtitle()
        val context = viewContext
        if (getModel().isDetailMode)
        {
            // Once the event has started, the top bar shows its state and may show a join or
            // directions button.
            if (event.hasStarted())
            {
                card.addChild(topBarContainer)

                // An ended event reads "event has ended"; a running local one "happening now"; a
                // running online one "we're live". The ended text gets the tertiary grey colour,
                // and the others get the primary colour.
                val text = resolveString(
                    if (event.hasEnded()) R.string.event_has_ended else
                        if (event.isLocalEvent) R.string.happening_now
                        else R.string.were_live)
                val textColor =
                    if (event.hasEnded()) ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
                    else ifDarkLight(MNColor.black, MNColor.textPrimaryColor)
                // The first matching case wins. An ended event, or a restricted one the user has
                // not said yes to, gets no button. A local event gets Event info or Get
                // directions, and an online one gets Join with Zoom or Join now. For example, a
                // running local event with a location but no external link gets Get directions.
                val buttonText = when
                {
                    event.hasEnded() -> ""
                    event.isRestricted && !event.isRsvpYes -> ""
                    event.isLocalEvent -> when
                    {
                        event.hasExternalEventLink -> resolveString(R.string.event_info)
                        event.hasLocation -> resolveString(R.string.get_directions)
                        else -> ""
                    }
                    event.isZoomType() -> resolveString(R.string.join_with_zoom)
                    event.hasExternalEventLink -> resolveString(R.string.join_now)
                    event.type == "live_chat" -> resolveString(R.string.join_now)
                    else -> ""
                }

                // The status text goes into dateView with an 8dp left margin, so the left side of
                // the bar is the date view itself.
                val componentForText = dateView.withLeftMarginRes(R.dimen.pixel_8dp)
                componentForText.wrappedView.apply {
                    setText(text)
                    setTextStyle(R.style.TextStyle4_Bold)
                    setOverrideTextColor(textColor)
                }
                componentForText.setHorizontalAlignment(0)
                val textRow = topBarContainer.setLeftComponent(componentForText)

                // A blank label means no button: the right part is dropped and the column width is
                // set to 4. Otherwise the button takes the label and runs the main action from
                // buildAction.
                if (buttonText.isBlank())
                {
                    topBarContainer.model.columnWidth = 4
                    rightComponent = null
                }
                else
                {
                    topBarContainer.model.columnWidth = 0
                    actionButton.model
                        .setTitle(buttonText)
                        .setOnClickHandler { buildAction(MNAction { }).action.run() }
                    actionButton.setStyle(ButtonStyle.FILL_SPACE_NO_MARGINS)
                }

                // Sets or clears the right part on the row returned for the left text, then marks
                // the model dirty.
                textRow.setRightComponent(rightComponent)
                    .setHorizontalAlignment(0)
                    .model.markDirty()
            }
            else if (event.rsvpEnabled)
            {
                // The event has not started yet but takes RSVPs, so the bar always appears and its
                // content depends on the user's answer.
                card.addChild(topBarContainer)
                // The user said yes. The bar shows "you are going" and a dimmed "change RSVP"
                // label, both in the theme's on-button text colour on the theme background.
                // Tapping the label goes to onRsvpClick.
                if (event.isRsvpYes)
                {
                    topBarContainer
                        .setVerticalAlignment(1)
                        .setHorizontalAlignment(0)
                        .setLeftComponent(dateView.withLeftMarginRes(R.dimen.pixel_8dp)
                            .also {
                                it.wrappedView.apply {
                                    setText(R.string.you_are_going_bang)
                                    setTextStyle(R.style.TextStyle4_Bold)
                                    setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor)
                                }
                            })
                        .setRightComponent(rsvpView.withRightMarginRes(R.dimen.pixel_8dp)
                            .also {
                                it.wrappedView.apply {
                                    setText(R.string.change_rsvp)
                                    setTextStyle(R.style.TextStyle5_White_Alpha60)
                                    val color = this@EventInfoComposite.themeContext.textOnButtonColor
                                        .toDisabledColor()
                                    setOverrideTextColor(color)
                                    setOnClickListener { onRsvpClick(event) }
                                }
                            }
                        )
                        .model.apply {
                            setBackgroundFromTheme(getModel().themeContext)
                            setThemeContext(getModel().themeContext)
                            columnWidth = 311
                            style = HorizontalSplitContainerModel.Style.CARD_TOP_ONLY
                            markDirty()
                        }
                }
                else if (!event.canUserRsvp && event.response == RsvpResponse.NONE)
                {
                    // The user never answered and can no longer answer, so the bar only states
                    // that RSVPs are closed.
                    topBarContainer
                        .setLeftComponentOnly(dateView.withHorizontalMarginsRes(R.dimen.pixel_8dp)
                            .also {
                                it.wrappedView.apply {
                                    setText(R.string.rsvps_are_closed)
                                    setTextStyle(R.style.TextStyle4_Bold)
                                    setOverrideTextColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                                }
                            })
                        .model.apply {
                            columnWidth = 4
                            markDirty()
                        }
                }
                else
                {
                    // Otherwise the RSVP picker fills the bar. Its model is refreshed from the
                    // event card model, and a pick goes through onRsvpClick.
                    rsvpComponent.onRsvpClickListener = {
                        onRsvpClick(event)
                    }
                    rsvpComponent.model.updateFromModel(getModel().eventCardModel)
                    topBarContainer
                        .setLeftComponentOnly(rsvpComponent)
                        .model.apply {
                            columnWidth = 3
                            markDirty()
                        }
                }
            }
            else
            {
                // An event that has not started and takes no RSVPs has no top bar in detail mode.
                card.removeChild(topBarContainer)
            }

            // A single-day event gets one date row. A multi-day event gets separate start and end
            // rows.
            if (event.isSingleDay)
            {
                startLink.model.apply {
                    if (event.isRecurring)
                    {
                        // Recurring events get arrow icons that step between instances, in place
                        // of the calendar icon.
                        styleArrows(this)
                    }
                    else
                    {
                        leftIconResId = R.drawable.calendar_24
                        clearRightIcon()
                    }
                    title = event.eventStart.formatSmartDateLong(context)
                    // Subtitle is the start time, a dash, then the end time, so the single row
                    // covers the whole time span.
                    subtitle = "${event.eventStart.formatStandardTime(context)} - ${event.eventEnd.formatStandardTime(context, true)}"
                    subtitleAligment = 0
                }
                card.addChild(startLink)
            }
            else
            {
                // The non-recurring case also resets the left icon colour, which styleArrows sets
                // for recurring events.
                startLink.model.apply {
                    if (event.isRecurring)
                    {
                        styleArrows(this)
                    }
                    else
                    {
                        leftIconResId = R.drawable.calendar_24
                        resetLeftIconColor()
                        clearRightIcon()
                    }

                    title = event.eventStart.formatSmartDateMedium(context)
                    subtitle = resolveString(R.string.time_at_to_template,
                        event.eventStart.formatStandardTime(context))
                    subtitleAligment = 1
                }
                // The end row is only filled in and added on the multi-day path.
                endLink.model.apply {
                    title = event.eventEnd.formatSmartDateMedium(context)
                    subtitle = resolveString(R.string.time_at_template,
                        event.eventEnd.formatStandardTime(context, true))
                }
                card.addChild(startLink)
                card.addChild(endLink)
            }

            if (event.isRecurring)
            {
                // The title is the event's readable recurrence rule, under a repeat icon.
                recurrenceLink.model
                    .setLeftIconResId(R.drawable.repeat_24)
                    .setTitle(event.getRecurrenceRuleText())
                card.addChild(recurrenceLink)
            }

            when
            {
                // A local event with a location shows up to three entries of eventLocationData.
                // For example, ["Hall", "Room 2", "Level 1"] gives "Hall" as the title, "Room 2"
                // as the subtitle and "Level 1" as the separate text row.
                event.isLocalEvent && event.hasLocation ->
                {
                    card.addChild(locationLink)
                    locationLink.model
                        .setLeftIconLocation()
                        .setTitle(event.eventLocationData[0])
                        .setOnClickHandler { onLocationClick(event) }
                        .setPaintLeftIcon(true)
                    if (event.eventLocationData.size > 1)
                    {
                        locationLink.model.setSubtitle(event.eventLocationData[1])
                    }
                    if (event.eventLocationData.size > 2)
                    {
                        locationText.model.setText(event.eventLocationData[2])
                        card.addChild(locationText)
                    }
                }
                else ->
                {
                    // Online events, and local ones without a location, show the event link
                    // instead. A custom external type shows its link icon as an avatar; other
                    // types show the built-in type icon, painted only when the event asks for it.
                    // A tap runs the main action.
                    locationLink.model.apply {
                        when
                        {
                            event.hasExternalEventCustomType -> leftAvatarUrl = event.externalEventLinkIcon
                            else ->
                            {
                                leftIconResId = event.internalEventIcon
                                paintLeftIcon = event.shouldPaintEventTypeIcon
                            }
                        }
                        setTitle(event.eventLinkName)
                        setSubtitle(event.externalEventLinkSubtitle)
                        setOnClickHandler { buildAction(MNAction { }).action.run() }
                    }
                    card.addChild(locationLink)
                }
            }

            calendarText.model.setOnClickHandler { onAddToCalendarClick(event) }
            val calendarRow = actionRow.setLeftComponent(calendarText)
            // The main action is built again for the centre slot. A blank title, as for a
            // restricted event the user has not said yes to, leaves the centre empty.
            val action = buildAction(MNAction { })
            var centerComponent: BaseComponent<*, *>? = null
            if (action.title.isNotBlank)
            {
                actionText.model
                    .setText(action.title.get(this))
                    .setOnClickHandler { action.action.run() }
                centerComponent = actionText
            }
            calendarRow
                .setCenterComponent(centerComponent)
                .model.columnWidth = 312
            card.addChild(actionRow)
            // See all appears only for recurring events, since it lists their instances.
            if (event.isRecurring)
            {
                seeAllText.model.setOnClickHandler { onSeeAllClick(event) }
                actionRow.setRightComponent(seeAllText)
            }
        }
        else
        {
            when
            {
                // No right part when RSVPs are off, or when the user can no longer answer and
                // never did.
                !event.rsvpEnabled || (!event.canUserRsvp && !event.hasUserRsvp()) ->
                    rightComponent = null
                // A started event shows a join button only while it runs and has an external link.
                // The right side is then filled with the theme's button colour, and the label is
                // Event info for local events and Join now for others.
                event.hasStarted() ->
                    if (event.hasEnded() || !event.hasExternalEventLink)
                    {
                        rightComponent = null
                    }
                    else
                    {
                        topBarContainer.model.customRightComponentBgColor =
                            getModel().themeContext.buttonColor.get(this)

                        actionButton.setStyle(ButtonStyle.FILL_WHITE_SPACE_SMALL)

                        actionButton.model
                            .setTitle(if (event.isLocalEvent) R.string.event_info else R.string.join_now)
                            .setOnClickHandler { buildAction(MNAction { }).action.run() }
                    }
                // The user has answered, so rsvpView shows the answer. styleInfoView sizes the
                // text first; each answer then sets its icon and colours. NONE keeps the view's
                // current text and styling.
                event.hasUserRsvp() ->
                {
                    rightComponent = rsvpView
                    styleInfoView(rsvpView.wrappedView,
                        when (event.response)
                        {
                            RsvpResponse.YES -> resolveString(R.string.you_are_going_bang)
                            RsvpResponse.MAYBE -> resolveString(R.string.maybe)
                            RsvpResponse.NO -> resolveString(R.string.not_going)
                            RsvpResponse.NONE -> rsvpView.wrappedView.text
                        }, true)
                    when (event.response)
                    {
                        RsvpResponse.YES ->
                        {
                            // A yes answer fills the right side with the theme's button colour and
                            // uses the matching on-button text colour.
                            topBarContainer.model.customRightComponentBgColor =
                                rsvpView.model.themeContext
                                    .buttonColor
                                    .get(this)

                            rsvpView.wrappedView.apply {
                                setIcon(R.drawable.check_circle_fill_16)
                                setText(R.string.you_are_going_bang)
                                setColor(rsvpView.model.themeContext
                                    .textOnButtonColor)
                            }
                        }
                        RsvpResponse.MAYBE ->
                        {
                            rsvpView.wrappedView.apply {
                                setIcon(R.drawable.poll_question_circle_16)
                                setText(R.string.maybe)
                                setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                                setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
                            }
                        }
                        RsvpResponse.NO ->
                        {
                            rsvpView.wrappedView.apply {
                                setIcon(R.drawable.close_circle_outline_16)
                                setText(R.string.not_going)
                                setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                                setOverrideTextColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                            }
                        }
                        RsvpResponse.NONE -> {}
                    }
                    // Tapping the shown answer opens the RSVP choices.
                    rsvpView.model.setOnClickHandler { onRsvpClick(event) }
                }
                else -> {
                    // The user can still answer but has not, so the button asks for an RSVP.
                    actionButton.setStyle(ButtonStyle.FILL_SPACE_NO_MARGINS)
                    actionButton.model
                        .setTitle(R.string.rsvp)
                        .setOnClickHandler { onRsvpClick(event) }
                }
            }
            // The right part is settled here. The bar's rightComponent is read back below to
            // decide how much room the date and type texts get.
            val dateRow = topBarContainer.setRightComponent(rightComponent)
            // A single-day event shows one medium date; a multi-day event fills the range template
            // with the start and end dates.
            val dateText = if (event.isSingleDay)
            {
                event.eventStart.formatSmartDateMedium(context)
            }
            else
            {
                dateView.wrappedView.resolveString(R.string.date_x_to_x_template,
                    event.eventStart.formatSmartDateMedium(context),
                    event.eventEnd.formatSmartDateMedium(context))
            }
            dateView.wrappedView.apply {
                setIcon(if (event.isRecurring) R.drawable.repeat_16 else R.drawable.calendar_16)
                setText(dateText)
                // The width check counts the right part as a third column only when one was set
                // above.
                styleInfoView(this, dateText, topBarContainer.rightComponent != null)
                setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            }

            val typeRow = dateRow.setLeftComponent(dateView)
            // A custom external type shows its own link icon uncoloured. Other types show the
            // built-in icon, tinted grey only when the event asks for it.
            if (event.hasExternalEventCustomType)
            {
                typeIcon.wrappedView.apply {
                    setIcon(event.externalEventLinkIcon)
                    clearIconColor()
                }
            }
            else
            {
                typeIcon.wrappedView.apply {
                    setIcon(event.internalEventIcon)
                    if (event.shouldPaintEventTypeIcon)
                    {
                        setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                    }
                    else
                    {
                        clearIconColor()
                    }
                }
            }
            val text = event.eventLinkName
            typeIcon.wrappedView.apply {
                setText(text)
                // The link name is resolved to a string here only to measure it for styleInfoView.
                styleInfoView(this, text.get(this.context), topBarContainer.rightComponent != null)
            }

            // The type icon sits between the date and the right part. The column width is set to 1
            // without a right part and to 300 with one.
            typeRow
                .setCenterComponent(typeIcon)
                .model
                .setStyle(HorizontalSplitContainerModel.Style.CARD)
                .setColumnWidth(if (topBarContainer.rightComponent == null) 1 else 300)
            // In feed mode this is the only child added after the card was cleared.
            card.addChild(topBarContainer)
        }
    }

    /**
     * Picks the larger or the smaller centred text style, depending on whether the text fits one
     * column of the top bar. The card width (screen minus 16dp on each side) is split into two
     * columns, or three when a button shows, less 8dp padding on each side. At 3 pixels per dp on
     * a 1080-pixel screen, three columns leave (1080 − 96) / 3 − 48 = 280 pixels, so a text
     * measuring 300 gets the smaller style.
     */
    private fun styleInfoView(view: IconWithTextView, text: String, isShowingButton: Boolean)
    {
        var columns = 2f
        if (isShowingButton)
        {
            columns++
        }
        val maxWidth = (Config.getScreenWidthDeprecated() - resolveDimen(R.dimen.pixel_16dp) * 2) / columns -
            resolveDimen(R.dimen.pixel_8dp) * 2
        val optimalTextSize = text.measureTextForStyle(R.style.TextStyle4_Regular_Center)
        if (optimalTextSize > maxWidth)
        {
            view.setTextStyle(R.style.TextStyle6_Regular_Center)
        }
        else
        {
            view.setTextStyle(R.style.TextStyle4_Regular_Center)
        }
        // The colour is set after the style so that it overrides the style's own colour.
        view.setOverrideTextColor(ifDarkLight(MNColor.black, MNColor.textPrimaryColor))
    }

    override fun onRenderLayout() {}

    /**
     * Returns the title and tap action of the event's main link. The cases are checked in this
     * order: restricted without a yes, local events, live chat, Zoom, custom online meetings,
     * other external links, then a fallback. Most branches run the registration callback right
     * away while building. The event-info and external-link branches run it again inside the
     * action. A blank title makes callers show no button or centre text.
     */
    private fun buildAction(registrationCallback: MNAction): ActionWithTitle
    {
        // The fallback action only runs the registration callback again.
        val actionCallback = MNAction { registrationCallback.run() }
        // Opens the external link, or else the location, through onEventLinkClick.
        val navigationCallback = { onEventLinkClick(event) }

        val title: String
        var finalAction: MNAction
        // user cannot see this.
        if (event.isRestricted && !event.isRsvpYes)
        {
            // A restricted event the user has not said yes to gets no title and an action that
            // only registers.
            registrationCallback.run()
            finalAction = actionCallback
            title = ""
        }
        // this is in-person.
        else if (event.isLocalEvent)
        {
            // use location directions.
            if (!event.hasExternalEventLink && event.hasLocation)
            {
                // Returns early, so the event-pass check at the end never changes the directions
                // action.
                val directionsTitle = resolveString(R.string.get_directions)
                val directionsAction = MNAction { navigationCallback() }
                registrationCallback.run()
                return ActionWithTitle(directionsTitle, directionsAction)
            }
            // use event info external link
            if (event.hasExternalEventLink)
            {
                // Registration runs at tap time, before the link opens.
                title = resolveString(R.string.event_info)
                finalAction = MNAction {
                    registrationCallback.run()
                    navigationCallback()
                }
            }
            // does not have an external link or location
            else
            {
                // A local event with neither a link nor a location gets no title.
                finalAction = actionCallback
                title = ""
            }
        }
        else
        {
            // this is live chat
            if (event.type == "live_chat")
            {
                // Live chat also returns early and skips the event-pass check.
                val chatTitle = resolveString(R.string.go_to_chat)
                val chatAction = MNAction { navigationCallback() }
                registrationCallback.run()
                return ActionWithTitle(chatTitle, chatAction)
            }
            if (event.isZoomType())
            {
                // Zoom events open their link, and registration runs while building.
                title = resolveString(R.string.zoom_link)
                finalAction = MNAction { navigationCallback() }
                registrationCallback.run()
            }
            else if (event.type.isEqualAny("online_meeting", "webinar", "live_video") &&
                event.hasExternalEventCustomType)
            {
                // Online meetings, webinars and live videos with a custom type put the link name
                // into the title template.
                title = viewContext.resolveString(
                    R.string.custom_meeting_link_template,
                    event.eventLinkName)
                finalAction = MNAction { navigationCallback() }
                registrationCallback.run()
            }
            else if (event.hasExternalEventLink)
            {
                // Other external links are titled "video link" for live video and "meeting link"
                // otherwise, and register at tap time before opening.
                title = resolveString(
                    if (event.type == "live_video") R.string.video_link
                    else R.string.meeting_link)
                finalAction = MNAction {
                    registrationCallback.run()
                    navigationCallback()
                }
            }
            // other fall back
            else
            {
                // Anything else gets no title and an action that only registers.
                registrationCallback.run()
                finalAction = actionCallback
                title = ""
            }
        }

        // Applies to events with an external link and no event pass. A restricted event without a
        // yes runs registration once more. Otherwise the action becomes onActionTagClicked, which
        // registers and then opens the link, while the title chosen above is kept.
        if (!event.hasEventPass && event.hasExternalEventLink)
        {
            if (event.isRestricted && !event.isRsvpYes)
            {
                registrationCallback.run()
            }
            else
            {
                finalAction = MNAction { onActionTagClicked(event, registrationCallback) }
            }
        }
        return ActionWithTitle(title, finalAction)
    }

    /**
     * Adds the standard 16dp side margins, plus a 16dp top margin on request, and returns the same
     * component cast to C so that callers can chain on its model.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <C : BaseComponent<*, *>> applyDefaultSpacing(component: C, withTopMargin: Boolean = false): C
    {
        if (withTopMargin)
        {
            component.withTopMarginRes(R.dimen.pixel_16dp)
        }
        return component.withHorizontalMarginsRes(R.dimen.pixel_16dp) as C
    }

    /**
     * Turns a date link into an instance stepper. The left and right icons shift the event to its
     * previous or next instance. In light theme an arrow with no instance on its side is drawn in
     * grey_7 instead of grey_5; in dark theme both arrows use the placeholder colour.
     */
    private fun styleArrows(model: LinkModel)
    {
        model.setLeftIconClickListener {
            event.getShiftCallbackFromDirection(
                com.syrino.android.data.models.Event.Direction.Backward
            ).run()
        }
        model.setRightIconClickListener {
            event.getShiftCallbackFromDirection(
                com.syrino.android.data.models.Event.Direction.Forward
            ).run()
        }

        model.apply {
            setLeftIconArrowTipBackward()
            leftIconColor = when
            {
                event.hasPreviousInstance -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                else -> ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
            }
            setRightIconArrowTipForward()
            rightIconColor = when
            {
                event.hasNextInstance -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                else -> ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
            }
        }
    }

    // region handlers

    /** Opens the event's post in full. */
    private fun onEventClick(event: com.syrino.android.data.models.Event)
    {
        // In detail mode the post is already shown, so the tap does nothing.
        if (getModel<EventInfoModel>().isDetailMode) return
        com.syrino.android.app.navigation.FragmentNavigator.showFragment(
            com.syrino.android.features.feed.screens.PostDetailFragment.create(getModel<EventInfoModel>().getEventCardModel()))
    }

    /**
     * Sends the answer picked on the RSVP picker; without one (the "change" label, the RSVP
     * button) asks for it first. The stand-in's answer updates the event, then the view.
     */
    private fun onRsvpClick(event: com.syrino.android.data.models.Event)
    {
        // When the picker has an answer waiting, it is sent right away without a dialog.
        val picked = rsvpComponent.model.takePickedResponse()
        if (picked != null)
        {
            sendRsvp(event, picked)
            return
        }
        val builder = com.syrino.android.ui.dialogs.SmallDialogBuilder()
        // Offers only answers that differ from the stored one. With MAYBE stored, the dialog lists
        // Going and Not going; with NONE, all three.
        listOf(RsvpResponse.YES to R.string.going, RsvpResponse.MAYBE to R.string.maybe, RsvpResponse.NO to R.string.not_going)
            .filter { it.first != event.response }
            .forEach { (response, title) -> builder.addAction(ActionWithTitle(title, MNAction { sendRsvp(event, response) })) }
        builder.withCancelIfGutterEmpty(true).show()
    }

    private fun sendRsvp(event: com.syrino.android.data.models.Event, response: RsvpResponse)
    {
        // Re-renders once the response is handled, so the bar shows the new answer.
        rsvpComponent.sendResponse(getModel<EventInfoModel>().getEventCardModel(), response) { renderAndPopulate() }
    }

    /** Directions to the event's place in a maps app. */
    private fun onLocationClick(event: com.syrino.android.data.models.Event)
    {
        // The location lines are joined with ", " and encoded into a geo query. For example,
        // ["Hall", "Room 2"] becomes geo:0,0?q=Hall%2C%20Room%202.
        openUri("geo:0,0?q=" + android.net.Uri.encode(event.eventLocationData.joinToString(", ")))
    }

    /** Fetches the event as an iCalendar file and hands it to a calendar app. */
    private fun onAddToCalendarClick(event: com.syrino.android.data.models.Event)
    {
        // Asks the server for the event's iCalendar text. On success it is written to the cache
        // directory as event-<id>.ics, replacing an earlier export of the same event.
        com.syrino.android.app.network.NetworkPresenter.getEventExportData(this, event.id,
            com.syrino.android.app.callbacks.MNConsumer<String> { ics ->
                val file = java.io.File(viewContext.cacheDir, "event-${event.id}.ics").apply { writeText(ics) }
                // The file is shared through a FileProvider URI as text/calendar, with read
                // permission granted to the receiving app.
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                    .setDataAndType(androidx.core.content.FileProvider.getUriForFile(viewContext, "com.syrino.votemama.provider", file), "text/calendar")
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // runCatching drops the failure when no app can open the file.
                runCatching { viewContext.startActivity(intent) }
            }, null)
    }

    /** Lists the occurrences of a recurring event; picking one shows it. */
    private fun onSeeAllClick(event: com.syrino.android.data.models.Event)
    {
        val builder = com.syrino.android.ui.dialogs.SmallDialogBuilder()
        // Each instance becomes one dialog entry, titled with its startsAt text as it stands.
        event.data.instances.forEachIndexed { index, instance ->
            builder.addAction(ActionWithTitle(com.syrino.android.app.models.strings.MNString.fromString(instance.startsAt), MNAction {
                // The direction comes from comparing the picked index with the current instance's
                // index. If the current instance is not in the list, indexOfFirst gives −1 and
                // every pick steps forward. For example, with the current instance at index 3,
                // picking index 1 steps backward.
                val direction = if (index < event.data.instances.indexOfFirst { it.startsAt == event.startsAt })
                    com.syrino.android.data.models.Event.Direction.Backward else com.syrino.android.data.models.Event.Direction.Forward
                // Shifts one instance at a time until the start times match or there is no
                // neighbour on that side. Going from index 3 to index 1 takes two shifts.
                while (event.startsAt != instance.startsAt && (if (direction == com.syrino.android.data.models.Event.Direction.Backward) event.hasPreviousInstance else event.hasNextInstance))
                    event.getShiftCallbackFromDirection(direction).run()
                // Redraws once, after all the shifts.
                renderAndPopulate()
            }))
        }
        builder.withCancelIfGutterEmpty(true).show()
    }

    /** Opens where the event happens: directions to its place, else its meeting link. */
    private fun onEventLinkClick(event: com.syrino.android.data.models.Event)
    {
        // The external link comes before the location; with neither, nothing opens.
        when
        {
            event.hasExternalEventLink -> openUri(event.externalEventLink)
            event.hasLocation -> onLocationClick(event)
        }
    }

    /** A link without an event pass: registers the member first, then opens the link. */
    private fun onActionTagClicked(event: com.syrino.android.data.models.Event, registrationCallback: MNAction)
    {
        // Registration runs before the link opens.
        registrationCallback.run()
        onEventLinkClick(event)
    }

    private fun openUri(uri: String)
    {
        // NEW_TASK lets the view context start the activity; runCatching drops the failure when no
        // app handles the URI.
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { viewContext.startActivity(intent) }
    }

    // endregion

    // region ComponentClickAction

    /** Sends RSVP answers picked on this composite. */
    fun getRsvpController(): RsvpController = RsvpController

    /** Redraws the composite from its event after an answer was stored. */
    fun refresh() = renderAndPopulate()

    /** An answer could not be sent: says so. */
    fun onRsvpError() = com.syrino.android.models.utils.ToastUtil.showError(R.string.something_went_wrong)

    /** Sends [response] for a composite's event, then runs onSuccess, or onError when the server refuses it. */
    object RsvpController {
        // The answer goes through the same rsvpComponent as picks made on the card, and its
        // outcome is passed on as the two callbacks.
        fun handleRsvpClick(composite: EventInfoComposite, response: RsvpResponse, onSuccess: () -> Unit, onError: () -> Unit) {
            composite.rsvpComponent.sendResponse(composite.getModel<EventInfoModel>().getEventCardModel(), response,
                MNAction { onSuccess() }, MNAction { onError() })
        }
    }

    // endregion

    // region prepared actions
    /** An action of the card, ready to run: [action] runs it unless the card is locked meanwhile. */
    class PreparedAction(val action: com.syrino.android.app.callbacks.MNAction)

    /** Wraps [action] so that it runs only while the card is not locked (a tap already being handled). */
    fun prepareAction(action: com.syrino.android.app.callbacks.MNAction): PreparedAction =
        PreparedAction(com.syrino.android.app.callbacks.MNAction { if (!isLocked) action.run() })
    // endregion

    companion object
}
