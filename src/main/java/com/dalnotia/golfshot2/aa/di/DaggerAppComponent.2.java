package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import checks.NullChecks;
import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository;
import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.repository.NewsRepository;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.repository.RoundRepository;
import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;
import com.dalnotia.golfshot2.aa.view.ui.HomeActivity;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.RegistrationActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment;
import com.dalnotia.golfshot2.aa.view.ui.SignUpActivity;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityCourseFragment;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew_MembersInjector;
import com.dalnotia.golfshot2.aa.viewmodel.FacilityViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeEquipmentViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeHeaderViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeNewsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeRoundsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeSGViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeStatisticsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.NewsPageViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.RecentFacilityViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.RoundSetupViewModel;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.news.NewsFragment;
import com.dalnotia.golfshot2.news.NewsFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesRepository;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesViewModel;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import inject.InstanceProvider;

import java.util.Map;

/**
 * Root component implementing AppComponent. Its nested classes are inner classes, so each one
 * reaches providers on this instance rather than holding its own copies.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * An inner (non-static) class, so every view model method can pass DaggerAppComponent.this to
     * the component's static accessors. Each method builds a new view model on every call. The
     * repository comes from the outer component's provider at the time of the call, as does the
     * application passed first.
     */
    private final class ViewModelSubComponentImpl implements ViewModelSubComponent {
        @Override
        public FacilityViewModel facilityViewModel() {
            // The provider's result is untyped, so the cast is checked at runtime. A provider
            // returning another type fails here with ClassCastException, not at construction of
            // the component.
            return new FacilityViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (FacilitiesRepository) DaggerAppComponent.getFacilitiesRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeEquipmentViewModel homeEquipmentViewModel() {
            return new HomeEquipmentViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (EquipmentRepository) DaggerAppComponent.getEquipmentRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeHeaderViewModel homeHeaderViewModel() {
            return new HomeHeaderViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (CoursesRepository) DaggerAppComponent.getCoursesRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeNewsViewModel homeNewsViewModel() {
            return new HomeNewsViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (NewsRepository) DaggerAppComponent.getNewsRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeRoundsViewModel homeRoundsViewModel() {
            return new HomeRoundsViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (RoundRepository) DaggerAppComponent.getRoundRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeSGViewModel homeSGViewModel() {
            // HomeSGViewModel and HomeStatisticsViewModel both take a StatisticsRepository from
            // the same provider.
            return new HomeSGViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (StatisticsRepository) DaggerAppComponent.getStatisticsRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public HomeStatisticsViewModel homeStatisticsViewModel() {
            return new HomeStatisticsViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (StatisticsRepository) DaggerAppComponent.getStatisticsRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public NewsPageViewModel newsPageViewModel() {
            return new NewsPageViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (NewsRepository) DaggerAppComponent.getNewsRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public RecentFacilityViewModel recentFacilityViewModel() {
            return new RecentFacilityViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (RecentFacilitiesRepository) DaggerAppComponent.getRecentFacilitiesRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public RoundImagesViewModel roundImagesViewModel() {
            return new RoundImagesViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (RoundImagesRepository) DaggerAppComponent.getRoundImagesRepositoryProvider(DaggerAppComponent.this).get());
        }

        @Override
        public RoundSetupViewModel roundSetupViewModel() {
            return new RoundSetupViewModel(DaggerAppComponent.getApplication(DaggerAppComponent.this), (RoundSetupRepository) DaggerAppComponent.getRoundSetupRepositoryProvider(DaggerAppComponent.this).get());
        }
    }

    /**
     * Holds no state. Each build() returns a new ViewModelSubComponentImpl bound to the same outer
     * component.
     */
    private final class ViewModelSubComponentBuilder implements ViewModelSubComponent.Builder {
        @Override
        public ViewModelSubComponent build() {
            return new ViewModelSubComponentImpl();
        }
    }

    /**
     * Subcomponent for one RoundImagesActivity instance. It owns the fragment factory providers,
     * and reaches the activity-level providers through the enclosing DaggerAppComponent.
     */
    private final class RoundImagesActivitySubcomponentImpl implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent {
        private InstanceProvider homeFragmentSubcomponentFactoryProvider;
        private InstanceProvider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
        private InstanceProvider newsFragmentSubcomponentFactoryProvider;
        private InstanceProvider recentFacilitiesFragmentSubcomponentFactoryProvider;
        private InstanceProvider roundImagesFragmentSubcomponentFactoryProvider;
        private InstanceProvider roundSetupFragmentNewSubcomponentFactoryProvider;
        private InstanceProvider signInFragmentSubcomponentFactoryProvider;
        private InstanceProvider singleFacilityCourseFragmentSubcomponentFactoryProvider;
        private InstanceProvider singleFacilityFragmentSubcomponentFactoryProvider;

        /**
         * The constructor fills every provider field, so they are set before inject() can be
         * called on this instance.
         */
        private RoundImagesActivitySubcomponentImpl(RoundImagesActivity roundImagesActivity) {
            initialize(roundImagesActivity);
        }

        @Override
        public void inject(RoundImagesActivity roundImagesActivity) {
            injectRoundImagesActivity(roundImagesActivity);
        }

        /**
         * Must finish before getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() runs, because
         * that map reads these fields; if one were still null, the map build would fail. Each
         * get() creates a new factory, so nothing is cached between lookups.
         */
        private void initialize(RoundImagesActivity roundImagesActivity) {
            this.homeFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
                    return new HomeFragmentSubcomponentFactory();
                }
            };
            this.signInFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
                    return new SignInFragmentSubcomponentFactory();
                }
            };
            this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
                    return new NearbyFacilitiesFragmentSubcomponentFactory();
                }
            };
            this.recentFacilitiesFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
                    return new RecentFacilitiesFragmentSubcomponentFactory();
                }
            };
            this.newsFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
                    return new NewsFragmentSubcomponentFactory();
                }
            };
            this.singleFacilityFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
                    return new SingleFacilityFragmentSubcomponentFactory();
                }
            };
            this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
                    return new SingleFacilityCourseFragmentSubcomponentFactory();
                }
            };
            this.roundSetupFragmentNewSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
                    return new RoundSetupFragmentNewSubcomponentFactory();
                }
            };
            this.roundImagesFragmentSubcomponentFactoryProvider = new InstanceProvider() {
                @Override
                public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
                    return new RoundImagesFragmentSubcomponentFactory();
                }
            };
        }

        private RoundImagesActivity injectRoundImagesActivity(RoundImagesActivity roundImagesActivity) {
            // The activity receives the dispatching injector rather than concrete dependencies.
            // Its fragments are later injected by looking up their class in that injector's map.
            InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(roundImagesActivity, getDispatchingAndroidInjectorOfObject());
            return roundImagesActivity;
        }

        /**
         * A new map and dispatching injector are built on every call. The only caller is the
         * single injection in injectRoundImagesActivity, so this happens once per activity
         * injected. The second argument is an empty map.
         */
        private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
        }

        private Map<Class<?>, InstanceProvider> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // Keys are exact classes, mixing the outer component's activity providers with this
            // subcomponent's fragment providers: 11 activities plus 9 fragments, which is the 20
            // passed as the expected size. A class must appear here for the dispatching injector
            // to find a factory for it. Guava's builder throws IllegalArgumentException at build()
            // if the same class is put twice, so add each new entry exactly once.
            return ImmutableMap.<Class<?>, InstanceProvider>builderWithExpectedSize(20).put(HomeActivity.class, DaggerAppComponent.getHomeActivityInjectorProvider(DaggerAppComponent.this)).put(RegistrationActivity.class, DaggerAppComponent.getRegistrationActivityInjectorProvider(DaggerAppComponent.this)).put(SignInActivity.class, DaggerAppComponent.getSignInActivityInjectorProvider(DaggerAppComponent.this)).put(SignUpActivity.class, DaggerAppComponent.getSignUpActivityInjectorProvider(DaggerAppComponent.this)).put(SplashActivity.class, DaggerAppComponent.getSplashActivityInjectorProvider(DaggerAppComponent.this)).put(ToolbarActivity.class, DaggerAppComponent.getToolbarActivityInjectorProvider(DaggerAppComponent.this)).put(NewsActivity.class, DaggerAppComponent.getNewsActivityInjectorProvider(DaggerAppComponent.this)).put(FacilitySelectActivity.class, DaggerAppComponent.getFacilitySelectActivityInjectorProvider(DaggerAppComponent.this)).put(RoundSetupActivityNew.class, DaggerAppComponent.getRoundSetupActivityNewInjectorProvider(DaggerAppComponent.this)).put(SingleFacilityActivity.class, DaggerAppComponent.getSingleFacilityActivityInjectorProvider(DaggerAppComponent.this)).put(RoundImagesActivity.class, DaggerAppComponent.getRoundImagesActivityInjectorProvider(DaggerAppComponent.this)).put(HomeFragment.class, this.homeFragmentSubcomponentFactoryProvider).put(SignInFragment.class, this.signInFragmentSubcomponentFactoryProvider).put(NearbyFacilitiesFragment.class, this.nearbyFacilitiesFragmentSubcomponentFactoryProvider).put(RecentFacilitiesFragment.class, this.recentFacilitiesFragmentSubcomponentFactoryProvider).put(NewsFragment.class, this.newsFragmentSubcomponentFactoryProvider).put(SingleFacilityFragment.class, this.singleFacilityFragmentSubcomponentFactoryProvider).put(SingleFacilityCourseFragment.class, this.singleFacilityCourseFragmentSubcomponentFactoryProvider).put(RoundSetupFragmentNew.class, this.roundSetupFragmentNewSubcomponentFactoryProvider).put(RoundImagesFragment.class, this.roundImagesFragmentSubcomponentFactoryProvider).build();
        }

        private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment signInFragment) {
                // The fragment is passed through NullChecks.requireNonNull before the subcomponent
                // is built. The other fragment factories below follow the same order: check first,
                // then construct.
                NullChecks.requireNonNull(signInFragment);
                return new SignInFragmentSubcomponentImpl(signInFragment);
            }
        }

        private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment nearbyFacilitiesFragment) {
                NullChecks.requireNonNull(nearbyFacilitiesFragment);
                return new NearbyFacilitiesFragmentSubcomponentImpl(nearbyFacilitiesFragment);
            }
        }

        private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment recentFacilitiesFragment) {
                NullChecks.requireNonNull(recentFacilitiesFragment);
                return new RecentFacilitiesFragmentSubcomponentImpl(recentFacilitiesFragment);
            }
        }

        private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment newsFragment) {
                NullChecks.requireNonNull(newsFragment);
                return new NewsFragmentSubcomponentImpl(newsFragment);
            }
        }

        private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
            @Override
            public void inject(NewsFragment newsFragment) {
                injectNewsFragment(newsFragment);
            }

            /**
             * The fragment argument is not stored; injection only happens when inject() is called.
             */
            private NewsFragmentSubcomponentImpl(NewsFragment newsFragment) {
            }

            private NewsFragment injectNewsFragment(NewsFragment newsFragment) {
                // The view model factory is fetched from the outer provider on each injection, not
                // when the subcomponent is created. Its cast to ViewModelProvider.Factory is
                // checked at runtime.
                NewsFragment_MembersInjector.injectViewModelFactory(newsFragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return newsFragment;
            }
        }

        private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment singleFacilityFragment) {
                NullChecks.requireNonNull(singleFacilityFragment);
                return new SingleFacilityFragmentSubcomponentImpl(singleFacilityFragment);
            }
        }

        private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
            @Override
            public void inject(SingleFacilityFragment singleFacilityFragment) {
                injectSingleFacilityFragment(singleFacilityFragment);
            }

            private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment singleFacilityFragment) {
            }

            private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment singleFacilityFragment) {
                // Two members are set: the view model factory first, then the courses service.
                // Both are taken from outer component providers at injection time.
                SingleFacilityFragment_MembersInjector.injectViewModelFactory(singleFacilityFragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                // The cast to CoursesService is checked at runtime, like the view model factory
                // cast before it.
                SingleFacilityFragment_MembersInjector.injectCoursesService(singleFacilityFragment, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
                return singleFacilityFragment;
            }
        }

        private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment singleFacilityCourseFragment) {
                NullChecks.requireNonNull(singleFacilityCourseFragment);
                return new SingleFacilityCourseFragmentSubcomponentImpl(singleFacilityCourseFragment);
            }
        }

        private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
            @Override
            public void inject(SingleFacilityCourseFragment singleFacilityCourseFragment) {
            }

            private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment singleFacilityCourseFragment) {
            }
        }

        private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew roundSetupFragmentNew) {
                NullChecks.requireNonNull(roundSetupFragmentNew);
                return new RoundSetupFragmentNewSubcomponentImpl(roundSetupFragmentNew);
            }
        }

        private final class RoundSetupFragmentNewSubcomponentImpl implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
            @Override
            public void inject(RoundSetupFragmentNew roundSetupFragmentNew) {
                injectRoundSetupFragmentNew(roundSetupFragmentNew);
            }

            private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew roundSetupFragmentNew) {
            }

            private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew roundSetupFragmentNew) {
                // The only member set on this fragment is its view model factory.
                RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(roundSetupFragmentNew, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return roundSetupFragmentNew;
            }
        }

        private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
            @Override
            public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment roundImagesFragment) {
                NullChecks.requireNonNull(roundImagesFragment);
                return new RoundImagesFragmentSubcomponentImpl(roundImagesFragment);
            }
        }

        private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
            @Override
            public void inject(RoundImagesFragment roundImagesFragment) {
                injectRoundImagesFragment(roundImagesFragment);
            }

            private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment roundImagesFragment) {
            }

            private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment roundImagesFragment) {
                // The only member set on this fragment is its view model factory, taken from the
                // outer component's provider.
                RoundImagesFragment_MembersInjector.injectViewModelFactory(roundImagesFragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
                return roundImagesFragment;
            }
        }
    }
}
