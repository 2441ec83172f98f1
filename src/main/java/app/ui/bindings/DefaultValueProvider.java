/*
 * Packs many unrelated no-argument lambdas into one Function0; an integer variant given at
 * construction selects which one runs. Several cases only return Unit. The others build a fresh
 * object: hashtag adapters, view-model factories, default theme values or the Intercom client.
 * Most theme cases throw in debug builds instead of returning their default. Variant values that
 * no case matches fall to the default branch, which returns Unit.
 */
package app.ui.bindings;

import androidx.compose.runtime.ProvidableCompositionLocal;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.theme.LightColorTheme;
import com.syrino.android.app.theme.MNColorKt;
import com.syrino.android.app.theme.MNElevation;
import com.syrino.android.app.theme.MNElevationKt;
import com.syrino.android.app.theme.MNRadii;
import com.syrino.android.app.theme.MNRadiusKt;
import com.syrino.android.app.theme.MNShapeKt;
import com.syrino.android.app.theme.MNShapes;
import com.syrino.android.app.theme.MNSpaceKt;
import com.syrino.android.app.theme.MNSpaces;
import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.app.theme.MNTypography;
import com.syrino.android.app.theme.MNTypographyKt;
import com.syrino.android.app.theme.NewMNTypography;
import com.syrino.android.app.utils.IntercomUtil;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel;
import com.syrino.android.features.content.posts.services.PostServiceImpl;
import com.syrino.android.features.content.shared.ComposerBarComponent;
import com.syrino.android.features.hashtags.adapters.HashtagAdapter;
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl;
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl;
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment;
import com.syrino.android.features.dalrono.viewmodels.MemberCategoryDrilldownFragmentModel;
import com.syrino.android.features.peopleexplorer.components.AvatarDetailModel;
import com.syrino.android.features.quiz.screens.QuizFragment;
import com.syrino.android.features.quiz.screens.QuizQuestionFragment;
import com.syrino.android.features.quiz.services.AnswerServiceImpl;
import com.syrino.android.features.quiz.services.AttemptServiceImpl;
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl;
import com.syrino.android.features.quiz.viewmodel.QuizViewModel;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.Log;
import com.syrino.android.ui.components.TruncatableHtmlModel;
import com.syrino.android.ui.dialogs.LoadingDialog;

import io.intercom.android.sdk.Intercom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import app.theme.ThemeState;

public final class DefaultValueProvider implements Function0 {
    // Selects which of the bundled no-argument lambdas is run
    public final int variant;

