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

import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root implementation of AppComponent. The activity subcomponents are inner, non-static classes,
 * so they reach the root's providers through DaggerAppComponent.this. Every object nested below
 * therefore keeps a reference to the root for as long as it is itself referenced.
 */
public final class DaggerAppComponent implements AppComponent {

  private final class ToolbarActivitySubcomponentImpl
      implements ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent {
    private Provider homeFragmentSubcomponentFactoryProvider;

    private Provider signInFragmentSubcomponentFactoryProvider;

    private Provider newsFragmentSubcomponentFactoryProvider;

    private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider roundSetupFragmentNewSubcomponentFactoryProvider;

    private Provider roundImagesFragmentSubcomponentFactoryProvider;
  }

  /**
   * Subcomponent built once for each call to NewsActivitySubcomponentFactory.create. It injects
   * the activity itself and owns the providers for the fragment subcomponents listed in its map.
   */
  private final class NewsActivitySubcomponentImpl
      implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent {
    private Provider homeFragmentSubcomponentFactoryProvider;

    private Provider signInFragmentSubcomponentFactoryProvider;

    private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider newsFragmentSubcomponentFactoryProvider;

    private Provider singleFacilityFragmentSubcomponentFactoryProvider;

    private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;

    private Provider roundSetupFragmentNewSubcomponentFactoryProvider;

    private Provider roundImagesFragmentSubcomponentFactoryProvider;

    /**
     * The activity argument is only passed on to initialize, which does not use it, so this
     * subcomponent keeps no reference to the activity.
     */
    private NewsActivitySubcomponentImpl(NewsActivity activity) {
      initialize(activity);
    }

