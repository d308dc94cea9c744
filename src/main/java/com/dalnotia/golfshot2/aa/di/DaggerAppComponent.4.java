package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.view.ui.HomeActivity;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment_MembersInjector;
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
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment_MembersInjector;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.news.NewsFragment;
import com.dalnotia.golfshot2.news.NewsFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Map;

import preconditions.Checks;
import provider.DependencyProvider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Subcomponent for one SingleFacilityActivity. Its nested factories build the fragment
   * subcomponents that this activity's fragments are injected through. They reach the app
   * component through DaggerAppComponent.this.
   */
  private final class SingleFacilityActivitySubcomponentImpl implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent {
    private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      /**
       * The fragment is only used to pick the subcomponent type and is not stored. Every
       * dependency is looked up again on each inject call.
       */
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {
      }

      @Override
      public void inject(SingleFacilityFragment fragment) {
        injectSingleFacilityFragment(fragment);
      }

      /**
       * Dependencies are fetched from the app component's providers when inject runs, not when the
       * subcomponent is built. Each call therefore receives whatever the provider hands out at
       * that moment.
       */
      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        // The provider is untyped, so this cast fixes the expected type. A provider that yields
        // any other type fails here with a ClassCastException, not later inside the fragment.
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
      }

      @Override
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        // This fragment only receives the view model factory. Anything else it needs must come
        // from that factory.
        NewsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {
      }

      @Override
      public void inject(RecentFacilitiesFragment fragment) {
        injectRecentFacilitiesFragment(fragment);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(
          RecentFacilitiesFragment instance) {
        // This fragment only receives the view model factory.
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {
      }

      @Override
      public void inject(NearbyFacilitiesFragment fragment) {
        injectNearbyFacilitiesFragment(fragment);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(
          NearbyFacilitiesFragment instance) {
        // This fragment only receives the view model factory.
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
      }

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      /**
       * This is the only fragment here that receives AccountService. It gets no view model
       * factory.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectAccountService(instance, (AccountService) DaggerAppComponent.accountServiceProvider(DaggerAppComponent.this).get());
        SignInFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
      }

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // HomeFragment receives both the view model factory and CoursesService, as
        // SingleFacilityFragment does.
        HomeFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        HomeFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /**
     * Each fragment factory holds no state. It checks the incoming fragment and wraps it in a
     * fresh subcomponent, so a new subcomponent exists per injection request.
     */
    private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        // The check runs before construction, so a null fragment never reaches the subcomponent
        // constructor.
        Checks.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }

    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
        Checks.checkNotNull(instance);
        return new SignInFragmentSubcomponentImpl(instance);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
        Checks.checkNotNull(instance);
        return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
        Checks.checkNotNull(instance);
        return new RecentFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
        Checks.checkNotNull(instance);
        return new NewsFragmentSubcomponentImpl(instance);
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
        Checks.checkNotNull(instance);
        return new SingleFacilityFragmentSubcomponentImpl(instance);
      }
    }
  }

  /**
   * App-level factory for the SingleFacilityActivity subcomponent. Each call builds a new
   * subcomponent bound to this component.
   */
  private final class SingleFacilityActivitySubcomponentFactory implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent create(SingleFacilityActivity instance) {
      // The activity is checked here, although the subcomponent is built only from it.
      Checks.checkNotNull(instance);
      return new SingleFacilityActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Subcomponent for one RoundSetupActivityNew. Besides the shared fragments, it can also inject
   * RoundSetupFragmentNew, RoundImagesFragment and SingleFacilityCourseFragment.
   */
  private final class RoundSetupActivityNewSubcomponentImpl implements ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent {
    /**
     * These factories are inner classes, so every subcomponent they create belongs to this
     * activity subcomponent's instance.
     */
    private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment instance) {
        Checks.checkNotNull(instance);
        return new SingleFacilityCourseFragmentSubcomponentImpl(instance);
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
        Checks.checkNotNull(instance);
        return new SingleFacilityFragmentSubcomponentImpl(instance);
      }
    }

    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
        Checks.checkNotNull(instance);
        return new NewsFragmentSubcomponentImpl(instance);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
        Checks.checkNotNull(instance);
        return new RecentFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
        Checks.checkNotNull(instance);
        return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
        Checks.checkNotNull(instance);
        return new SignInFragmentSubcomponentImpl(instance);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew instance) {
        Checks.checkNotNull(instance);
        return new RoundSetupFragmentNewSubcomponentImpl(instance);
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment instance) {
        Checks.checkNotNull(instance);
        return new RoundImagesFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * These fields stay null until initialize runs. The class map reads them, so it must not be
     * built before then.
     */
    private DependencyProvider homeFragmentSubcomponentFactoryProvider;
    private DependencyProvider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
    private DependencyProvider newsFragmentSubcomponentFactoryProvider;
    private DependencyProvider recentFacilitiesFragmentSubcomponentFactoryProvider;
    private DependencyProvider roundImagesFragmentSubcomponentFactoryProvider;
    private DependencyProvider roundSetupFragmentNewSubcomponentFactoryProvider;
    private DependencyProvider signInFragmentSubcomponentFactoryProvider;
    private DependencyProvider singleFacilityCourseFragmentSubcomponentFactoryProvider;
    private DependencyProvider singleFacilityFragmentSubcomponentFactoryProvider;

    /**
     * The class map is rebuilt on every call, and an empty map is passed as the second argument.
     * Fragments are looked up in this map by their exact class.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    // Maps each injectable activity and fragment class to the provider of its injector factory.
    private Map<Class<?>, DependencyProvider> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The expected size is 20: 11 activities plus 9 fragments. If an entry is added, raise it to
      // match. ImmutableMap rejects a repeated key and a null value when building. A duplicate
      // class, or a fragment provider read before initialize, makes this throw.
      return ImmutableMap.<Class<?>, DependencyProvider>builderWithExpectedSize(20)
      .put(HomeActivity.class, DaggerAppComponent.homeActivityFactoryProvider(DaggerAppComponent.this))
      .put(RegistrationActivity.class, DaggerAppComponent.registrationActivityFactoryProvider(DaggerAppComponent.this))
      .put(SignInActivity.class, DaggerAppComponent.signInActivityFactoryProvider(DaggerAppComponent.this))
      .put(SignUpActivity.class, DaggerAppComponent.signUpActivityFactoryProvider(DaggerAppComponent.this))
      .put(SplashActivity.class, DaggerAppComponent.splashActivityFactoryProvider(DaggerAppComponent.this))
      .put(ToolbarActivity.class, DaggerAppComponent.toolbarActivityFactoryProvider(DaggerAppComponent.this))
      .put(NewsActivity.class, DaggerAppComponent.newsActivityFactoryProvider(DaggerAppComponent.this))
      .put(FacilitySelectActivity.class, DaggerAppComponent.facilitySelectActivityFactoryProvider(DaggerAppComponent.this))
      .put(RoundSetupActivityNew.class, DaggerAppComponent.roundSetupActivityNewFactoryProvider(DaggerAppComponent.this))
      .put(SingleFacilityActivity.class, DaggerAppComponent.singleFacilityActivityFactoryProvider(DaggerAppComponent.this))
      .put(RoundImagesActivity.class, DaggerAppComponent.roundImagesActivityFactoryProvider(DaggerAppComponent.this))
      .put(HomeFragment.class, homeFragmentSubcomponentFactoryProvider)
      .put(SignInFragment.class, signInFragmentSubcomponentFactoryProvider)
      .put(NearbyFacilitiesFragment.class, nearbyFacilitiesFragmentSubcomponentFactoryProvider)
      .put(RecentFacilitiesFragment.class, recentFacilitiesFragmentSubcomponentFactoryProvider)
      .put(NewsFragment.class, newsFragmentSubcomponentFactoryProvider)
      .put(SingleFacilityFragment.class, singleFacilityFragmentSubcomponentFactoryProvider)
      .put(SingleFacilityCourseFragment.class, singleFacilityCourseFragmentSubcomponentFactoryProvider)
      .put(RoundSetupFragmentNew.class, roundSetupFragmentNewSubcomponentFactoryProvider)
      .put(RoundImagesFragment.class, roundImagesFragmentSubcomponentFactoryProvider)
      .build();
    }

    /**
     * This fills every fragment provider field used by the class map. It must finish before
     * getDispatchingAndroidInjectorOfObject is first called. The activity argument is not read.
     */
    private void initialize(RoundSetupActivityNew activity) {
      // Each get() returns a new factory instead of a cached one. The factories have no fields, so
      // any two instances behave the same.
      this.homeFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get(
            ) {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get(
            ) {
          return new SignInFragmentSubcomponentFactory();
        }
      };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get(
            ) {
          return new NearbyFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get(
            ) {
          return new RecentFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.newsFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get(
            ) {
          return new NewsFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get(
            ) {
          return new SingleFacilityFragmentSubcomponentFactory();
        }
      };
      // SingleFacilityCourseFragment is only registered in this activity's scope. The
      // SingleFacilityActivity subcomponent has no factory for it.
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get(
            ) {
          return new SingleFacilityCourseFragmentSubcomponentFactory();
        }
      };
      // RoundSetupFragmentNew is only injectable under RoundSetupActivityNew.
      this.roundSetupFragmentNewSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get(
            ) {
          return new RoundSetupFragmentNewSubcomponentFactory();
        }
      };
      // RoundImagesFragment is only registered here, even though RoundImagesActivity is mapped at
      // the app level.
      this.roundImagesFragmentSubcomponentFactoryProvider = new DependencyProvider() {
        @Override
        public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get(
            ) {
          return new RoundImagesFragmentSubcomponentFactory();
        }
      };
    }
  }
}
