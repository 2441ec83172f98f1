/*
 * Routes clicks and item binds from quiz, feed, poll, event and course components through one
 * serializable two-argument callback, with the integer kind choosing the branch. Each branch casts
 * target to the component it expects and casts the arguments to that event's data, then calls back
 * into the component or opens a screen. Only the table-of-contents branch reads t; every other
 * branch uses u alone. Nothing checks that kind and target match, so a wrong pairing fails at a
 * cast.
 */
package app.handlers3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import java.io.Serializable
import timber.log.Timber

/**
 * kind 0 expects a QuizQuestionFragment target, 1 a PostCard, 2 a TableOfContentsDriver, 3 an
 * EventInfoComposite, 4 a PollHotColdComposite, 5 a PollMultipleChoiceComposite, and any other
 * value a PollPercentageComposite.
 */
class ComponentClickAction(
    val target: Any,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun acceptThrows(t: Any?, u: Any?) {
        when (kind) {

            0 -> {
                QuizQuestionFragment.run {
                    val target: QuizQuestionFragment = target as QuizQuestionFragment
                    val selectedAnswer: String = u as String
                    Timber.d("Toggled ${target.getQuestionTitle()}");

                    // Save the user's selected answer
                    if (target.questionCard.isNotNull()) {
                        // The answer is stored in localAnswers under the question card's postId,
                        // or under -1 when postId is null. The optional answer-selected handler
                        // runs only after that, so it sees the new entry.
                        target.getViewModel().localAnswers[target.questionCard?.postId ?: -1L] = selectedAnswer;
                        target.getViewModel().onAnswerSelectedHandler?.run();
                    }
                }
            }

            1 -> {
                PostCardComposite.run {
                    val tag: Tag = u as Tag
                    // u is the tapped tag. target is cast to a nullable PostCard, so a null target
                    // is passed on to the builder instead of failing here.
                    val nav: TagNavigationBuilder = TagNavigationBuilder.createForCard(target as PostCard?, tag)
                    nav.go()
                }
            }

            2 -> {
                TableOfContentsDriver.run {
                    val position: Int = u as Int
                    val component: TableOfContentItemComponent = t as TableOfContentItemComponent
                    val target: TableOfContentsDriver = target as TableOfContentsDriver

                    // Real items are listed when the course has content posts or when
                    // alwaysShowItems is set. Otherwise the single placeholder item is bound.
                    val attachedToTracks = !target.getCourse().courseContentPosts.isEmpty() || target.alwaysShowItems
                    if (attachedToTracks) {
                        if (TableOfContentsViewingMode.isFull(target.viewingMode)) {
                            val item: CourseContentTinyData? =
                                target.getContents().getFlatItemsList().filter { it.isVisible }.getOrNull(position);

                            // A position past the last visible item hides the component instead of
                            // binding it.
                            if (item === null) {
                                component.model.gone();
                                return;
                            }

                            target.bindItem(item, component);
                        } else {
                            // Outside full mode, position indexes the whole flat list, hidden
                            // items included, so in the example above position 1 binds B.
                            val item: CourseContentTinyData = target.getContents().getFlatItemsList()[position]
                            target.bindItem(item, component);
                        }
                    } else {
                        // Nothing to list, so show a single "Coming Soon" item
                        target.listComponent.model.itemCount = 1
                        component.model.type = TableOfContentItemType.LESSON
                        // The 10dp bottom margin is set first so that removeBottomMargin can
                        // replace it with 0 just below.
                        component.withBottomMarginRes(R.dimen.pixel_10dp)
                        component.model.showBottomFadeOut = false
                        component.model?.title = MNString.fromStringRes(R.string.coming_soon)
                        if (target.removeBottomMargin) {
                            component.withBottomMargin(0)
                        }
                    }
                }
            }

            3 -> {
                EventInfoComposite.run {
                    val rsvpResponse = u as RsvpResponse
                    val target: EventInfoComposite = target as EventInfoComposite

                    // The controller receives the composite and the chosen response, plus two
                    // callbacks: one refreshes the composite and the other calls onRsvpError. When
                    // each one runs is up to the controller.
                    target.getRsvpController()
                          .handleRsvpClick(target,
                                           rsvpResponse,
                                           { target.refresh() },
                                           { target.onRsvpError() })
                }
            }

            4 -> {
                val data = u as ChoiceBodyData
                val target: PollHotColdComposite = target as PollHotColdComposite

                target.onVoteSubmitted(data)
            }

            5 -> {
                PollMultipleChoiceComposite.run {
                    val choiceData = u as ChoiceData
                    val target: PollMultipleChoiceComposite = target as PollMultipleChoiceComposite
                    val cardModel = target.model.cardModel

                    // Vote only if the user hasn't answered the poll yet
                    if (!User.current().hasAnsweredPoll(cardModel.postId)) {
                        // While the composite is busy, a tap on an unanswered poll is dropped.
                        // Otherwise the choice's id and value are copied into a new vote body and
                        // submitted.
                        if (!target.model.isBusy) {
                            val data: ChoiceBodyData = ChoiceBodyData()
                            data.id = choiceData.id
                            data.value = choiceData.value
                            target.onVoteSubmitted(data)
                        }
                    } else if (cardModel.areAnswersPublic) {
                        // For an answered poll with public answers, the tapped choice's index in
                        // the raw choice list picks which answerers to show. indexOf gives -1 if
                        // the choice is not in that list. An answered poll with private answers
                        // ignores the tap.
                        PublicAnswerersFragment.create(cardModel,
                                                       cardModel.choices.rawDataList.indexOf(choiceData))
                                               .show()
                    }

                }
            }

            else -> {
                // Every kind other than 0 to 5 lands here as a percentage-poll vote.
                PollPercentageComposite.run {
                    val data = u as ChoiceBodyData
                    val target: PollPercentageComposite = target as PollPercentageComposite

                    target.onVoteSubmitted(data)
                }
            }
        }
    }
}
