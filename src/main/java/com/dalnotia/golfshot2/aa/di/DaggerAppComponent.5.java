package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityCourseFragment;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew_MembersInjector;
import com.dalnotia.golfshot2.news.NewsFragment;
import com.dalnotia.golfshot2.news.NewsFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Root component. The activity and fragment subcomponents below are inner classes, and they reach
 * the app-level providers through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Subcomponent for the news activity. It declares the same nine fragment factory provider
     * fields as the facility-select subcomponent.
     */
    private final class NewsActivitySubcomponentImpl
            implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent {
        private Provider homeFragmentSubcomponentFactoryProvider;
        private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider newsFragmentSubcomponentFactoryProvider;
        private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider roundImagesFragmentSubcomponentFactoryProvider;
        private Provider roundSetupFragmentNewSubcomponentFactoryProvider;
        private Provider signInFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityFragmentSubcomponentFactoryProvider;

        // No injector factories are bound by string key, so the second map is empty.
        private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.a(
                    getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
        }
    }

    /**
     * Subcomponent for one FacilitySelectActivity. It holds one provider per fragment type that
     * can be injected while that activity is hosting fragments.
     */
    private final class FacilitySelectActivitySubcomponentImpl
            implements ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent {
        private Provider homeFragmentSubcomponentFactoryProvider;
        private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider newsFragmentSubcomponentFactoryProvider;
        private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider roundImagesFragmentSubcomponentFactoryProvider;
        private Provider roundSetupFragmentNewSubcomponentFactoryProvider;
        private Provider signInFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityFragmentSubcomponentFactoryProvider;

        private FacilitySelectActivitySubcomponentImpl(FacilitySelectActivity activity) {
            initialize(activity);
        }

        /**
         * Called only from the constructor, so all nine provider fields are set before inject can
         * reach them. None of the providers reads the activity argument.
         */
        private void initialize(final FacilitySelectActivity activity) {
            // Each get() builds a new factory and caches nothing, so two lookups for the same
            // fragment type give two distinct factories. The factories hold no state, so this
            // costs only an allocation.
            this.homeFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
                            return new HomeFragmentSubcomponentFactory();
                        }
                    };
            this.signInFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
                            return new SignInFragmentSubcomponentFactory();
                        }
                    };
            this.nearbyFacilitiesFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
                            return new NearbyFacilitiesFragmentSubcomponentFactory();
                        }
                    };
            this.recentFacilitiesFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
                            return new RecentFacilitiesFragmentSubcomponentFactory();
                        }
                    };
            this.newsFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
                            return new NewsFragmentSubcomponentFactory();
                        }
                    };
            this.singleFacilityFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
                            return new SingleFacilityFragmentSubcomponentFactory();
                        }
                    };
            this.singleFacilityCourseFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
                            return new SingleFacilityCourseFragmentSubcomponentFactory();
                        }
                    };
            this.roundSetupFragmentNewSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
                            return new RoundSetupFragmentNewSubcomponentFactory();
                        }
                    };
            this.roundImagesFragmentSubcomponentFactoryProvider =
                    new Provider() {
                        @Override
                        public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
                            return new RoundImagesFragmentSubcomponentFactory();
                        }
                    };
        }

        /**
         * Delegates to injectFacilitySelectActivity and discards the instance it returns.
         */
        @Override
        public void inject(FacilitySelectActivity activity) {
            injectFacilitySelectActivity(activity);
        }

        /**
         * A new dispatching injector is built on every call rather than kept in a field, so each
         * injected activity gets its own. The method returns the same instance it was given.
         */
        private FacilitySelectActivity injectFacilitySelectActivity(FacilitySelectActivity instance) {
            InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
                    getDispatchingAndroidInjectorOfObject());
            return instance;
        }

        /**
         * The fragment factories are inner classes of this activity subcomponent, so each one
         * belongs to the subcomponent that created it.
         */
        private final class RoundImagesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment fragment) {
                // A null fragment throws NullPointerException here, before any subcomponent is
                // created.
                Preconditions.checkNotNull(fragment);
                return new RoundImagesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class RoundImagesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
            /**
             * The fragment argument is not stored. The subcomponent has no state, and inject works
             * on whatever fragment it is passed.
             */
            private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {
            }

            @Override
            public void inject(RoundImagesFragment fragment) {
                injectRoundImagesFragment(fragment);
            }

            private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
                // The raw Provider returns Object, which is why the cast is needed. The factory is
                // fetched from the app-level provider on every injection, so whether fragments
                // share one instance depends on how that provider is scoped.
                RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class RoundSetupFragmentNewSubcomponentFactory
                implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew fragment) {
                // Same null check as the other fragment factories: a null fragment fails before
                // construction.
                Preconditions.checkNotNull(fragment);
                return new RoundSetupFragmentNewSubcomponentImpl(fragment);
            }
        }

        private final class RoundSetupFragmentNewSubcomponentImpl
                implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
            private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew fragment) {
            }

            @Override
            public void inject(RoundSetupFragmentNew fragment) {
                injectRoundSetupFragmentNew(fragment);
            }

            private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
                // Only the view model factory is injected into this fragment.
                RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class SingleFacilityCourseFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(
                    SingleFacilityCourseFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
            }
        }

        private final class SingleFacilityCourseFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
            /**
             * The fragment is accepted but not kept, as in the other fragment subcomponents.
             */
            private SingleFacilityCourseFragmentSubcomponentImpl(
                    SingleFacilityCourseFragment fragment) {
            }

            /**
             * This sets nothing on the fragment. Unlike the other fragment subcomponents here, it
             * injects no view model factory and no service.
             */
            @Override
            public void inject(SingleFacilityCourseFragment fragment) {
            }
        }

        private final class SingleFacilityFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new SingleFacilityFragmentSubcomponentImpl(fragment);
            }
        }

        private final class SingleFacilityFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
            private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {
            }

            @Override
            public void inject(SingleFacilityFragment fragment) {
                injectSingleFacilityFragment(fragment);
            }

            private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
                // The view model factory is set before the courses service. Both come from
                // app-level providers reached through DaggerAppComponent.this.
                SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                // The raw provider's result is cast to CoursesService. A provider bound to another
                // type would fail here with ClassCastException at injection time.
                SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
                        (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class NewsFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new NewsFragmentSubcomponentImpl(fragment);
            }
        }

        private final class NewsFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
            private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
            }

            @Override
            public void inject(NewsFragment fragment) {
                injectNewsFragment(fragment);
            }

            private NewsFragment injectNewsFragment(NewsFragment instance) {
                // The news fragment receives only the view model factory.
                NewsFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class RecentFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class RecentFacilitiesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
            private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {
            }

            @Override
            public void inject(RecentFacilitiesFragment fragment) {
                injectRecentFacilitiesFragment(fragment);
            }

            private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment instance) {
                // Only the view model factory is injected. Recent and nearby facility fragments
                // are wired the same way.
                RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
            private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {
            }

            @Override
            public void inject(NearbyFacilitiesFragment fragment) {
                injectNearbyFacilitiesFragment(fragment);
            }

            private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment instance) {
                // Only the view model factory is injected, matching the recent facilities
                // fragment.
                NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class SignInFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new SignInFragmentSubcomponentImpl(fragment);
            }
        }

        private final class SignInFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
            private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
            }

            @Override
            public void inject(SignInFragment fragment) {
                injectSignInFragment(fragment);
            }

            private SignInFragment injectSignInFragment(SignInFragment instance) {
                // The sign-in fragment receives two services and no view model factory. The
                // account service is set first, then the courses service.
                SignInFragment_MembersInjector.injectAccountService(instance,
                        (AccountService) DaggerAppComponent.getAccountServiceProvider(DaggerAppComponent.this).get());
                SignInFragment_MembersInjector.injectCoursesService(instance,
                        (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }

        private final class HomeFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment fragment) {
                // A null fragment throws NullPointerException before a subcomponent is built.
                Preconditions.checkNotNull(fragment);
                return new HomeFragmentSubcomponentImpl(fragment);
            }
        }

        private final class HomeFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
            private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
            }

            @Override
            public void inject(HomeFragment fragment) {
                injectHomeFragment(fragment);
            }

            private HomeFragment injectHomeFragment(HomeFragment instance) {
                // These are the same two members as SingleFacilityFragment, in the same order: the
                // view model factory, then the courses service.
                HomeFragment_MembersInjector.injectViewModelFactory(instance,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                HomeFragment_MembersInjector.injectCoursesService(instance,
                        (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return instance;
            }
        }
    }

    /**
     * Each create call builds a new activity subcomponent with its own set of nine providers, so
     * nothing is shared between two activity instances at this level.
     */
    private final class FacilitySelectActivitySubcomponentFactory
            implements ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent.Factory {
        @Override
        public ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent create(FacilitySelectActivity activity) {
            // A null activity throws NullPointerException here, so initialize never runs with a
            // null argument.
            Preconditions.checkNotNull(activity);
            return new FacilitySelectActivitySubcomponentImpl(activity);
        }
    }
}
