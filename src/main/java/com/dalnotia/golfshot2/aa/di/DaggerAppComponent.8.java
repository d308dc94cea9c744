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

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component. Activity injector providers are reached through static accessors that take this
 * instance.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Subcomponent for one SignUpActivity. The fragment factories it owns belong to this instance
   * and reach shared services through the enclosing component.
   */
  private final class SignUpActivitySubcomponentImpl
      implements ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent {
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
     * All provider fields are set in initialize before any injection can read them, because the
     * map below puts them by reference.
     */
    private SignUpActivitySubcomponentImpl(SignUpActivity instance) {
      initialize(instance);
    }

    /**
     * Builds the injector that the activity uses to inject its fragments.
     */
    private DispatchingAndroidInjector<Object>
        getDispatchingAndroidInjectorOfObject() {
      // The string-keyed map is always empty, so lookups rely only on the class-keyed map. A fresh
      // map and injector are built on every call, and each injected activity receives its own.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Keys are concrete classes, so a subclass with no entry of its own is not matched through its
     * parent.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Every class that can be injected through this activity needs an entry here: its 11
      // activities take the outer component's providers, and its 9 fragments take this
      // subcomponent's providers. A class with no entry fails at injection time, not at build
      // time. The expected size of 20 matches the number of put calls. A second put of the same
      // class makes build() throw IllegalArgumentException.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20).put(HomeActivity.class, DaggerAppComponent.getHomeActivityInjectorProvider(DaggerAppComponent.this)).put(RegistrationActivity.class, DaggerAppComponent.getRegistrationActivityInjectorProvider(DaggerAppComponent.this)).put(SignInActivity.class, DaggerAppComponent.getSignInActivityInjectorProvider(DaggerAppComponent.this)).put(SignUpActivity.class, DaggerAppComponent.getSignUpActivityInjectorProvider(DaggerAppComponent.this)).put(SplashActivity.class, DaggerAppComponent.getSplashActivityInjectorProvider(DaggerAppComponent.this)).put(ToolbarActivity.class, DaggerAppComponent.getToolbarActivityInjectorProvider(DaggerAppComponent.this)).put(NewsActivity.class, DaggerAppComponent.getNewsActivityInjectorProvider(DaggerAppComponent.this)).put(FacilitySelectActivity.class, DaggerAppComponent.getFacilitySelectActivityInjectorProvider(DaggerAppComponent.this)).put(RoundSetupActivityNew.class, DaggerAppComponent.getRoundSetupActivityNewInjectorProvider(DaggerAppComponent.this)).put(SingleFacilityActivity.class, DaggerAppComponent.getSingleFacilityActivityInjectorProvider(DaggerAppComponent.this)).put(RoundImagesActivity.class, DaggerAppComponent.getRoundImagesActivityInjectorProvider(DaggerAppComponent.this)).put(HomeFragment.class, homeFragmentSubcomponentFactoryProvider).put(SignInFragment.class, signInFragmentSubcomponentFactoryProvider).put(NearbyFacilitiesFragment.class, nearbyFacilitiesFragmentSubcomponentFactoryProvider).put(RecentFacilitiesFragment.class, recentFacilitiesFragmentSubcomponentFactoryProvider).put(NewsFragment.class, newsFragmentSubcomponentFactoryProvider).put(SingleFacilityFragment.class, singleFacilityFragmentSubcomponentFactoryProvider).put(SingleFacilityCourseFragment.class, singleFacilityCourseFragmentSubcomponentFactoryProvider).put(RoundSetupFragmentNew.class, roundSetupFragmentNewSubcomponentFactoryProvider).put(RoundImagesFragment.class, roundImagesFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * The providers are raw anonymous types, so the map and casts are unchecked. The instance
     * parameter is not read here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SignUpActivity instance) {
      // Each get() returns a new factory, and every factory call returns a new subcomponent.
      // Nothing is cached between fragment injections.
      this.homeFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
          return new SignInFragmentSubcomponentFactory();
        }
      };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
          return new NearbyFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
          return new RecentFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.newsFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
          return new NewsFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
          return new SingleFacilityFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
          return new SingleFacilityCourseFragmentSubcomponentFactory();
        }
      };
      this.roundSetupFragmentNewSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
          return new RoundSetupFragmentNewSubcomponentFactory();
        }
      };
      this.roundImagesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
          return new RoundImagesFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * The return value of the helper is discarded. Callers only rely on the side effect of setting
     * members.
     */
    @Override
    public void inject(SignUpActivity instance) {
      injectSignUpActivity(instance);
    }

    /**
     * Returns the same instance it was given, after its members are set.
     */
    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
      // Only the dispatching injector is set on the activity. Fragments hosted in it are injected
      // later through that injector, so their dependencies come from the nested factories below
      // and not from this method.
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Creates a subcomponent for each HomeFragment that is injected.
     */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        // A null fragment throws NullPointerException here, before any subcomponent exists.
        Preconditions.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }

    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      /**
       * The fragment is not kept. The subcomponent holds no state, so injection depends only on
       * the instance passed to inject.
       */
      private HomeFragmentSubcomponentImpl(HomeFragment instance) {
      }

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Each injection asks the outer provider again. Whether the same object comes back is
        // decided where that provider is bound, not here. The provider is raw, so a binding of the
        // wrong type only surfaces as a ClassCastException at this cast.
        HomeFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        // The courses service is set after the view-model factory. Each comes from its own outer
        // provider.
        HomeFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SignInFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SignInFragmentSubcomponentImpl(instance);
      }
    }

    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment instance) {
      }

      @Override
      public void inject(SignInFragment instance) {
        injectSignInFragment(instance);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        // SignInFragment takes services only and no view-model factory.
        SignInFragment_MembersInjector.injectAccountService(instance, (AccountService) DaggerAppComponent.getAccountServiceProvider(DaggerAppComponent.this).get());
        SignInFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment instance) {
      }

      @Override
      public void inject(NearbyFacilitiesFragment instance) {
        injectNearbyFacilitiesFragment(instance);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(
          NearbyFacilitiesFragment instance) {
        // Only the view-model factory is set for this fragment.
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RecentFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment instance) {
      }

      @Override
      public void inject(RecentFacilitiesFragment instance) {
        injectRecentFacilitiesFragment(instance);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(
          RecentFacilitiesFragment instance) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NewsFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NewsFragmentSubcomponentImpl(instance);
      }
    }

    private final class NewsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment instance) {
      }

      @Override
      public void inject(NewsFragment instance) {
        injectNewsFragment(instance);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityFragmentSubcomponentImpl(instance);
      }
    }

    private final class SingleFacilityFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment instance) {
      }

      @Override
      public void inject(SingleFacilityFragment instance) {
        injectSingleFacilityFragment(instance);
      }

      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityCourseFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Subcomponent for a fragment that receives nothing. Both the constructor and inject ignore
     * the instance.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment instance) {
      }

      /**
       * This fragment has no members to set, so injection does nothing. It still needs its map
       * entry so that dispatching to it succeeds.
       */
      @Override
      public void inject(SingleFacilityCourseFragment instance) {
      }
    }

    private final class RoundSetupFragmentNewSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew instance) {
        Preconditions.checkNotNull(instance);
        return new RoundSetupFragmentNewSubcomponentImpl(instance);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew instance) {
      }

      @Override
      public void inject(RoundSetupFragmentNew instance) {
        injectRoundSetupFragmentNew(instance);
      }

      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RoundImagesFragmentSubcomponentImpl(instance);
      }
    }

    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment instance) {
      }

      @Override
      public void inject(RoundImagesFragment instance) {
        injectRoundImagesFragment(instance);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }
  }

  /**
   * Top-level factory for SplashActivity. It sits on the component itself, not inside a
   * per-activity subcomponent.
   */
  private final class SplashActivitySubcomponentFactory
      implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent create(SplashActivity instance) {
      // A null activity throws NullPointerException before the subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new SplashActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Holds no state and sets no members.
   */
  private final class SplashActivitySubcomponentImpl
      implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity instance) {
    }

    /**
     * SplashActivity has no members to set, so injection does nothing. The factory still has to
     * exist so dispatching to this activity succeeds.
     */
    @Override
    public void inject(SplashActivity instance) {
    }
  }
}