    // Creates the providers of the fragment subcomponent factories scoped to this activity.
    private void initialize(NewsActivity activity) {
      // Each get() builds a new factory instead of returning a cached one. The factories carry no
      // state beyond the enclosing subcomponent, so reusing one or getting a fresh one behaves the
      // same.
      this.homeFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory
                get() {
              return new HomeFragmentSubcomponentFactory();
            }
          };
      this.signInFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent
                    .Factory
                get() {
              return new SignInFragmentSubcomponentFactory();
            }
          };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment
                    .NearbyFacilitiesFragmentSubcomponent.Factory
                get() {
              return new NearbyFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment
                    .RecentFacilitiesFragmentSubcomponent.Factory
                get() {
              return new RecentFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.newsFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory
                get() {
              return new NewsFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment
                    .SingleFacilityFragmentSubcomponent.Factory
                get() {
              return new SingleFacilityFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment
                    .SingleFacilityCourseFragmentSubcomponent.Factory
                get() {
              return new SingleFacilityCourseFragmentSubcomponentFactory();
            }
          };
      this.roundSetupFragmentNewSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew
                    .RoundSetupFragmentNewSubcomponent.Factory
                get() {
              return new RoundSetupFragmentNewSubcomponentFactory();
            }
          };
      this.roundImagesFragmentSubcomponentFactoryProvider =
          new Provider() {
            @Override
            public FragmentBuildersModule_ContributeRoundImagesFragment
                    .RoundImagesFragmentSubcomponent.Factory
                get() {
              return new RoundImagesFragmentSubcomponentFactory();
            }
          };
    }

    @Override
    public void inject(NewsActivity activity) {
      injectNewsActivity(activity);
    }

    /**
     * Only the dispatching injector is set on the activity; NewsActivity receives no other members
     * from here. The returned object is the same instance that was passed in, and inject ignores
     * it.
     */
    private NewsActivity injectNewsActivity(NewsActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(
              instance,
              getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Maps each injectable class to the provider of its injector factory. Activity entries come
     * from the root component, and fragment entries come from the fields set in initialize.
     * initialize must therefore run first, which the constructor guarantees. A field still null at
     * this point would make ImmutableMap reject the entry with NullPointerException.
     */
    private Map<Class<?>, Provider>
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The expected size of 20 matches the entries: 11 activities plus 9 fragments. The size is
      // only a capacity hint, so adding an entry without raising it still works. A class listed
      // twice makes build() throw IllegalArgumentException, so each key may appear only once.
      return ImmutableMap.<Class<?>, Provider>builderWithExpectedSize(20)
          .put(HomeActivity.class,
              DaggerAppComponent.getHomeActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(RegistrationActivity.class,
              DaggerAppComponent.getRegistrationActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(SignInActivity.class,
              DaggerAppComponent.getSignInActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(SignUpActivity.class,
              DaggerAppComponent.getSignUpActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(SplashActivity.class,
              DaggerAppComponent.getSplashActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(ToolbarActivity.class,
              DaggerAppComponent.getToolbarActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(NewsActivity.class,
              DaggerAppComponent.getNewsActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(FacilitySelectActivity.class,
              DaggerAppComponent.getFacilitySelectActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(RoundSetupActivityNew.class,
              DaggerAppComponent.getRoundSetupActivityNewSubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(SingleFacilityActivity.class,
              DaggerAppComponent.getSingleFacilityActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(RoundImagesActivity.class,
              DaggerAppComponent.getRoundImagesActivitySubcomponentFactoryProvider(
                      DaggerAppComponent.this))
          .put(HomeFragment.class, homeFragmentSubcomponentFactoryProvider)
          .put(SignInFragment.class, signInFragmentSubcomponentFactoryProvider)
          .put(NearbyFacilitiesFragment.class, nearbyFacilitiesFragmentSubcomponentFactoryProvider)
          .put(RecentFacilitiesFragment.class, recentFacilitiesFragmentSubcomponentFactoryProvider)
          .put(NewsFragment.class, newsFragmentSubcomponentFactoryProvider)
          .put(SingleFacilityFragment.class, singleFacilityFragmentSubcomponentFactoryProvider)
          .put(SingleFacilityCourseFragment.class,
              singleFacilityCourseFragmentSubcomponentFactoryProvider)
          .put(RoundSetupFragmentNew.class, roundSetupFragmentNewSubcomponentFactoryProvider)
          .put(RoundImagesFragment.class, roundImagesFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Factory for HomeFragment injectors. It holds no state of its own.
     */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment fragment) {
        // A null fragment fails here with NullPointerException instead of failing later inside
        // injection.
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * The fragment given to the constructor is discarded, so this subcomponent injects whatever
     * HomeFragment is passed to inject.
     */
    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // The providers are raw, so each value is cast to the field's type. A provider that yields
        // some other type fails here with ClassCastException. Whether each get() returns a shared
        // or a fresh object depends on the root component's providers.
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.getCoursesServiceProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SignInFragmentSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(
          SignInFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        // SignInFragment receives the account service and the courses service, but no view model
        // factory.
        SignInFragment_MembersInjector.injectAccountService(instance,
                (AccountService) DaggerAppComponent.getAccountServiceProvider(
                        DaggerAppComponent.this).get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.getCoursesServiceProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeNearbyFacilitiesFragment
            .NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment
      .NearbyFacilitiesFragmentSubcomponent create(
          NearbyFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment
        .NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(
          NearbyFacilitiesFragment fragment) {}

      @Override
      public void inject(NearbyFacilitiesFragment fragment) {
        injectNearbyFacilitiesFragment(fragment);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(
          NearbyFacilitiesFragment instance) {
        // The nearby, recent, news, round setup and round images fragments all receive only the
        // view model factory.
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeRecentFacilitiesFragment
                .RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment
              .RecentFacilitiesFragmentSubcomponent
          create(RecentFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment
            .RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

      @Override
      public void inject(RecentFacilitiesFragment fragment) {
        injectRecentFacilitiesFragment(fragment);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(
          RecentFacilitiesFragment instance) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NewsFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(
          NewsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new NewsFragmentSubcomponentImpl(fragment);
      }
    }

    private final class NewsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {}

      @Override
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityFragment
            .SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment
              .SingleFacilityFragmentSubcomponent
          create(SingleFacilityFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SingleFacilityFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityFragment
            .SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {}

      @Override
      public void inject(SingleFacilityFragment fragment) {
        injectSingleFacilityFragment(fragment);
      }

      private SingleFacilityFragment injectSingleFacilityFragment(
          SingleFacilityFragment instance) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                    DaggerAppComponent.this).get());
        // SingleFacilityFragment receives both the view model factory and the courses service, in
        // that order.
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.getCoursesServiceProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeSingleFacilityCourseFragment
                .SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment
              .SingleFacilityCourseFragmentSubcomponent
          create(SingleFacilityCourseFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment
            .SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}

      /**
       * Injects nothing: SingleFacilityCourseFragment gets no members from this subcomponent. The
       * null check in its factory still applies before this point is reached.
       */
      @Override
      public void inject(SingleFacilityCourseFragment fragment) {}
    }

    private final class RoundSetupFragmentNewSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeRoundSetupFragmentNew
            .RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew
              .RoundSetupFragmentNewSubcomponent
          create(RoundSetupFragmentNew fragment) {
        Preconditions.checkNotNull(fragment);
        return new RoundSetupFragmentNewSubcomponentImpl(fragment);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew
            .RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew fragment) {}

      @Override
      public void inject(RoundSetupFragmentNew fragment) {
        injectRoundSetupFragmentNew(fragment);
      }

      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory
        implements
            FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent
            .Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent
          create(RoundImagesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RoundImagesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

      @Override
      public void inject(RoundImagesFragment fragment) {
        injectRoundImagesFragment(fragment);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(
                        DaggerAppComponent.this).get());
        return instance;
      }
    }
  }

  /**
   * Entry point for NewsActivity injection. Each create call builds a fresh subcomponent with its
   * own set of fragment factory providers.
   */
  private final class NewsActivitySubcomponentFactory
      implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent create(NewsActivity activity) {
      // Rejects a null activity with NullPointerException before any provider is built.
      Preconditions.checkNotNull(activity);
      return new NewsActivitySubcomponentImpl(activity);
    }
  }
}