    public DefaultValueProvider(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each call builds new instances and caches nothing, so a caller that needs one shared
        // object must keep the result itself.
        switch (this.variant) {
            // Variants 0, 4, 5, 7, 22, 26 and 27 only return Unit. Variants 1, 2, 18 and 19 return
            // Unit after reading a static member.
            case 0:
                return Unit.INSTANCE;
            case 1:
                int stable = TruncatableHtmlModel.$stable;
                return Unit.INSTANCE;
            case 2:
                int stable2 = AvatarDetailModel.$stable;
                return Unit.INSTANCE;
            case 3:
                KProperty[] delegatedProperties = ComposerToolbarComponent.$$delegatedProperties;
                // Variants 3 and 28 build the same chain: a hashtags service, wrapped in a
                // get-hashtags use case, wrapped in an adapter, all new on each call.
                return new HashtagAdapter(new GetHashtagsUseCaseImpl(new HashtagsServiceImpl()));
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                int stable3 = GlobalCreationFragment.$stable;
                // Returns a new model factory on each call. Variant 24 does the same for the
                // member-category drilldown model.
                return new GlobalCreationFragmentModel.Factory();
            case 7:
                return Unit.INSTANCE;
            case 8:
                ProvidableCompositionLocal localColors = MNColorKt.LocalMNColors;
                // Variants 8, 9, 10, 11, 12, 14 and 15 follow one pattern. In debug builds they
                // throw with a message saying the theme value was not provided. Otherwise they
                // return a default instance; here that is a light colour theme built from a
                // default-constructed ThemeData.
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNColors provided! Make sure to wrap your content in a MNTheme.");
                }
                return new LightColorTheme(new ThemeData());
            case 9:
                ProvidableCompositionLocal localElevation = MNElevationKt.LocalMNElevation;
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNElevation provided! Make sure to wrap your content in a MNTheme.");
                }
                return new MNElevation();
            case 10:
                ProvidableCompositionLocal localRadii = MNRadiusKt.LocalMNRadii;
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNRadii provided! Make sure to wrap your content in a MNTheme.");
                }
                return new MNRadii();
            case 11:
                ProvidableCompositionLocal localShapes = MNShapeKt.LocalMNShapes;
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNShapes provided! Make sure to wrap your content in a MNTheme.");
                }
                return new MNShapes();
            case 12:
                float defaultSpace = MNSpaceKt.defaultSpace;
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNSpaces provided! Make sure to wrap your content in a MNTheme.");
                }
                return new MNSpaces();
            case 13:
                ProvidableCompositionLocal localThemeState = MNThemeKt.LocalThemeState;
                // Unlike its neighbours, the theme-state case does not throw in debug builds. It
                // returns a state with a false flag and a default-constructed ThemeData.
                return new ThemeState(false, new ThemeData());
            case 14:
                ProvidableCompositionLocal localTypography = MNTypographyKt.LocalMNTypography;
                if (Config.isDebug()) {
                    throw new IllegalStateException("No MNTypography provided! Make sure to wrap your content in a MNTheme.");
                }
                return new MNTypography();
            case 15:
                ProvidableCompositionLocal localTypography2 = MNTypographyKt.LocalMNTypography;
                if (Config.isDebug()) {
                    // Variants 14 and 15 read the same composition local. They differ only in the
                    // error message and the typography type returned.
                    throw new IllegalStateException("No NewMNTypography provided! Make sure to wrap your content in a MNTheme.");
                }
                return new NewMNTypography();
            case 16:
                QuizFragment.Companion companion = QuizFragment.Companion;
                // Variants 16 and 17 build identical quiz view-model factories. Each one is wired
                // with new post, answer and attempt service instances.
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 17:
                QuizQuestionFragment.Companion companion2 = QuizQuestionFragment.Companion;
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 18:
                IntercomUtil intercomUtil = IntercomUtil.INSTANCE;
                return Unit.INSTANCE;
            case 19:
                IntercomUtil intercomUtil2 = IntercomUtil.INSTANCE;
                return Unit.INSTANCE;
            case 20:
                IntercomUtil intercomUtil3 = IntercomUtil.INSTANCE;
                // The application's Intercom initialisation runs on every invocation of this
                // variant, before the client is fetched and returned.
                MBApplication.Companion.initializeIntercom();
                return Intercom.Companion.client();
            case 21:
                IntercomUtil intercomUtil4 = IntercomUtil.INSTANCE;
                // Variant 21 handles a failed Intercom registration. It logs a fault to the
                // server, opens the configured report-problem link, then closes the loading
                // dialog, in that order.
                Log.Companion.toServer(Log.Label.UNEXPECTED_FAULT, "Failed to register user with Intercom");
                UrlUtil.handleUrl(AppConfig.getReportProblemLink());
                LoadingDialog.close();
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                // Variants 23 and 25 both perform back navigation and return Unit.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 24:
                int stable4 = MemberCategoryDrilldownFragment.$stable;
                return new MemberCategoryDrilldownFragmentModel.Factory();
            case 25:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                ComposerBarComponent.Companion companion3 = ComposerBarComponent.Companion;
                return new HashtagAdapter(new GetHashtagsUseCaseImpl(new HashtagsServiceImpl()));
            default:
                return Unit.INSTANCE;
        }
    }
}
