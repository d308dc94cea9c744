package com.dalnotia.golfshot2.aa.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.NewsRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RoundRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository_Factory;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.aa.view.ui.HomeActivity;
import com.dalnotia.golfshot2.aa.view.ui.RegistrationActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignUpActivity;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.Golfshot_MembersInjector;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesRepository_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Application-wide object graph. Every provider field below is assigned once, in initialize, and
 * repositories, DAOs, services and the database each live once per instance of this component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider appExecutorsProvider;
  private Provider applicationProvider;
  private Provider contextProvider;
  private Provider coursesRepositoryProvider;
  private Provider equipmentRepositoryProvider;
  private Provider facilitiesRepositoryProvider;
  private Provider facilitySelectActivitySubcomponentFactoryProvider;
  private Provider homeActivitySubcomponentFactoryProvider;
  private Provider newsActivitySubcomponentFactoryProvider;
  private Provider newsRepositoryProvider;
  private Provider provideViewModelFactoryProvider;
  private Provider providesAccountServiceProvider;
  private Provider providesCoursesDaoProvider;
  private Provider providesCoursesServiceProvider;
  private Provider providesEquipmentDaoProvider;
  private Provider providesEquipmentServiceProvider;
  private Provider providesGolfshotDatabaseProvider;
  private Provider providesNewsDaoProvider;
  private Provider providesNewsServiceProvider;
  private Provider providesRoundDaoProvider;
  private Provider providesRoundPlayingNoteDaoProvider;
  private Provider recentFacilitiesRepositoryProvider;
  private Provider registrationActivitySubcomponentFactoryProvider;
  private Provider roundImagesActivitySubcomponentFactoryProvider;
  private Provider roundImagesRepositoryProvider;
  private Provider roundRepositoryProvider;
  private Provider roundSetupActivityNewSubcomponentFactoryProvider;
  private Provider roundSetupRepositoryProvider;
  private Provider signInActivitySubcomponentFactoryProvider;
  private Provider signUpActivitySubcomponentFactoryProvider;
  private Provider singleFacilityActivitySubcomponentFactoryProvider;
  private Provider splashActivitySubcomponentFactoryProvider;
  private Provider statisticsRepositoryProvider;
  private Provider toolbarActivitySubcomponentFactoryProvider;
  private Provider viewModelSubComponentBuilderProvider;
  private final Application application;

  /**
   * Only the builder calls this, after it has checked that every required argument is non-null.
   */
  private DaggerAppComponent(AppModule appModuleParam, ServiceModule serviceModuleParam,
      RoomModule roomModuleParam, AppExecutors appExecutorsParam, Application applicationParam,
      Context contextParam) {
    this.application = applicationParam;
    initialize(appModuleParam, serviceModuleParam, roomModuleParam, appExecutorsParam, applicationParam, contextParam);

  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new dispatcher and a new map are built on every call. The empty second map means no
   * injectors are keyed by string, so only the activity classes listed below can be resolved.
   */
  private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Maps each injectable activity class to the provider of its injector factory.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The expected size of 11 is only a sizing hint and matches the number of puts. Guava's
    // ImmutableMap rejects a duplicate key at build(), so each activity class may appear only
    // once.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(11).put(HomeActivity.class, homeActivitySubcomponentFactoryProvider).
        put(RegistrationActivity.class, registrationActivitySubcomponentFactoryProvider).
        put(SignInActivity.class, signInActivitySubcomponentFactoryProvider).
        put(SignUpActivity.class, signUpActivitySubcomponentFactoryProvider).
        put(SplashActivity.class, splashActivitySubcomponentFactoryProvider).
        put(ToolbarActivity.class, toolbarActivitySubcomponentFactoryProvider).
        put(NewsActivity.class, newsActivitySubcomponentFactoryProvider).
        put(FacilitySelectActivity.class, facilitySelectActivitySubcomponentFactoryProvider).
        put(RoundSetupActivityNew.class, roundSetupActivityNewSubcomponentFactoryProvider).
        put(SingleFacilityActivity.class, singleFacilityActivitySubcomponentFactoryProvider).
        put(RoundImagesActivity.class, roundImagesActivitySubcomponentFactoryProvider).
        build();
  }

  /**
   * Order matters here. Each factory's create captures the provider fields passed to it, so a
   * provider must be assigned before any line that uses it. Otherwise the dependent factory would
   * hold null and fail on its first get().
   */
  private void initialize(final AppModule appModuleParam, final ServiceModule serviceModuleParam,
      final RoomModule roomModuleParam, final AppExecutors appExecutorsParam,
      final Application applicationParam, final Context contextParam) {
    // The activity factory providers are not memoized. Each get() returns a fresh factory, which
    // is cheap because the factories hold no state beyond this component.
    this.homeActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory get() {
        return new HomeActivitySubcomponentFactory();
      }
    };
    this.registrationActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent.Factory get() {
        return new RegistrationActivitySubcomponentFactory();
      }
    };
    this.signInActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent.Factory get() {
        return new SignInActivitySubcomponentFactory();
      }
    };
    this.signUpActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent.Factory get() {
        return new SignUpActivitySubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.toolbarActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent.Factory get() {
        return new ToolbarActivitySubcomponentFactory();
      }
    };
    this.newsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent.Factory get() {
        return new NewsActivitySubcomponentFactory();
      }
    };
    this.facilitySelectActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent.Factory get() {
        return new FacilitySelectActivitySubcomponentFactory();
      }
    };
    this.roundSetupActivityNewSubcomponentFactoryProvider = new Provider<ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent.Factory get() {
        return new RoundSetupActivityNewSubcomponentFactory();
      }
    };
    this.singleFacilityActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent.Factory get() {
        return new SingleFacilityActivitySubcomponentFactory();
      }
    };
    this.roundImagesActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent.Factory get() {
        return new RoundImagesActivitySubcomponentFactory();
      }
    };
    // Wraps the already non-null Application so it can be passed wherever a provider is expected.
    // get() always returns that same instance.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // DoubleCheck memoizes the result, so the database is opened lazily on the first get() and
    // then shared. This line must stay before the DAO providers at 191 to 194 and 209, which read
    // from it.
    this.providesGolfshotDatabaseProvider = DoubleCheck.provider(RoomModule_ProvidesGolfshotDatabaseFactory.create(roomModuleParam, applicationProvider));
    this.providesEquipmentDaoProvider = DoubleCheck.provider(RoomModule_ProvidesEquipmentDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesRoundDaoProvider = DoubleCheck.provider(RoomModule_ProvidesRoundDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesCoursesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesCoursesDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesRoundPlayingNoteDaoProvider = DoubleCheck.provider(RoomModule_ProvidesRoundPlayingNoteDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    // Not memoized, so every get() returns a new builder and each build() returns a new
    // subcomponent.
    this.viewModelSubComponentBuilderProvider = new Provider<ViewModelSubComponent.Builder>() {
      @Override
      public ViewModelSubComponent.Builder get() {
        return new ViewModelSubComponentBuilder();
      }
    };
    // The view model factory receives the builder provider rather than a built subcomponent. It
    // can therefore build subcomponents later, while the factory itself remains a single shared
    // instance.
    this.provideViewModelFactoryProvider = DoubleCheck.provider(AppModule_ProvideViewModelFactoryFactory.create(appModuleParam, viewModelSubComponentBuilderProvider));
    // The service providers take only the module, so they could move anywhere in this method. They
    // still have to come before the repositories that use them.
    this.providesCoursesServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCoursesServiceFactory.create(serviceModuleParam));
    this.providesAccountServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAccountServiceFactory.create(serviceModuleParam));
    this.appExecutorsProvider = InstanceFactory.create(appExecutorsParam);
    this.contextProvider = InstanceFactory.create(contextParam);
    // Several repositories share one DAO instance. The courses DAO is shared by 206, 213, 214 and
    // 216, and the round DAO by 212, 215 and 217, because each DAO provider is memoized.
    this.coursesRepositoryProvider = DoubleCheck.provider(CoursesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.providesEquipmentServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesEquipmentServiceFactory.create(serviceModuleParam));
    this.equipmentRepositoryProvider = DoubleCheck.provider(EquipmentRepository_Factory.create(appExecutorsProvider, contextProvider, providesEquipmentDaoProvider, providesEquipmentServiceProvider));
    this.providesNewsDaoProvider = DoubleCheck.provider(RoomModule_ProvidesNewsDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesNewsServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesNewsServiceFactory.create(serviceModuleParam));
    this.newsRepositoryProvider = DoubleCheck.provider(NewsRepository_Factory.create(appExecutorsProvider, contextProvider, providesNewsDaoProvider, providesNewsServiceProvider));
    this.roundRepositoryProvider = DoubleCheck.provider(RoundRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
    this.facilitiesRepositoryProvider = DoubleCheck.provider(FacilitiesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.roundSetupRepositoryProvider = DoubleCheck.provider(RoundSetupRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.statisticsRepositoryProvider = DoubleCheck.provider(StatisticsRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
    this.recentFacilitiesRepositoryProvider = DoubleCheck.provider(RecentFacilitiesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.roundImagesRepositoryProvider = DoubleCheck.provider(RoundImagesRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
  }

  /**
   * Entry point for the application object. It fills in the application's injected members and
   * does nothing else.
   */
  @Override
  public void inject(Golfshot golfshot) {
    injectGolfshot(golfshot);
  }

  /**
   * The provider fields are raw types, so get() returns Object and each value has to be cast to
   * the type the members injector expects. Because the DAO and view model factory providers are
   * memoized, repeated injection hands out the same instances.
   */
  private Golfshot injectGolfshot(Golfshot instance) {
    Golfshot_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    Golfshot_MembersInjector.injectEquipmentDao(instance, (EquipmentDao) providesEquipmentDaoProvider.get());
    Golfshot_MembersInjector.injectRoundDao(instance, (RoundDao) providesRoundDaoProvider.get());
    Golfshot_MembersInjector.injectCoursesDao(instance, (CoursesDao) providesCoursesDaoProvider.get());
    Golfshot_MembersInjector.injectRoundPlayingNoteDao(instance, (RoundPlayingNoteDao) providesRoundPlayingNoteDaoProvider.get());
    Golfshot_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) provideViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the three runtime-supplied values. The three modules are not supplied by callers but
   * are created with their no-arg constructors in build().
   */
  private static final class Builder implements AppComponent.Builder {
    private AppExecutors appExecutors;

    private Application application;

    private Context context;

    @Override
    public Builder appExecutors(AppExecutors appExecutors) {
      // A null value is rejected at the moment it is set, not later in build().
      this.appExecutors = Preconditions.checkNotNull(appExecutors);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // These checks fail build() if any of the three setters was never called, because a missing
      // value would otherwise reach the component as null.
      Preconditions.checkBuilderRequirement(appExecutors, AppExecutors.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Each call to build() creates new modules and a new component. Any memoized singletons are
      // therefore scoped to that component, not shared across builds.
      return new DaggerAppComponent(new AppModule(), new ServiceModule(), new RoomModule(), appExecutors, application, context);
    }
  }

  /**
   * Builds view model subcomponents on demand. It holds no state, so the component instance it
   * belongs to is its only context.
   */
  private final class ViewModelSubComponentBuilder implements ViewModelSubComponent.Builder {
    @Override
    public ViewModelSubComponent build() {
      return new ViewModelSubComponentImpl();
    }
  }

  /**
   * Per-activity factory. Each create() returns a new subcomponent bound to the given activity.
   */
  private final class SplashActivitySubcomponentFactory implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      // A null activity is rejected before any subcomponent is built. The other activity factories
      // below follow the same rule.
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  private final class ToolbarActivitySubcomponentFactory implements ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent create(
        ToolbarActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ToolbarActivitySubcomponentImpl(activity);
    }
  }

  private final class NewsActivitySubcomponentFactory implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent create(NewsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NewsActivitySubcomponentImpl(activity);
    }
  }

  private final class FacilitySelectActivitySubcomponentFactory implements ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent create(
        FacilitySelectActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FacilitySelectActivitySubcomponentImpl(activity);
    }
  }

  private final class RoundSetupActivityNewSubcomponentFactory implements ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent.Factory {
    @Override
    public ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent create(
        RoundSetupActivityNew activity) {
      Preconditions.checkNotNull(activity);
      return new RoundSetupActivityNewSubcomponentImpl(activity);
    }
  }

  private final class SingleFacilityActivitySubcomponentFactory implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent create(
        SingleFacilityActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SingleFacilityActivitySubcomponentImpl(activity);
    }
  }

  private final class RoundImagesActivitySubcomponentFactory implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent create(
        RoundImagesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RoundImagesActivitySubcomponentImpl(activity);
    }
  }
}
