package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.di.ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.di.FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent;
import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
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
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity_MembersInjector;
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
 * Suppressions cover the raw Provider casts used to fill the injector map.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {

  // Builds one subcomponent per ToolbarActivity; a null activity throws NullPointerException
  // before anything is built.
  private final class ToolbarActivitySubcomponentFactory implements ToolbarActivitySubcomponent.Factory {
    @Override
    public ToolbarActivitySubcomponent create(ToolbarActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ToolbarActivitySubcomponentImpl(arg0);
    }
  }

  // Holds the fragment factory providers for one ToolbarActivity and installs the dispatcher that
  // uses them.
  private final class ToolbarActivitySubcomponentImpl implements ToolbarActivitySubcomponent {
    private Provider<HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

    private Provider<SignInFragmentSubcomponent.Factory> signInFragmentSubcomponentFactoryProvider;

    private Provider<NearbyFacilitiesFragmentSubcomponent.Factory> nearbyFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider<RecentFacilitiesFragmentSubcomponent.Factory> recentFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider<NewsFragmentSubcomponent.Factory> newsFragmentSubcomponentFactoryProvider;

    private Provider<SingleFacilityFragmentSubcomponent.Factory> singleFacilityFragmentSubcomponentFactoryProvider;

    private Provider<SingleFacilityCourseFragmentSubcomponent.Factory> singleFacilityCourseFragmentSubcomponentFactoryProvider;

    private Provider<RoundSetupFragmentNewSubcomponent.Factory> roundSetupFragmentNewSubcomponentFactoryProvider;

    private Provider<RoundImagesFragmentSubcomponent.Factory> roundImagesFragmentSubcomponentFactoryProvider;

    /**
     * initialize has to run here, before any inject call. The map built for each injection reads
     * the nine provider fields and would fail on a null one.
     */
    private ToolbarActivitySubcomponentImpl(ToolbarActivity toolbarActivity) {

      initialize(toolbarActivity);
    }

    /**
     * Builds a new map and dispatcher on every call, so each ToolbarActivity injection gets its
     * own dispatcher instance.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      // The second map, keyed by name string, is always empty, so only the class-keyed map can
      // resolve a type. A class missing from it cannot be injected through this dispatcher.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Lookups match the exact class, not subclasses. The 11 activity entries reuse the owning
      // component's providers and the 9 fragment entries use this subcomponent's own, so 11 + 9 =
      // 20 matches the size hint. A class listed twice makes build() throw, and so does a null
      // provider field, so initialize must already have run.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.getHomeActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(RegistrationActivity.class, DaggerAppComponent.getRegistrationActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(SignInActivity.class, DaggerAppComponent.getSignInActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(SignUpActivity.class, DaggerAppComponent.getSignUpActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(SplashActivity.class, DaggerAppComponent.getSplashActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(ToolbarActivity.class, DaggerAppComponent.getToolbarActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(NewsActivity.class, DaggerAppComponent.getNewsActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(FacilitySelectActivity.class, DaggerAppComponent.getFacilitySelectActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(RoundSetupActivityNew.class, DaggerAppComponent.getRoundSetupActivityNewSubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(SingleFacilityActivity.class, DaggerAppComponent.getSingleFacilityActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(RoundImagesActivity.class, DaggerAppComponent.getRoundImagesActivitySubcomponentFactoryProvider(DaggerAppComponent.this))
          .put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider)
          .put(SignInFragment.class, (Provider) signInFragmentSubcomponentFactoryProvider)
          .put(NearbyFacilitiesFragment.class, (Provider) nearbyFacilitiesFragmentSubcomponentFactoryProvider)
          .put(RecentFacilitiesFragment.class, (Provider) recentFacilitiesFragmentSubcomponentFactoryProvider)
          .put(NewsFragment.class, (Provider) newsFragmentSubcomponentFactoryProvider)
          .put(SingleFacilityFragment.class, (Provider) singleFacilityFragmentSubcomponentFactoryProvider)
          .put(SingleFacilityCourseFragment.class, (Provider) singleFacilityCourseFragmentSubcomponentFactoryProvider)
          .put(RoundSetupFragmentNew.class, (Provider) roundSetupFragmentNewSubcomponentFactoryProvider)
          .put(RoundImagesFragment.class, (Provider) roundImagesFragmentSubcomponentFactoryProvider)
          .build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ToolbarActivity toolbarActivity) {
      // Every get() returns a new factory, and each create returns a new subcomponent. Nothing is
      // cached between fragment injections.
      this.homeFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentSubcomponent.Factory get() {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new Provider<SignInFragmentSubcomponent.Factory>() {
        @Override
        public SignInFragmentSubcomponent.Factory get() {
          return new SignInFragmentSubcomponentFactory();
        }
      };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new Provider<NearbyFacilitiesFragmentSubcomponent.Factory>() {
        @Override
        public NearbyFacilitiesFragmentSubcomponent.Factory get() {
          return new NearbyFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider = new Provider<RecentFacilitiesFragmentSubcomponent.Factory>() {
        @Override
        public RecentFacilitiesFragmentSubcomponent.Factory get() {
          return new RecentFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.newsFragmentSubcomponentFactoryProvider = new Provider<NewsFragmentSubcomponent.Factory>() {
        @Override
        public NewsFragmentSubcomponent.Factory get() {
          return new NewsFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityFragmentSubcomponentFactoryProvider = new Provider<SingleFacilityFragmentSubcomponent.Factory>() {
        @Override
        public SingleFacilityFragmentSubcomponent.Factory get() {
          return new SingleFacilityFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new Provider<SingleFacilityCourseFragmentSubcomponent.Factory>() {
        @Override
        public SingleFacilityCourseFragmentSubcomponent.Factory get() {
          return new SingleFacilityCourseFragmentSubcomponentFactory();
        }
      };
      this.roundSetupFragmentNewSubcomponentFactoryProvider = new Provider<RoundSetupFragmentNewSubcomponent.Factory>() {
        @Override
        public RoundSetupFragmentNewSubcomponent.Factory get() {
          return new RoundSetupFragmentNewSubcomponentFactory();
        }
      };
      this.roundImagesFragmentSubcomponentFactoryProvider = new Provider<RoundImagesFragmentSubcomponent.Factory>() {
        @Override
        public RoundImagesFragmentSubcomponent.Factory get() {
          return new RoundImagesFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Injects the instance passed here, which need not be the one given to create.
     */
    @Override
    public void inject(ToolbarActivity arg0) {
      injectToolbarActivity(arg0);
    }

    private ToolbarActivity injectToolbarActivity(ToolbarActivity instance) {
      // Hands the activity the dispatcher built from this subcomponent. Fragments it resolves
      // therefore get the factory classes declared inside this class.
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Each injection constructs a fresh RoundBackgroundService. Two ToolbarActivity instances
      // never share one through this path.
      ToolbarActivity_MembersInjector.injectRoundService(instance, new RoundBackgroundService());
      return instance;
    }

    private final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Factory {
      @Override
      public HomeFragmentSubcomponent create(HomeFragment arg0) {
        // A null fragment throws NullPointerException here. The constructor below does not keep
        // its argument, so this check is the only place it is read.
        Preconditions.checkNotNull(arg0);
        return new HomeFragmentSubcomponentImpl(arg0);
      }
    }

    private final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
      /**
       * No fragment state is stored. Every dependency is fetched from the owning component at
       * inject time.
       */
      private HomeFragmentSubcomponentImpl(HomeFragment homeFragment) {

      }

      @Override
      public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Both values come from the owning component's providers on each injection. Whether
        // repeated calls give the same object depends on those providers, not on this class. The
        // casts narrow get() results to the member types.
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SignInFragmentSubcomponentFactory implements SignInFragmentSubcomponent.Factory {
      @Override
      public SignInFragmentSubcomponent create(SignInFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SignInFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SignInFragmentSubcomponentImpl implements SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment signInFragment) {

      }

      @Override
      public void inject(SignInFragment arg0) {
        injectSignInFragment(arg0);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        // Sign-in receives account and courses services but no view model factory, unlike the
        // other fragments.
        SignInFragment_MembersInjector.injectAccountService(instance,
            (AccountService) DaggerAppComponent.getAccountServiceProvider(DaggerAppComponent.this).get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory implements NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new NearbyFacilitiesFragmentSubcomponentImpl(arg0);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl implements NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(
          NearbyFacilitiesFragment nearbyFacilitiesFragment) {

      }

      @Override
      public void inject(NearbyFacilitiesFragment arg0) {
        injectNearbyFacilitiesFragment(arg0);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(
          NearbyFacilitiesFragment instance) {
        // Nearby, recent, news, round setup and round images fragments receive only the view model
        // factory.
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new RecentFacilitiesFragmentSubcomponentImpl(arg0);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentImpl implements RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(
          RecentFacilitiesFragment recentFacilitiesFragment) {

      }

      @Override
      public void inject(RecentFacilitiesFragment arg0) {
        injectRecentFacilitiesFragment(arg0);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(
          RecentFacilitiesFragment instance) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class NewsFragmentSubcomponentFactory implements NewsFragmentSubcomponent.Factory {
      @Override
      public NewsFragmentSubcomponent create(NewsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new NewsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class NewsFragmentSubcomponentImpl implements NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment newsFragment) {

      }

      @Override
      public void inject(NewsFragment arg0) {
        injectNewsFragment(arg0);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public SingleFacilityFragmentSubcomponent create(SingleFacilityFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SingleFacilityFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SingleFacilityFragmentSubcomponentImpl implements SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(
          SingleFacilityFragment singleFacilityFragment) {

      }

      @Override
      public void inject(SingleFacilityFragment arg0) {
        injectSingleFacilityFragment(arg0);
      }

      private SingleFacilityFragment injectSingleFacilityFragment(
          SingleFacilityFragment instance) {
        // Single facility is the only fragment besides home and sign-in that also receives the
        // courses service.
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory implements SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SingleFacilityCourseFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentImpl implements SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(
          SingleFacilityCourseFragment singleFacilityCourseFragment) {

      }

      @Override
      public void inject(SingleFacilityCourseFragment arg0) {
        // This fragment has no members to inject.
      }
    }

    private final class RoundSetupFragmentNewSubcomponentFactory implements RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew arg0) {
        Preconditions.checkNotNull(arg0);
        return new RoundSetupFragmentNewSubcomponentImpl(arg0);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentImpl implements RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNewSubcomponentImpl(
          RoundSetupFragmentNew roundSetupFragmentNew) {

      }

      @Override
      public void inject(RoundSetupFragmentNew arg0) {
        injectRoundSetupFragmentNew(arg0);
      }

      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory implements RoundImagesFragmentSubcomponent.Factory {
      @Override
      public RoundImagesFragmentSubcomponent create(RoundImagesFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new RoundImagesFragmentSubcomponentImpl(arg0);
      }
    }

    private final class RoundImagesFragmentSubcomponentImpl implements RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment roundImagesFragment) {

      }

      @Override
      public void inject(RoundImagesFragment arg0) {
        injectRoundImagesFragment(arg0);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
        return instance;
      }
    }
  }
}
