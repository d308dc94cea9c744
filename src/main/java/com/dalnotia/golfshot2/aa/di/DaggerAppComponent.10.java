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
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment_MembersInjector;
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
import com.dalnotia.golfshot2.news.NewsFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Map;

/**
 * AppComponent implementation. Per-activity subcomponents are inner classes, so each one can reach
 * the outer component's providers through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {

  /** Subcomponent for {@link RegistrationActivity}. */
  private final class RegistrationActivitySubcomponentImpl
      implements ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent {
    /**
     * These nine fields are set only in initialize and stay null until it runs. The class map
     * reads them directly, so it must not be built before the constructor has finished.
     */
    private o8.a_2 homeFragmentSubcomponentFactoryProvider;
    private o8.a_2 signInFragmentSubcomponentFactoryProvider;
    private o8.a_2 nearbyFacilitiesFragmentSubcomponentFactoryProvider;
    private o8.a_2 recentFacilitiesFragmentSubcomponentFactoryProvider;
    private o8.a_2 newsFragmentSubcomponentFactoryProvider;
    private o8.a_2 singleFacilityFragmentSubcomponentFactoryProvider;
    private o8.a_2 singleFacilityCourseFragmentSubcomponentFactoryProvider;
    private o8.a_2 roundSetupFragmentNewSubcomponentFactoryProvider;
    private o8.a_2 roundImagesFragmentSubcomponentFactoryProvider;

    /**
     * initialize runs here, before any inject call can build the class map. The activity argument
     * is passed along but never stored.
     */
    private RegistrationActivitySubcomponentImpl(RegistrationActivity activity) {
      initialize(activity);
    }

    /**
     * Builds a new injector and a new class map on every call, so nothing is cached between
     * injections. The second map is empty, so lookups go only by class.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.of());
    }

    /**
     * Holds 20 entries, matching the expected size: 11 activities and 9 fragments. Keep the size
     * hint in step when adding an entry. Guava's builder throws IllegalArgumentException at
     * build() if a class is put twice. The activity entries come from the outer component's
     * accessors, while the fragment entries are this subcomponent's own fields.
     */
    private Map<Class<?>, o8.a_2> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, o8.a_2>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.homeActivityInjectorProvider(DaggerAppComponent.this))
          .put(RegistrationActivity.class, DaggerAppComponent.registrationActivityInjectorProvider(DaggerAppComponent.this))
          .put(SignInActivity.class, DaggerAppComponent.signInActivityInjectorProvider(DaggerAppComponent.this))
          .put(SignUpActivity.class, DaggerAppComponent.signUpActivityInjectorProvider(DaggerAppComponent.this))
          .put(SplashActivity.class, DaggerAppComponent.splashActivityInjectorProvider(DaggerAppComponent.this))
          .put(ToolbarActivity.class, DaggerAppComponent.toolbarActivityInjectorProvider(DaggerAppComponent.this))
          .put(NewsActivity.class, DaggerAppComponent.newsActivityInjectorProvider(DaggerAppComponent.this))
          .put(FacilitySelectActivity.class, DaggerAppComponent.facilitySelectActivityInjectorProvider(DaggerAppComponent.this))
          .put(RoundSetupActivityNew.class, DaggerAppComponent.roundSetupActivityNewInjectorProvider(DaggerAppComponent.this))
          .put(SingleFacilityActivity.class, DaggerAppComponent.singleFacilityActivityInjectorProvider(DaggerAppComponent.this))
          .put(RoundImagesActivity.class, DaggerAppComponent.roundImagesActivityInjectorProvider(DaggerAppComponent.this))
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
     * The provider fields use a raw type, so the overridden get() methods and the map need
     * unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RegistrationActivity activity) {
      // Each get() returns a new factory instance, so factories are never shared between lookups.
      this.homeFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
              return new HomeFragmentSubcomponentFactory();
            }
          };
      this.signInFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
              return new SignInFragmentSubcomponentFactory();
            }
          };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
              return new NearbyFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
              return new RecentFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.newsFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
              return new NewsFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
              return new SingleFacilityFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
              return new SingleFacilityCourseFragmentSubcomponentFactory();
            }
          };
      this.roundSetupFragmentNewSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
              return new RoundSetupFragmentNewSubcomponentFactory();
            }
          };
      this.roundImagesFragmentSubcomponentFactoryProvider =
          new o8.a_2() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
              return new RoundImagesFragmentSubcomponentFactory();
            }
          };
    }

    @Override
    public void inject(RegistrationActivity instance) {
      injectRegistrationActivity(instance);
    }

    /**
     * Gives the activity the dispatching injector built from the class map above. Fragment types
     * absent from that map have no entry to resolve.
     */
    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /** Contributes {@link RoundImagesFragment}. */
    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      /**
       * The fragment argument is not kept. This subcomponent has no state of its own, and
       * injection draws only on the outer component's providers.
       */
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

      @Override
      public void inject(RoundImagesFragment instance) {
        injectRoundImagesFragment(instance);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        // The view model factory provider is asked on every injection. The cast is needed because
        // the accessor's provider is raw; a provider yielding another type fails here with
        // ClassCastException.
        RoundImagesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link RoundImagesFragment} subcomponent. */
    private final class RoundImagesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(
          RoundImagesFragment fragment) {
        // The fragment goes through l7.e.b before the subcomponent is built.
        l7.e.b(fragment);
        // Each create call makes a new subcomponent, and nothing is reused between fragments.
        return new RoundImagesFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link RoundSetupFragmentNew}. */
    private final class RoundSetupFragmentNewSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew fragment) {}

      @Override
      public void inject(RoundSetupFragmentNew instance) {
        injectRoundSetupFragmentNew(instance);
      }

      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
        // Same pattern as the images fragment: only the view model factory is injected, and it is
        // fetched per injection.
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link RoundSetupFragmentNew} subcomponent. */
    private final class RoundSetupFragmentNewSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(
          RoundSetupFragmentNew fragment) {
        l7.e.b(fragment);
        return new RoundSetupFragmentNewSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link SingleFacilityCourseFragment}. */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}

      // The fragment has no members to inject.
      @Override
      public void inject(SingleFacilityCourseFragment instance) {}
    }

    /** Factory for the {@link SingleFacilityCourseFragment} subcomponent. */
    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(
          SingleFacilityCourseFragment fragment) {
        l7.e.b(fragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link SingleFacilityFragment}. */
    private final class SingleFacilityFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {}

      @Override
      public void inject(SingleFacilityFragment instance) {
        injectSingleFacilityFragment(instance);
      }

      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        // Injects the view model factory first and then the courses service. Both are fetched anew
        // for each injection and cast from raw providers.
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link SingleFacilityFragment} subcomponent. */
    private final class SingleFacilityFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(
          SingleFacilityFragment fragment) {
        l7.e.b(fragment);
        return new SingleFacilityFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link NewsFragment}. */
    private final class NewsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {}

      @Override
      public void inject(NewsFragment instance) {
        injectNewsFragment(instance);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        // Only the view model factory is injected. The cast fails at runtime if the provider
        // returns a different type.
        NewsFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link NewsFragment} subcomponent. */
    private final class NewsFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(
          NewsFragment fragment) {
        l7.e.b(fragment);
        return new NewsFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link RecentFacilitiesFragment}. */
    private final class RecentFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

      @Override
      public void inject(RecentFacilitiesFragment instance) {
        injectRecentFacilitiesFragment(instance);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment instance) {
        // Only the view model factory is injected, fetched anew on each call.
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link RecentFacilitiesFragment} subcomponent. */
    private final class RecentFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(
          RecentFacilitiesFragment fragment) {
        l7.e.b(fragment);
        return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link NearbyFacilitiesFragment}. */
    private final class NearbyFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {}

      @Override
      public void inject(NearbyFacilitiesFragment instance) {
        injectNearbyFacilitiesFragment(instance);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment instance) {
        // Only the view model factory is injected, fetched anew on each call.
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link NearbyFacilitiesFragment} subcomponent. */
    private final class NearbyFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(
          NearbyFacilitiesFragment fragment) {
        l7.e.b(fragment);
        return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link SignInFragment}. */
    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      @Override
      public void inject(SignInFragment instance) {
        injectSignInFragment(instance);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        // Unlike the other fragments here, this one receives no view model factory, only the
        // account and courses services.
        SignInFragment_MembersInjector.injectAccountService(
            instance,
            (AccountService) DaggerAppComponent.accountServiceProvider(DaggerAppComponent.this).get());
        SignInFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link SignInFragment} subcomponent. */
    private final class SignInFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(
          SignInFragment fragment) {
        l7.e.b(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }

    /** Contributes {@link HomeFragment}. */
    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Injects the same two members as the single facility fragment, in the same order.
        HomeFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
        HomeFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    /** Factory for the {@link HomeFragment} subcomponent. */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment fragment) {
        l7.e.b(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }
  }

  /** Factory for the {@link RegistrationActivity} subcomponent. */
  private final class RegistrationActivitySubcomponentFactory
      implements ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent.Factory {
    /**
     * Creates a new registration subcomponent per activity instance. Its fragment factories and
     * class map therefore belong to that activity alone.
     */
    @Override
    public ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent create(
        RegistrationActivity activity) {
      // The activity goes through l7.e.b before the subcomponent is built from it.
      l7.e.b(activity);
      return new RegistrationActivitySubcomponentImpl(activity);
    }
  }

  private final class HomeActivitySubcomponentImpl
      implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent {

    private o8.a_2 homeFragmentSubcomponentFactoryProvider;
    private o8.a_2 nearbyFacilitiesFragmentSubcomponentFactoryProvider;

  }

}
