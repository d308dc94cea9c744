package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.view.ui.HomeActivity;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.RegistrationActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.SignUpActivity;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityCourseFragment;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew_MembersInjector;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.news.NewsFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component implementation. Inner subcomponents reach root getters such as
 * getViewModelFactory and getCoursesServiceProvider through DaggerAppComponent.this, so each
 * subcomponent Impl has to stay a non-static inner class.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Subcomponent for a RoundImagesActivity. Its nested fragment subcomponents take every binding
     * from the enclosing DaggerAppComponent instance, not from the activity.
     */
    private final class RoundImagesActivitySubcomponentImpl
            implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent {

        private final class RecentFacilitiesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
            /**
             * The factory is fetched from the provider on every call. A fragment injected twice
             * gets the result of a second get(), not a value held by this subcomponent.
             */
            private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment fragment) {
                RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactory(DaggerAppComponent.this).get());
                return fragment;
            }

            /**
             * The fragment argument is not stored. Injection acts only on the instance later
             * passed to inject.
             */
            private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

            @Override
            public void inject(RecentFacilitiesFragment fragment) {
                injectRecentFacilitiesFragment(fragment);
            }
        }

        private final class RecentFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment fragment) {
                // A null fragment fails here with a NullPointerException, before any subcomponent
                // is built.
                Preconditions.checkNotNull(fragment);
                return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
            private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment fragment) {
                NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactory(DaggerAppComponent.this).get());
                return fragment;
            }

            private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {}

            @Override
            public void inject(NearbyFacilitiesFragment fragment) {
                injectNearbyFacilitiesFragment(fragment);
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class SignInFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
            private SignInFragment injectSignInFragment(SignInFragment fragment) {
                // Both services are fetched through their providers at injection time, one get()
                // each per inject call.
                SignInFragment_MembersInjector.injectAccountService(fragment,
                        (AccountService) DaggerAppComponent.getAccountServiceProvider(DaggerAppComponent.this).get());
                SignInFragment_MembersInjector.injectCoursesService(fragment,
                        (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return fragment;
            }

            private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

            @Override
            public void inject(SignInFragment fragment) {
                injectSignInFragment(fragment);
            }
        }

        private final class SignInFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new SignInFragmentSubcomponentImpl(fragment);
            }
        }

        private final class HomeFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
            /**
             * The view model factory and the courses service come from separate providers. Adding
             * a member here means adding another HomeFragment_MembersInjector call in this method.
             */
            private HomeFragment injectHomeFragment(HomeFragment fragment) {
                HomeFragment_MembersInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactory(DaggerAppComponent.this).get());
                HomeFragment_MembersInjector.injectCoursesService(fragment,
                        (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return fragment;
            }

            private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

            @Override
            public void inject(HomeFragment fragment) {
                injectHomeFragment(fragment);
            }
        }

        private final class HomeFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new HomeFragmentSubcomponentImpl(fragment);
            }
        }
    }

    /**
     * Root-level factory that creates one RoundImagesActivity subcomponent per create call.
     */
    private final class RoundImagesActivitySubcomponentFactory
            implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent.Factory {
        @Override
        public ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent create(RoundImagesActivity activity) {
            // A null activity is rejected before the subcomponent constructor runs.
            Preconditions.checkNotNull(activity);
            return new RoundImagesActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Subcomponent for a SingleFacilityActivity. Unlike the fragment subcomponents it holds state:
     * nine provider fields that feed the class-to-injector map its fragments are dispatched
     * through.
     */
    private final class SingleFacilityActivitySubcomponentImpl
            implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent {

        private final class SingleFacilityFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new SingleFacilityFragmentSubcomponentImpl(fragment);
            }
        }

        private final class NewsFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new NewsFragmentSubcomponentImpl(fragment);
            }
        }

        private final class RecentFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class SignInFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new SignInFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * These are assigned only in initialize. They are read as map values when the map is
         * built, and Guava's ImmutableMap rejects null values, so building the map before
         * initialize runs would throw.
         */
        private Provider homeFragmentSubcomponentFactoryProvider;
        private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider newsFragmentSubcomponentFactoryProvider;
        private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;
        private Provider roundImagesFragmentSubcomponentFactoryProvider;
        private Provider roundSetupFragmentNewSubcomponentFactoryProvider;
        private Provider signInFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;
        private Provider singleFacilityFragmentSubcomponentFactoryProvider;

        /**
         * Builds a new injector, and a new map with it, on every call. Nothing is cached between
         * injections.
         */
        private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
            // The second map is keyed by class name and is left empty, so lookup relies only on
            // the class-keyed map.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
                    ImmutableMap.of());
        }

        // Maps every injectable activity and fragment class to the provider of its injector factory.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // The expected size of 20 matches the 11 activity entries plus the 9 fragment entries.
            // Keep it in step when bindings change, although a wrong hint only costs a resize.
            // Keys must be distinct, because ImmutableMap.Builder.build() throws
            // IllegalArgumentException on a duplicate class.
            return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
                    .put(HomeActivity.class, DaggerAppComponent.getHomeActivityProvider(DaggerAppComponent.this))
                    .put(RegistrationActivity.class, DaggerAppComponent.getRegistrationActivityProvider(DaggerAppComponent.this))
                    .put(SignInActivity.class, DaggerAppComponent.getSignInActivityProvider(DaggerAppComponent.this))
                    .put(SignUpActivity.class, DaggerAppComponent.getSignUpActivityProvider(DaggerAppComponent.this))
                    .put(SplashActivity.class, DaggerAppComponent.getSplashActivityProvider(DaggerAppComponent.this))
                    .put(ToolbarActivity.class, DaggerAppComponent.getToolbarActivityProvider(DaggerAppComponent.this))
                    .put(NewsActivity.class, DaggerAppComponent.getNewsActivityProvider(DaggerAppComponent.this))
                    .put(FacilitySelectActivity.class, DaggerAppComponent.getFacilitySelectActivityProvider(DaggerAppComponent.this))
                    .put(RoundSetupActivityNew.class, DaggerAppComponent.getRoundSetupActivityNewProvider(DaggerAppComponent.this))
                    .put(SingleFacilityActivity.class, DaggerAppComponent.getSingleFacilityActivityProvider(DaggerAppComponent.this))
                    .put(RoundImagesActivity.class, DaggerAppComponent.getRoundImagesActivityProvider(DaggerAppComponent.this))
                    .put(HomeFragment.class, homeFragmentSubcomponentFactoryProvider)
                    .put(SignInFragment.class, signInFragmentSubcomponentFactoryProvider)
                    .put(NearbyFacilitiesFragment.class, nearbyFacilitiesFragmentSubcomponentFactoryProvider)
                    .put(RecentFacilitiesFragment.class, recentFacilitiesFragmentSubcomponentFactoryProvider)
                    .put(NewsFragment.class, newsFragmentSubcomponentFactoryProvider)
                    .put(SingleFacilityFragment.class, singleFacilityFragmentSubcomponentFactoryProvider)
                    .put(SingleFacilityCourseFragment.class, singleFacilityCourseFragmentSubcomponentFactoryProvider)
                    .put(RoundSetupFragmentNew.class, roundSetupFragmentNewSubcomponentFactoryProvider)
                    .put(RoundImagesFragment.class, roundImagesFragmentSubcomponentFactoryProvider).build();
        }

        /**
         * Each provider returns a new factory from every get(), so no factory instance is shared
         * between two injections.
         */
        private void initialize(SingleFacilityActivity activity) {
            // Providers are anonymous classes created per subcomponent instance. Two
            // SingleFacilityActivity subcomponents therefore never share provider objects.
            homeFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
                    return new HomeFragmentSubcomponentFactory();
                }
            };
            signInFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
                    return new SignInFragmentSubcomponentFactory();
                }
            };
            nearbyFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
                    return new NearbyFacilitiesFragmentSubcomponentFactory();
                }
            };
            recentFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
                    return new RecentFacilitiesFragmentSubcomponentFactory();
                }
            };
            newsFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
                    return new NewsFragmentSubcomponentFactory();
                }
            };
            singleFacilityFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
                    return new SingleFacilityFragmentSubcomponentFactory();
                }
            };
            singleFacilityCourseFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
                    return new SingleFacilityCourseFragmentSubcomponentFactory();
                }
            };
            roundSetupFragmentNewSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
                    return new RoundSetupFragmentNewSubcomponentFactory();
                }
            };
            roundImagesFragmentSubcomponentFactoryProvider = new Provider() {
                @Override
                public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
                    return new RoundImagesFragmentSubcomponentFactory();
                }
            };
        }

        /**
         * Gives the activity a dispatching injector so its fragments can be injected by their
         * exact class. A fragment whose class is not a key in the map is not handled, and
         * dagger.android's DispatchingAndroidInjector throws IllegalArgumentException when asked
         * to inject it.
         */
        private SingleFacilityActivity injectSingleFacilityActivity(SingleFacilityActivity activity) {
            // This is the only member set on the activity. Any further InjectableBaseActivity
            // member would need its own call here.
            InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(activity,
                    getDispatchingAndroidInjectorOfObject());
            return activity;
        }

        private SingleFacilityActivitySubcomponentImpl(SingleFacilityActivity activity) {
            // This must finish before inject is called, because injectSingleFacilityActivity
            // builds the map from the provider fields that initialize assigns.
            initialize(activity);
        }

        @Override
        public void inject(SingleFacilityActivity activity) {
            injectSingleFacilityActivity(activity);
        }

        /**
         * Fragment subcomponent nested in the activity subcomponent. Its only binding comes from
         * the root component, not from the activity.
         */
        private final class RoundImagesFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
            private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment fragment) {
                RoundImagesFragment_MembersInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactory(DaggerAppComponent.this).get());
                return fragment;
            }

            private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

            @Override
            public void inject(RoundImagesFragment fragment) {
                injectRoundImagesFragment(fragment);
            }
        }

        private final class RoundImagesFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment fragment) {
                // A null fragment is rejected with a NullPointerException before the subcomponent
                // exists.
                Preconditions.checkNotNull(fragment);
                return new RoundImagesFragmentSubcomponentImpl(fragment);
            }
        }

        private final class RoundSetupFragmentNewSubcomponentImpl
                implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
            /**
             * Only the view model factory is set. Any other field the fragment expects stays at
             * its default until assigned elsewhere.
             */
            private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew rsfn) {
                RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(rsfn,
                        (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactory(DaggerAppComponent.this).get());
                return rsfn;
            }

            /**
             * The fragment argument is dropped. Only the instance handed to inject is modified.
             */
            private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew rsfn) {}

            @Override
            public void inject(RoundSetupFragmentNew rsfn) {
                injectRoundSetupFragmentNew(rsfn);
            }
        }

        private final class RoundSetupFragmentNewSubcomponentFactory
                implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew rsfn) {
                // A null fragment is rejected here rather than reaching inject.
                Preconditions.checkNotNull(rsfn);
                return new RoundSetupFragmentNewSubcomponentImpl(rsfn);
            }
        }

        private final class SingleFacilityCourseFragmentSubcomponentImpl
                implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
            // The fragment has no injected members.
            @Override
            public void inject(SingleFacilityCourseFragment fragment) {}

            private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}
        }

        /**
         * Still enforces non-null input even though the built subcomponent does nothing in inject.
         */
        private final class SingleFacilityCourseFragmentSubcomponentFactory
                implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment fragment) {
                // A null fragment throws a NullPointerException even though nothing would be
                // injected into it.
                Preconditions.checkNotNull(fragment);
                return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
            }
        }
    }
}
