/*
 * Builds and holds the app's dependency graph. The root component creates application-wide
 * providers for the Room database, its DAOs, the remote services, nine repositories and one shared
 * ViewModelProvider.Factory. It hands each activity a subcomponent through a map from activity
 * class to injector factory. The builder must receive executors, application and context before
 * build(), and initialize() must assign providers in dependency order. Every activity subcomponent
 * except the splash one builds a twenty-entry map of activity and fragment classes, and its
 * fragment subcomponents read cached singletons from the outer component.
 * ViewModelSubComponentImpl builds a new view model on every request.
 */
package com.dalnotia.golfshot2.aa.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;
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
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository;
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository;
import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.NewsRepository;
import com.dalnotia.golfshot2.aa.service.repository.NewsRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RoundRepository;
import com.dalnotia.golfshot2.aa.service.repository.RoundRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository;
import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository_Factory;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository_Factory;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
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
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.Golfshot_MembersInjector;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.news.NewsFragment;
import com.dalnotia.golfshot2.news.NewsFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment_MembersInjector;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesRepository;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesRepository_Factory;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesViewModel;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements AppComponent with a private constructor, so builder() is the only way to get an
 * instance. The provider fields are declared raw, so each get() returns Object and every caller
 * casts the result. A binding of the wrong type therefore shows up as a ClassCastException at that
 * cast the first time it runs, not when the component is built. The Application and Context in
 * this graph come from the builder; everything else is created by the module factories and
 * repository factories wired in initialize().
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Holds the AppExecutors given to the builder. InstanceFactory returns that same object on every
   * get(), so the nine repository factories all receive one shared executor set, and replacing it
   * means passing a different object to the builder rather than changing anything here.
   */
  private Provider appExecutorsProvider;
  /**
   * Passed only to the database factory. The view models take the application from the plain final
   * field further down, not from this provider, so changing how the application is supplied
   * touches both places.
   */
  private Provider applicationProvider;
  /**
   * Context handed to every repository factory. The builder asks for it separately from the
   * application, so it need not be the same object, although nothing here stops a caller from
   * passing the application for both.
   */
  private Provider contextProvider;
  private Provider coursesRepositoryProvider;
  private Provider equipmentRepositoryProvider;
  private Provider facilitiesRepositoryProvider;
  /**
   * Like the ten other activity factory providers, this is an anonymous provider set in
   * initialize() whose get() returns a new factory object each time. Nothing about activity
   * factories or activity subcomponents is cached, so each activity injection builds its own
   * subcomponent with its own fragment providers.
   */
  private Provider facilitySelectActivitySubcomponentFactoryProvider;
  private Provider homeActivitySubcomponentFactoryProvider;
  private Provider newsActivitySubcomponentFactoryProvider;
  private Provider newsRepositoryProvider;
  /**
   * Cached by DoubleCheck, so Golfshot and every fragment injector in every activity subcomponent
   * receive the very same ViewModelProvider.Factory object. The view models it hands out come, per
   * the wiring in initialize(), from the uncached builder provider assigned just before it.
   */
  private Provider provideViewModelFactoryProvider;
  /**
   * Cached account service. In this file it is read only by the SignInFragment injectors, one of
   * which exists in each activity subcomponent that has fragments.
   */
  private Provider providesAccountServiceProvider;
  private Provider providesCoursesDaoProvider;
  /**
   * Cached courses service, read by the HomeFragment, SignInFragment and SingleFacilityFragment
   * injectors. No repository factory is given it, so view models never reach it through their
   * repositories in this wiring.
   */
  private Provider providesCoursesServiceProvider;
  private Provider providesEquipmentDaoProvider;
  private Provider providesEquipmentServiceProvider;
  /**
   * Cached by DoubleCheck, so one database serves the whole component. The five DAO providers
   * (equipment, round, courses, round playing note and news) are each given this provider and no
   * other database source, so every DAO comes out of the same database object.
   */
  private Provider providesGolfshotDatabaseProvider;
  /**
   * The news DAO and the news service meet only in the NewsRepository factory; no fragment
   * injector or view model constructor reads either of them directly.
   */
  private Provider providesNewsDaoProvider;
  private Provider providesNewsServiceProvider;
  private Provider providesRoundDaoProvider;
  /**
   * Read only by injectGolfshot in this component; unlike the other DAOs it is passed to no
   * repository factory.
   */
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
  /**
   * Not cached: each get() returns a new ViewModelSubComponentBuilder, and each build() on that
   * builder returns a new ViewModelSubComponentImpl, which in turn builds a new view model per
   * method call.
   */
  private Provider viewModelSubComponentBuilderProvider;
  /**
   * Kept as a plain final field rather than only behind a provider, so ViewModelSubComponentImpl
   * can pass it straight into each view model constructor without a cast.
   */
  private final Application application;

  /**
   * Receives module objects that Builder.build() has just created, together with the three
   * instances the builder has already null-checked, so every argument here is non-null.
   */
  private DaggerAppComponent(AppModule appModuleParam, ServiceModule serviceModuleParam,
      RoomModule roomModuleParam, AppExecutors appExecutorsParam, Application applicationParam,
      Context contextParam) {
    // initialize() never reads this field; it is set for the view model constructors that run
    // later through ViewModelSubComponentImpl.
    this.application = applicationParam;
    // initialize() only assigns providers and calls get() on none of them, so constructing the
    // component does not by itself build the database, a service or a repository; those appear on
    // the first get() that reaches them.
    initialize(appModuleParam, serviceModuleParam, roomModuleParam, appExecutorsParam, applicationParam, contextParam);

  }

  /**
   * Each call returns an independent Builder. A component built from it has its own DoubleCheck
   * caches, so two components built this way would each hold a separate database, separate DAOs
   * and separate repositories, while sharing whatever executors, application and context objects
   * were handed to both builders.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new DispatchingAndroidInjector on every call, keyed only by activity class. Fragments have
   * no entry in this map, so a fragment handed to the application's injector would find no
   * factory; fragments are meant to be dispatched through the injector each activity subcomponent
   * sets on its activity, whose map does list them. The empty second map leaves lookup entirely to
   * the class-keyed map.
   */
  private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Maps each injectable activity class to the provider of its injector factory.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Eleven put calls, matching the size hint. ImmutableMap.Builder throws NullPointerException
    // on a null value and build() throws IllegalArgumentException on a repeated key, so every
    // provider field must already be assigned and each activity class may appear once.
    // injectGolfshot satisfies the first rule because it can only run after the constructor's call
    // to initialize() has set all eleven fields.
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
   * The order of assignments matters. Each factory create call receives the current value of the
   * provider fields passed to it, so a provider assigned below a line that passes it would be
   * handed over as null and would only fail later, on first get(). The activity factory providers
   * come first because they take no arguments and depend on nothing else in this method.
   */
  private void initialize(final AppModule appModuleParam, final ServiceModule serviceModuleParam,
      final RoomModule roomModuleParam, final AppExecutors appExecutorsParam,
      final Application applicationParam, final Context contextParam) {
    // get() builds a new HomeActivitySubcomponentFactory each time. That factory is an inner
    // class, so it and the subcomponent it creates can read this component's provider fields
    // through DaggerAppComponent.this; the same holds for the ten activity providers that follow.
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
    // InstanceFactory lets the application be passed where a Provider is expected; its get()
    // returns the same object on every call, with no caching layer needed.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Wrapped in DoubleCheck, so the first get() builds the database and every later get() returns
    // that same instance, even under concurrent first calls. It must be assigned before the DAO
    // providers, each of which is given this field.
    this.providesGolfshotDatabaseProvider = DoubleCheck.provider(RoomModule_ProvidesGolfshotDatabaseFactory.create(roomModuleParam, applicationProvider));
    // This and the next three DAO providers all take the database provider assigned just above and
    // are each cached, so each DAO type is created at most once per component. The news DAO
    // provider is assigned later, but still after the database provider it needs.
    this.providesEquipmentDaoProvider = DoubleCheck.provider(RoomModule_ProvidesEquipmentDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesRoundDaoProvider = DoubleCheck.provider(RoomModule_ProvidesRoundDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesCoursesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesCoursesDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesRoundPlayingNoteDaoProvider = DoubleCheck.provider(RoomModule_ProvidesRoundPlayingNoteDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    // Not wrapped in DoubleCheck, so each get() yields a new builder. It is assigned before the
    // view model factory provider because that provider's factory is given this field, and passing
    // it earlier would hand over null.
    this.viewModelSubComponentBuilderProvider = new Provider<ViewModelSubComponent.Builder>() {
      @Override
      public ViewModelSubComponent.Builder get() {
        return new ViewModelSubComponentBuilder();
      }
    };
    // The factory receives the builder provider itself rather than one builder, so builders can be
    // obtained later on demand. The result is cached, giving exactly one ViewModelProvider.Factory
    // per component, shared by the application and all fragments.
    this.provideViewModelFactoryProvider = DoubleCheck.provider(AppModule_ProvideViewModelFactoryFactory.create(appModuleParam, viewModelSubComponentBuilderProvider));
    // The service factories take only the module object, so they depend on no other provider.
    // Their only ordering constraint is to be assigned before any repository factory that is given
    // them, which applies to the equipment and news services.
    this.providesCoursesServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCoursesServiceFactory.create(serviceModuleParam));
    this.providesAccountServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAccountServiceFactory.create(serviceModuleParam));
    // The executors and context providers are set here, ahead of the first repository factory that
    // needs them. Moving these two lines below any repository assignment would pass null providers
    // into that repository's factory.
    this.appExecutorsProvider = InstanceFactory.create(appExecutorsParam);
    this.contextProvider = InstanceFactory.create(contextParam);
    // Every repository provider takes the same executors and context providers plus one DAO.
    // CoursesRepository, FacilitiesRepository, RoundSetupRepository and RecentFacilitiesRepository
    // are all given the one cached CoursesDao provider, so they read through the same DAO object.
    this.coursesRepositoryProvider = DoubleCheck.provider(CoursesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.providesEquipmentServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesEquipmentServiceFactory.create(serviceModuleParam));
    // EquipmentRepository also takes the equipment service, which is why that service provider is
    // assigned on the line just above it rather than with the other services.
    this.equipmentRepositoryProvider = DoubleCheck.provider(EquipmentRepository_Factory.create(appExecutorsProvider, contextProvider, providesEquipmentDaoProvider, providesEquipmentServiceProvider));
    this.providesNewsDaoProvider = DoubleCheck.provider(RoomModule_ProvidesNewsDaoFactory.create(roomModuleParam, providesGolfshotDatabaseProvider));
    this.providesNewsServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesNewsServiceFactory.create(serviceModuleParam));
    // NewsRepository needs both the news DAO and the news service, and both are assigned on the
    // two lines before it.
    this.newsRepositoryProvider = DoubleCheck.provider(NewsRepository_Factory.create(appExecutorsProvider, contextProvider, providesNewsDaoProvider, providesNewsServiceProvider));
    // RoundRepository, StatisticsRepository and RoundImagesRepository all draw on the same cached
    // RoundDao provider, so they share one RoundDao object.
    this.roundRepositoryProvider = DoubleCheck.provider(RoundRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
    this.facilitiesRepositoryProvider = DoubleCheck.provider(FacilitiesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.roundSetupRepositoryProvider = DoubleCheck.provider(RoundSetupRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    this.statisticsRepositoryProvider = DoubleCheck.provider(StatisticsRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
    this.recentFacilitiesRepositoryProvider = DoubleCheck.provider(RecentFacilitiesRepository_Factory.create(appExecutorsProvider, contextProvider, providesCoursesDaoProvider));
    // Last assignment. After this line every field that injectGolfshot, the activity subcomponents
    // and ViewModelSubComponentImpl read is non-null.
    this.roundImagesRepositoryProvider = DoubleCheck.provider(RoundImagesRepository_Factory.create(appExecutorsProvider, contextProvider, providesRoundDaoProvider));
  }

  /**
   * Entry point used by the application object. The instance returned by injectGolfshot is the
   * same one passed in, so it is simply dropped here.
   */
  @Override
  public void inject(Golfshot golfshot) {
    injectGolfshot(golfshot);
  }

  /**
   * Sets six members in the order shown. Each DAO get() builds that DAO, and the database it is
   * drawn from, on the calling thread if nothing has asked for them before; calling this method
   * twice on one object would set the same cached DAOs and view model factory again.
   */
  private Golfshot injectGolfshot(Golfshot instance) {
    // The application receives an injector over the eleven activity classes only, built afresh for
    // this call.
    Golfshot_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    // The casts are needed because the provider fields are raw. Each DAO provider is cached, so
    // the DAO stored on the application is the same object that the repositories receive.
    Golfshot_MembersInjector.injectEquipmentDao(instance, (EquipmentDao) providesEquipmentDaoProvider.get());
    Golfshot_MembersInjector.injectRoundDao(instance, (RoundDao) providesRoundDaoProvider.get());
    Golfshot_MembersInjector.injectCoursesDao(instance, (CoursesDao) providesCoursesDaoProvider.get());
    Golfshot_MembersInjector.injectRoundPlayingNoteDao(instance, (RoundPlayingNoteDao) providesRoundPlayingNoteDaoProvider.get());
    // The same cached factory that every fragment injector in the activity subcomponents hands
    // out.
    Golfshot_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) provideViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Takes only the three instances the graph cannot create for itself. The modules are not
   * configurable through this builder; build() constructs them with their no-argument
   * constructors.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * All three fields stay null until their setters run, and build() checks each one before
     * constructing anything.
     */
    private AppExecutors appExecutors;

    private Application application;

    private Context context;

    @Override
    public Builder appExecutors(AppExecutors appExecutors) {
      // Preconditions.checkNotNull throws NullPointerException at once, so a null is reported at
      // the setter rather than later in build(). The setter returns this so calls can be chained,
      // and calling it again replaces the earlier value.
      this.appExecutors = Preconditions.checkNotNull(appExecutors);
      return this;
    }

    @Override
    public Builder application(Application application) {
      // Same rule as the other setters: a null application is refused here, and a second call
      // overwrites the first value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    /**
     * Example: builder().application(app).context(app).build() with appExecutors never set fails
     * at the first check with IllegalStateException, before any module or provider exists. build()
     * does not clear the fields, so calling it twice yields two components that share the three
     * instances but keep separate caches.
     */
    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appExecutors, AppExecutors.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      // New AppModule, ServiceModule and RoomModule objects are created for each component, so no
      // module instance is shared between components built from different builders or repeated
      // build() calls.
      return new DaggerAppComponent(new AppModule(), new ServiceModule(), new RoomModule(), appExecutors, application, context);
    }
  }

  /**
   * Stateless builder. build() returns a new ViewModelSubComponentImpl on every call, so nothing
   * survives between view model requests except the repositories cached in the outer component.
   */
  private final class ViewModelSubComponentBuilder implements ViewModelSubComponent.Builder {
    @Override
    public ViewModelSubComponent build() {
      return new ViewModelSubComponentImpl();
    }
  }

  /**
   * Creates the subcomponent for SplashActivity, whose inject does nothing. The factory still
   * exists so that dispatching a SplashActivity finds an entry in the map instead of failing for
   * want of a binding.
   */
  private final class SplashActivitySubcomponentFactory implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      // A null activity throws NullPointerException before the subcomponent is built.
      // A null activity is rejected before any subcomponent is built. The other activity factories
      // below follow the same rule.
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  /**
   * The ToolbarActivity subcomponent this builds is the only activity subcomponent here that sets
   * more than the dispatching injector: it also gives the activity a newly constructed
   * RoundBackgroundService.
   */
  private final class ToolbarActivitySubcomponentFactory implements ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent create(
        ToolbarActivity activity) {
      Preconditions.checkNotNull(activity);
      // A new subcomponent on every call, so each ToolbarActivity instance gets its own fragment
      // factory providers; nothing from an earlier activity instance is reused.
      return new ToolbarActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Builds a NewsActivity subcomponent. Its constructor runs initialize() immediately, so the
   * fragment providers exist before inject can be called on it.
   */
  private final class NewsActivitySubcomponentFactory implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent create(NewsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NewsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same pattern for FacilitySelectActivity: the null check, then a new subcomponent whose
   * fragment providers are assigned inside its constructor.
   */
  private final class FacilitySelectActivitySubcomponentFactory implements ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeFacilitySelectActivity.FacilitySelectActivitySubcomponent create(
        FacilitySelectActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FacilitySelectActivitySubcomponentImpl(activity);
    }
  }

  /**
   * RoundSetupActivityNew factory. Nothing is cached, so a recreated activity receives a different
   * subcomponent object, while the singletons it hands to fragments stay the same.
   */
  private final class RoundSetupActivityNewSubcomponentFactory implements ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent.Factory {
    @Override
    public ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent create(
        RoundSetupActivityNew activity) {
      Preconditions.checkNotNull(activity);
      return new RoundSetupActivityNewSubcomponentImpl(activity);
    }
  }

  /**
   * SingleFacilityActivity factory; its provider builds a new one of these on every lookup, and
   * each create call builds a new subcomponent.
   */
  private final class SingleFacilityActivitySubcomponentFactory implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent create(
        SingleFacilityActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SingleFacilityActivitySubcomponentImpl(activity);
    }
  }

  /**
   * RoundImagesActivity factory. The subcomponent it returns owns the fragment providers from
   * which that activity's injector map is built.
   */
  private final class RoundImagesActivitySubcomponentFactory implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent create(
        RoundImagesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RoundImagesActivitySubcomponentImpl(activity);
    }
  }

  /**
   * An inner (non-static) class, so every view model method can read the
   * component's provider fields through DaggerAppComponent.this. Each method builds a new view model on every call. The
   * repository comes from the outer component's provider at the time of the call, as does the
   * application passed first.
   */
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {
    /**
     * FacilitiesRepository is cached in the outer component, so every FacilityViewModel built here
     * shares one repository object even though each view model is new.
     */
    @Override
    public FacilityViewModel facilityViewModel() {
      return new FacilityViewModel(DaggerAppComponent.this.application, (FacilitiesRepository) DaggerAppComponent.this.facilitiesRepositoryProvider.get());
    }

    @Override
    public HomeEquipmentViewModel homeEquipmentViewModel() {
      // HomeEquipmentViewModel receives the cached EquipmentRepository, the only repository in
      // this wiring that is given the equipment service.
      return new HomeEquipmentViewModel(DaggerAppComponent.this.application, (EquipmentRepository) DaggerAppComponent.this.equipmentRepositoryProvider.get());
    }

    @Override
    public HomeHeaderViewModel homeHeaderViewModel() {
      // HomeHeaderViewModel gets CoursesRepository, which shares its CoursesDao with three other
      // repositories.
      return new HomeHeaderViewModel(DaggerAppComponent.this.application, (CoursesRepository) DaggerAppComponent.this.coursesRepositoryProvider.get());
    }

    @Override
    public HomeNewsViewModel homeNewsViewModel() {
      // HomeNewsViewModel and NewsPageViewModel receive the same NewsRepository instance, because
      // the provider behind it is wrapped in DoubleCheck.
      return new HomeNewsViewModel(DaggerAppComponent.this.application, (NewsRepository) DaggerAppComponent.this.newsRepositoryProvider.get());
    }

    @Override
    public HomeRoundsViewModel homeRoundsViewModel() {
      // HomeRoundsViewModel reads through RoundRepository, which is backed by the shared RoundDao.
      return new HomeRoundsViewModel(DaggerAppComponent.this.application, (RoundRepository) DaggerAppComponent.this.roundRepositoryProvider.get());
    }

    @Override
    public HomeSGViewModel homeSGViewModel() {
      // HomeSGViewModel and HomeStatisticsViewModel are given one and the same
      // StatisticsRepository object, so any state held in that repository is visible to both.
      return new HomeSGViewModel(DaggerAppComponent.this.application, (StatisticsRepository) DaggerAppComponent.this.statisticsRepositoryProvider.get());
    }

    @Override
    public HomeStatisticsViewModel homeStatisticsViewModel() {
      // Same StatisticsRepository as HomeSGViewModel; only the view model object is new.
      return new HomeStatisticsViewModel(DaggerAppComponent.this.application, (StatisticsRepository) DaggerAppComponent.this.statisticsRepositoryProvider.get());
    }

    @Override
    public NewsPageViewModel newsPageViewModel() {
      // NewsPageViewModel shares its NewsRepository with HomeNewsViewModel.
      return new NewsPageViewModel(DaggerAppComponent.this.application, (NewsRepository) DaggerAppComponent.this.newsRepositoryProvider.get());
    }

    @Override
    public RecentFacilityViewModel recentFacilityViewModel() {
      // RecentFacilityViewModel draws on RecentFacilitiesRepository, another reader of the shared
      // CoursesDao provider.
      return new RecentFacilityViewModel(DaggerAppComponent.this.application, (RecentFacilitiesRepository) DaggerAppComponent.this.recentFacilitiesRepositoryProvider.get());
    }

    @Override
    public RoundImagesViewModel roundImagesViewModel() {
      // RoundImagesRepository comes from a different package than the other repositories but is
      // cached here in the same way and built over the shared RoundDao provider.
      return new RoundImagesViewModel(DaggerAppComponent.this.application, (RoundImagesRepository) DaggerAppComponent.this.roundImagesRepositoryProvider.get());
    }

    @Override
    public RoundSetupViewModel roundSetupViewModel() {
      // RoundSetupViewModel uses RoundSetupRepository, which is also built over the CoursesDao
      // provider.
      return new RoundSetupViewModel(DaggerAppComponent.this.application, (RoundSetupRepository) DaggerAppComponent.this.roundSetupRepositoryProvider.get());
    }
  }

  /**
   * One instance per RoundImagesActivity injection. It owns nine fragment factory providers and
   * gives the activity a dispatching injector that can serve all eleven activity classes and those
   * nine fragment classes. Its fragment subcomponents reach the cached view model factory and
   * services through DaggerAppComponent.this, so they hold no state of their own.
   */
  private final class RoundImagesActivitySubcomponentImpl implements ActivityModule_ContributeRoundImagesActivity.RoundImagesActivitySubcomponent {
    /**
     * The nine fragment provider fields are raw and set only in initialize(). The map builder
     * rejects null values, so they must be assigned before any injector map is built, which the
     * constructor guarantees.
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
     * The activity is passed to initialize(), but neither method keeps it, so the subcomponent
     * holds no reference to the activity.
     */
    private RoundImagesActivitySubcomponentImpl(RoundImagesActivity roundImagesActivity) {
      initialize(roundImagesActivity);
    }

    @Override
    public void inject(RoundImagesActivity roundImagesActivity) {
      injectRoundImagesActivity(roundImagesActivity);
    }

    /**
     * Assigns the nine providers; each get() yields a new factory. Unqualified names such as
     * HomeFragmentSubcomponentFactory resolve to the nested classes of this subcomponent, not to
     * the same-named classes declared inside the other activity subcomponents.
     */
    private void initialize(RoundImagesActivity roundImagesActivity) {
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
     * Only the dispatching injector is set on RoundImagesActivity; its fragments receive their own
     * members later, when they are dispatched through that injector.
     */
    private RoundImagesActivity injectRoundImagesActivity(RoundImagesActivity roundImagesActivity) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(roundImagesActivity, getDispatchingAndroidInjectorOfObject());
      return roundImagesActivity;
    }

    /**
     * Builds a fresh injector and map on every call. Because the map holds providers rather than
     * factories, each later fragment injection still gets a new factory and a new subcomponent.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Twenty entries, matching the size hint: eleven activity providers read from the outer
     * component, then this subcomponent's nine fragment providers. Trace: a RoundImagesFragment
     * dispatched through this map finds its provider, get() returns a new
     * RoundImagesFragmentSubcomponentFactory, create() null-checks and builds the impl, and inject
     * sets the cached view model factory on the fragment.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20).put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider).put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider).put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider).put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider).put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider).put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider).put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider).put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider).put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider).put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider).put(HomeFragment.class, this.homeFragmentSubcomponentFactoryProvider).put(SignInFragment.class, this.signInFragmentSubcomponentFactoryProvider).put(NearbyFacilitiesFragment.class, this.nearbyFacilitiesFragmentSubcomponentFactoryProvider).put(RecentFacilitiesFragment.class, this.recentFacilitiesFragmentSubcomponentFactoryProvider).put(NewsFragment.class, this.newsFragmentSubcomponentFactoryProvider).put(SingleFacilityFragment.class, this.singleFacilityFragmentSubcomponentFactoryProvider).put(SingleFacilityCourseFragment.class, this.singleFacilityCourseFragmentSubcomponentFactoryProvider).put(RoundSetupFragmentNew.class, this.roundSetupFragmentNewSubcomponentFactoryProvider).put(RoundImagesFragment.class, this.roundImagesFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Its subcomponent sets the account and courses services on SignInFragment and, unlike most
     * fragments here, no view model factory.
     */
    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment signInFragment) {
        // The fragment is passed through Preconditions.checkNotNull before the subcomponent
        // is built. The other fragment factories below follow the same order: check first,
        // then construct.
        Preconditions.checkNotNull(signInFragment);
        return new SignInFragmentSubcomponentImpl(signInFragment);
      }
    }

    /**
     * NearbyFacilitiesFragment subcomponents set only the cached view model factory.
     */
    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment nearbyFacilitiesFragment) {
        Preconditions.checkNotNull(nearbyFacilitiesFragment);
        return new NearbyFacilitiesFragmentSubcomponentImpl(nearbyFacilitiesFragment);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment recentFacilitiesFragment) {
        Preconditions.checkNotNull(recentFacilitiesFragment);
        return new RecentFacilitiesFragmentSubcomponentImpl(recentFacilitiesFragment);
      }
    }

    /**
     * Creates the NewsFragment subcomponent; the impl below sets one member.
     */
    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment newsFragment) {
        Preconditions.checkNotNull(newsFragment);
        return new NewsFragmentSubcomponentImpl(newsFragment);
      }
    }

    /**
     * No fields: the constructor argument is dropped, and inject reads the cached factory from the
     * outer component each time it runs.
     */
    private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      @Override
      public void inject(NewsFragment newsFragment) {
        injectNewsFragment(newsFragment);
      }

      private NewsFragmentSubcomponentImpl(NewsFragment newsFragment) {
      }

      /**
       * Returns its argument so the call could be chained; inject ignores the result.
       */
      private NewsFragment injectNewsFragment(NewsFragment newsFragment) {
        NewsFragment_MembersInjector.injectViewModelFactory(newsFragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return newsFragment;
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment singleFacilityFragment) {
        Preconditions.checkNotNull(singleFacilityFragment);
        return new SingleFacilityFragmentSubcomponentImpl(singleFacilityFragment);
      }
    }

    /**
     * Injects SingleFacilityFragment with two cached objects, the view model factory and the
     * courses service.
     */
    private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      @Override
      public void inject(SingleFacilityFragment singleFacilityFragment) {
        injectSingleFacilityFragment(singleFacilityFragment);
      }

      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment singleFacilityFragment) {
      }

      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment singleFacilityFragment) {
        // Both providers are cached in the outer component, so every SingleFacilityFragment,
        // whichever activity hosts it, receives the same factory and service instances.
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(singleFacilityFragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(singleFacilityFragment, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return singleFacilityFragment;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment singleFacilityCourseFragment) {
        Preconditions.checkNotNull(singleFacilityCourseFragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(singleFacilityCourseFragment);
      }
    }

    /**
     * inject is empty, so a SingleFacilityCourseFragment gets nothing set. The binding still
     * exists so that dispatching this class finds an entry rather than failing.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      @Override
      public void inject(SingleFacilityCourseFragment singleFacilityCourseFragment) {
      }

      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment singleFacilityCourseFragment) {
      }
    }

    /**
     * RoundSetupFragmentNew subcomponents set only the view model factory.
     */
    private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew roundSetupFragmentNew) {
        Preconditions.checkNotNull(roundSetupFragmentNew);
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
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(roundSetupFragmentNew, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return roundSetupFragmentNew;
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment roundImagesFragment) {
        Preconditions.checkNotNull(roundImagesFragment);
        return new RoundImagesFragmentSubcomponentImpl(roundImagesFragment);
      }
    }

    /**
     * Same shape as the other view-model-only fragment subcomponents: no state, and inject sets a
     * single member.
     */
    private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      @Override
      public void inject(RoundImagesFragment roundImagesFragment) {
        injectRoundImagesFragment(roundImagesFragment);
      }

      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment roundImagesFragment) {
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment roundImagesFragment) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(roundImagesFragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return roundImagesFragment;
      }
    }

    /**
     * Declares the inject helper ahead of the constructor; the order of members in a Java class
     * has no effect on behaviour.
     */
    private final class RecentFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment fragment) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }

      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

      @Override
      public void inject(RecentFacilitiesFragment fragment) {
        injectRecentFacilitiesFragment(fragment);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment fragment) {
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }

      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {}

      @Override
      public void inject(NearbyFacilitiesFragment fragment) {
        injectNearbyFacilitiesFragment(fragment);
      }
    }

    /**
     * Sets the account service before the courses service, both taken from cached providers.
     */
    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragment injectSignInFragment(SignInFragment fragment) {
        SignInFragment_MembersInjector.injectAccountService(fragment,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(fragment,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return fragment;
      }

      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }
    }

    /**
     * HomeFragment receives the view model factory and the courses service, the same two members
     * SingleFacilityFragment gets.
     */
    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragment injectHomeFragment(HomeFragment fragment) {
        HomeFragment_MembersInjector.injectViewModelFactory(fragment,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(fragment,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return fragment;
      }

      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }
    }

    /**
     * Declared last in this subcomponent; initialize() can still refer to it, since member order
     * inside a class does not matter to Java.
     */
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
   * Per-injection subcomponent for SingleFacilityActivity with the same nine fragment bindings as
   * the other activity subcomponents; only the order in which its members are declared differs.
   */
  private final class SingleFacilityActivitySubcomponentImpl
      implements ActivityModule_ContributeSingleFacilityActivity.SingleFacilityActivitySubcomponent {

    /**
     * The fragment factories are declared ahead of the fields that hold their providers; a factory
     * is only instantiated when its provider's get() runs.
     */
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
     * Assigned by initialize() from the constructor and never reassigned afterwards, though the
     * fields are not declared final.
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
     * A new injector on every call, combining the class-keyed map below with an empty string-keyed
     * map.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.of());
    }

    // Maps every injectable activity and fragment class to the provider of its injector factory.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The size 20 is eleven activity entries plus nine fragment entries. It is only a capacity
      // hint, so adding a binding would not make build() fail, while adding the same class twice
      // would.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
          .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
          .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
          .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
          .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
          .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
          .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
          .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * Nine anonymous providers, each returning a new factory on get(); the activity argument is
     * not read.
     */
    private void initialize(SingleFacilityActivity activity) {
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
     * Sets only the dispatching injector; SingleFacilityActivity receives no services directly
     * from this subcomponent.
     */
    private SingleFacilityActivity injectSingleFacilityActivity(SingleFacilityActivity activity) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(activity,
          getDispatchingAndroidInjectorOfObject());
      return activity;
    }

    /**
     * Runs initialize() before returning, so inject never sees unassigned provider fields.
     */
    private SingleFacilityActivitySubcomponentImpl(SingleFacilityActivity activity) {
      initialize(activity);
    }

    @Override
    public void inject(SingleFacilityActivity activity) {
      injectSingleFacilityActivity(activity);
    }

    /**
     * The nested classes below pair each fragment impl with its factory, each factory creating
     * only the impl of its own fragment type.
     */
    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment fragment) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(fragment,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        Preconditions.checkNotNull(fragment);
        return new RoundImagesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew rsfn) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(rsfn,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return rsfn;
      }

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
        Preconditions.checkNotNull(rsfn);
        return new RoundSetupFragmentNewSubcomponentImpl(rsfn);
      }
    }

    /**
     * Holds no state; its constructor ignores the fragment it is given.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      // The fragment has no injected members.
      @Override
      public void inject(SingleFacilityCourseFragment fragment) {}

      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
      }
    }
    /**
     * SingleFacilityFragment impl for this activity; it sets the same two members as in every
     * other activity subcomponent.
     */
    private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {
      }

      @Override
      public void inject(SingleFacilityFragment fragment) {
        injectSingleFacilityFragment(fragment);
      }

      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /**
     * NewsFragment impl scoped to SingleFacilityActivity; the outer component supplies the cached
     * view model factory.
     */
    private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
      }

      @Override
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * SignInFragment impl; both services come from the outer component's caches.
     */
    private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
      }

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectAccountService(instance, (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        HomeFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /**
     * The null check comes first, so a null HomeFragment fails with NullPointerException before
     * any impl is built.
     */
    private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        Preconditions.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }
  }

  /**
   * Subcomponent for RoundSetupActivityNew. The nested factories are declared first and the impls
   * after inject, but the graph it serves matches the other activity subcomponents.
   */
  private final class RoundSetupActivityNewSubcomponentImpl implements ActivityModule_ContributeRoundSetupActivityNew.RoundSetupActivityNewSubcomponent {
    private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityCourseFragmentSubcomponentImpl(instance);
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityFragmentSubcomponentImpl(instance);
      }
    }

    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NewsFragmentSubcomponentImpl(instance);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RecentFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SignInFragmentSubcomponentImpl(instance);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew instance) {
        Preconditions.checkNotNull(instance);
        return new RoundSetupFragmentNewSubcomponentImpl(instance);
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RoundImagesFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Raw providers for the nine fragment classes, all set in initialize() during construction.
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
     * Pairs the class-keyed map with an empty string-keyed map, so every lookup goes through the
     * class map.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    // Maps each injectable activity and fragment class to the provider of its injector factory.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The eleven outer fields are read at call time through DaggerAppComponent.this. They are
      // all assigned, because the outer component finished initialize() before any activity
      // factory could be reached through it.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
      .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
      .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
      .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
      .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
      .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
      .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
      .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
      .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
      .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
      .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
      .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * get() on each provider creates a new factory. For example, two RoundSetupFragmentNew
     * instances in the same activity each get their own factory and subcomponent, yet both receive
     * the same cached view model factory.
     */
    private void initialize(RoundSetupActivityNew activity) {
      this.homeFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get(
            ) {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get(
            ) {
          return new SignInFragmentSubcomponentFactory();
        }
      };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get(
            ) {
          return new NearbyFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get(
            ) {
          return new RecentFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.newsFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get(
            ) {
          return new NewsFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get(
            ) {
          return new SingleFacilityFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get(
            ) {
          return new SingleFacilityCourseFragmentSubcomponentFactory();
        }
      };
      this.roundSetupFragmentNewSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get(
            ) {
          return new RoundSetupFragmentNewSubcomponentFactory();
        }
      };
      this.roundImagesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get(
            ) {
          return new RoundImagesFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * initialize() runs inside the constructor, before RoundSetupActivityNewSubcomponentFactory
     * returns this object.
     */
    private RoundSetupActivityNewSubcomponentImpl(RoundSetupActivityNew activity) {
      initialize(activity);
    }

    @Override
    public void inject(RoundSetupActivityNew activity) {
      injectRoundSetupActivityNew(activity);
    }

    /**
     * The activity receives only the dispatching injector; RoundSetupFragmentNew instances inside
     * it get their view model factory when they are dispatched through it.
     */
    private RoundSetupActivityNew injectRoundSetupActivityNew(RoundSetupActivityNew instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
          getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {
      }

      @Override
      public void inject(RoundImagesFragment fragment) {
        injectRoundImagesFragment(fragment);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * No members are set on SingleFacilityCourseFragment here, matching every other activity
     * subcomponent.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(
          SingleFacilityCourseFragment fragment) {
      }

      @Override
      public void inject(SingleFacilityCourseFragment fragment) {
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
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /**
     * NewsFragment impl with one member, the cached view model factory.
     */
    private final class NewsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
      }

      @Override
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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
        SignInFragment_MembersInjector.injectAccountService(instance,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /**
     * HomeFragment factory for this activity; create() null-checks before building the impl.
     */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment fragment) {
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
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }
  }

  /**
   * Subcomponent for NewsActivity. Like the others it owns nine fragment providers and injects
   * only the dispatching injector into the activity.
   */
  private final class NewsActivitySubcomponentImpl
      implements ActivityModule_ContributeNewsActivity.NewsActivitySubcomponent {
    /**
     * Nine raw provider fields, assigned by the initialize() that the constructor calls.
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

    // No injector factories are bound by string key, so the second map is empty.
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Construction and initialization happen together, so the factory never returns a subcomponent
     * with unset providers.
     */
    private NewsActivitySubcomponentImpl(NewsActivity activity) {
      initialize(activity);
    }

    // Creates the providers of the fragment subcomponent factories scoped to this activity.
    private void initialize(NewsActivity activity) {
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

    /**
     * Delegates to the private helper, which returns the activity unchanged.
     */
    @Override
    public void inject(NewsActivity activity) {
      injectNewsActivity(activity);
    }

    /**
     * The injector is built at this moment from the current provider fields, all of which the
     * constructor has already assigned.
     */
    private NewsActivity injectNewsActivity(NewsActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(
              instance,
              getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * The same twenty entries as in every other activity subcomponent; only the fragment provider
     * objects differ, since they belong to this subcomponent.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class,
              DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(RegistrationActivity.class,
              DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class,
              DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
          .put(SignUpActivity.class,
              DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class,
              DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
          .put(ToolbarActivity.class,
              DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
          .put(NewsActivity.class,
              DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
          .put(FacilitySelectActivity.class,
              DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
          .put(RoundSetupActivityNew.class,
              DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
          .put(SingleFacilityActivity.class,
              DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
          .put(RoundImagesActivity.class,
              DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * From here on each fragment type has its factory declared directly before its impl.
     */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }

    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        SignInFragment_MembersInjector.injectAccountService(instance,
                (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /**
     * NearbyFacilitiesFragment factory; the type names split across lines are the same nested
     * interfaces used elsewhere in the file.
     */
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
                (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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

    /**
     * Empty inject: SingleFacilityCourseFragment is bound but receives nothing.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment
            .SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}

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
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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

    /**
     * Last fragment impl for NewsActivity; it sets only the view model factory.
     */
    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

      @Override
      public void inject(RoundImagesFragment fragment) {
        injectRoundImagesFragment(fragment);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
                (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Subcomponent for FacilitySelectActivity, with the same nine fragment bindings as the other
   * activity subcomponents; the activity itself receives only the dispatching injector.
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

    /**
     * The constructor's only step is initialize(), so every provider field is set before the
     * object is returned.
     */
    private FacilitySelectActivitySubcomponentImpl(FacilitySelectActivity activity) {
      initialize(activity);
    }

    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Twenty entries, eleven read from the outer component at call time and nine from this
      // subcomponent; a null in any of them would make put() throw.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
      .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
      .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
      .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
      .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
      .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
      .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
      .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
      .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
      .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
      .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
      .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * The activity parameter is declared final but never read.
     */
    private void initialize(final FacilitySelectActivity activity) {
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

    @Override
    public void inject(FacilitySelectActivity activity) {
      injectFacilitySelectActivity(activity);
    }

    /**
     * Sets one member, the dispatching injector built during this call.
     */
    private FacilitySelectActivity injectFacilitySelectActivity(FacilitySelectActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
          getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Factories and impls follow in pairs, each factory creating only the impl declared right
     * after it.
     */
    private final class RoundImagesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RoundImagesFragmentSubcomponentImpl(fragment);
      }
    }

    private final class RoundImagesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {
      }

      @Override
      public void inject(RoundImagesFragment fragment) {
        injectRoundImagesFragment(fragment);
      }

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class RoundSetupFragmentNewSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew fragment) {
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
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(
          SingleFacilityCourseFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Holds nothing and sets nothing for SingleFacilityCourseFragment.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(
          SingleFacilityCourseFragment fragment) {
      }

      @Override
      public void inject(SingleFacilityCourseFragment fragment) {
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment fragment) {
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
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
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

    private final class NewsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
      }

      @Override
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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

    private final class RecentFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {
      }

      @Override
      public void inject(RecentFacilitiesFragment fragment) {
        injectRecentFacilitiesFragment(fragment);
      }

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment instance) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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

    private final class NearbyFacilitiesFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {
      }

      @Override
      public void inject(NearbyFacilitiesFragment fragment) {
        injectNearbyFacilitiesFragment(fragment);
      }

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment instance) {
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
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
     * SignInFragment impl: the account service, then the courses service, both cached.
     */
    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
      }

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectAccountService(instance,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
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

    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
      }

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }
  }

  /**
   * Subcomponent for ToolbarActivity. It is the one activity subcomponent that injects more than
   * the dispatching injector, also setting a round service, and it declares some provider fields
   * with type arguments where the others use raw types.
   */
  private final class ToolbarActivitySubcomponentImpl
      implements ActivityModule_ContributeToolbarActivity.ToolbarActivitySubcomponent {
    private Provider homeFragmentSubcomponentFactoryProvider;

    private Provider signInFragmentSubcomponentFactoryProvider;

    private Provider newsFragmentSubcomponentFactoryProvider;

    private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;

    private Provider roundSetupFragmentNewSubcomponentFactoryProvider;

    private Provider roundImagesFragmentSubcomponentFactoryProvider;

    /**
     * Typed Provider fields; the map below still casts them to raw Provider so they fit the
     * Provider<AndroidInjector.Factory<?>> value type.
     */
    private Provider<SingleFacilityFragmentSubcomponent.Factory> singleFacilityFragmentSubcomponentFactoryProvider;

    private Provider<SingleFacilityCourseFragmentSubcomponent.Factory> singleFacilityCourseFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize() so all nine providers are set before inject can be called.
     */
    private ToolbarActivitySubcomponentImpl(ToolbarActivity toolbarActivity) {

      initialize(toolbarActivity);
    }

    /**
     * Returns a typed DispatchingAndroidInjector<Object>; the explicit type witness on
     * ImmutableMap.of() gives the empty string-keyed map its type.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // The raw casts on the nine fragment providers bridge each provider's declared type and the
      // map's value type; the provider objects themselves are unchanged.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
          .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
          .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
          .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
          .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
          .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
          .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
          .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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

    /**
     * Suppresses unchecked warnings from the typed anonymous providers assigned below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ToolbarActivity toolbarActivity) {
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
     * The parameter is named arg0; the method simply delegates.
     */
    @Override
    public void inject(ToolbarActivity arg0) {
      injectToolbarActivity(arg0);
    }

    /**
     * Sets the dispatching injector first, then the round service.
     */
    private ToolbarActivity injectToolbarActivity(ToolbarActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // A new RoundBackgroundService is constructed on every injection and is not cached, so each
      // ToolbarActivity instance gets its own object; no provider field stands behind it.
      ToolbarActivity_MembersInjector.injectRoundService(instance, new RoundBackgroundService());
      return instance;
    }

    /**
     * The fragment factories below use the imported short type names; their behaviour matches the
     * other subcomponents.
     */
    private final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Factory {
      @Override
      public HomeFragmentSubcomponent create(HomeFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new HomeFragmentSubcomponentImpl(arg0);
      }
    }

    private final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment homeFragment) {

      }

      @Override
      public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        SignInFragment_MembersInjector.injectAccountService(instance,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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

    /**
     * Both the constructor and inject do nothing; the class exists so this fragment type has a
     * factory to dispatch to.
     */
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
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }
  }
  /**
   * Subcomponent for SignUpActivity, with the same nine fragment bindings and only the dispatching
   * injector set on the activity.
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
     * The parameter named instance is the activity; initialize() does not read it.
     */
    private SignUpActivitySubcomponentImpl(SignUpActivity instance) {
      initialize(instance);
    }

    private DispatchingAndroidInjector<Object>
        getDispatchingAndroidInjectorOfObject() {
      // Typed empty string-keyed map; together with the class map it forms the injector given to
      // SignUpActivity.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // All twenty entries on one line: the eleven outer activity providers, then this
      // subcomponent's nine fragment providers in the usual order.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20).put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider).put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider).put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider).put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider).put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider).put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider).put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider).put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider).put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider).put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider).put(HomeFragment.class, homeFragmentSubcomponentFactoryProvider).put(SignInFragment.class, signInFragmentSubcomponentFactoryProvider).put(NearbyFacilitiesFragment.class, nearbyFacilitiesFragmentSubcomponentFactoryProvider).put(RecentFacilitiesFragment.class, recentFacilitiesFragmentSubcomponentFactoryProvider).put(NewsFragment.class, newsFragmentSubcomponentFactoryProvider).put(SingleFacilityFragment.class, singleFacilityFragmentSubcomponentFactoryProvider).put(SingleFacilityCourseFragment.class, singleFacilityCourseFragmentSubcomponentFactoryProvider).put(RoundSetupFragmentNew.class, roundSetupFragmentNewSubcomponentFactoryProvider).put(RoundImagesFragment.class, roundImagesFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Suppresses warnings for the raw anonymous providers assigned below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SignUpActivity instance) {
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

    @Override
    public void inject(SignUpActivity instance) {
      injectSignUpActivity(instance);
    }

    /**
     * The only member set on SignUpActivity is the dispatching injector.
     */
    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        Preconditions.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }

    private final class HomeFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment instance) {
      }

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        SignInFragment_MembersInjector.injectAccountService(instance, (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        NewsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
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
     * Empty subcomponent for SingleFacilityCourseFragment, as in the other activity subcomponents.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment instance) {
      }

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
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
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
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Holds nothing and injects nothing. SplashActivity gets no dispatching injector, unlike every
   * other activity in this file, so no fragment can be dispatched through one set by this
   * subcomponent.
   */
  private final class SplashActivitySubcomponentImpl
      implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent {
    /**
     * The activity argument is ignored.
     */
    private SplashActivitySubcomponentImpl(SplashActivity instance) {
    }

    @Override
    public void inject(SplashActivity instance) {
    }
  }

  private final class SignUpActivitySubcomponentFactory implements ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent.Factory {
    public ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent create(SignUpActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SignUpActivitySubcomponentImpl(activity);
    }
  }
  /**
   * SignInActivity factory, with the same rule: null check, then a new subcomponent.
   */
  private final class SignInActivitySubcomponentFactory implements ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent.Factory {
    public ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent create(SignInActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SignInActivitySubcomponentImpl(activity);
    }
  }
  /**
   * Subcomponent for SignInActivity. Its initialize() names the fragment factories by qualified
   * names, which refer to the same nested classes the unqualified form would.
   */
  private final class SignInActivitySubcomponentImpl implements ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent {
    private Provider signInFragmentSubcomponentFactoryProvider;
    private Provider homeFragmentSubcomponentFactoryProvider;
    private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
    private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;
    private Provider newsFragmentSubcomponentFactoryProvider;
    private Provider singleFacilityFragmentSubcomponentFactoryProvider;
    private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;
    private Provider roundSetupFragmentNewSubcomponentFactoryProvider;
    private Provider roundImagesFragmentSubcomponentFactoryProvider;
    /**
     * A new injector on every call, over the map that follows.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }
    // Injector factories for every activity and fragment reachable from this subcomponent.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
          .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
          .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
          .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
          .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
          .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
          .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
          .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * Assigns the nine providers; each returns a new factory per get().
     */
    private void initialize(SignInActivity activity) {
      this.homeFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
          // DaggerAppComponent.SignInActivitySubcomponentImpl.HomeFragmentSubcomponentFactory is
          // this subcomponent's own nested class; the enclosing instance is supplied implicitly.
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.HomeFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.SignInFragmentSubcomponentFactory();
        }
      };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.NearbyFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.RecentFacilitiesFragmentSubcomponentFactory();
        }
      };
      this.newsFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.NewsFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.SingleFacilityFragmentSubcomponentFactory();
        }
      };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.SingleFacilityCourseFragmentSubcomponentFactory();
        }
      };
      this.roundSetupFragmentNewSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.RoundSetupFragmentNewSubcomponentFactory();
        }
      };
      this.roundImagesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
          return new DaggerAppComponent.SignInActivitySubcomponentImpl.RoundImagesFragmentSubcomponentFactory();
        }
      };
    }
    /**
     * The activity's only injected member here is the dispatching injector.
     */
    private SignInActivity injectSignInActivity(SignInActivity activity) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(activity, getDispatchingAndroidInjectorOfObject());
      return activity;
    }
    public void inject(SignInActivity activity) {
      injectSignInActivity(activity);
    }
    /**
     * initialize() runs before the constructor returns.
     */
    private SignInActivitySubcomponentImpl(SignInActivity activity) {

      initialize(activity);
    }
    /**
     * Factories first, then impls; each create null-checks before building.
     */
    private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }
    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }
    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }
    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
      }
    }
    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new NewsFragmentSubcomponentImpl(fragment);
      }
    }
    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityFragmentSubcomponentImpl(fragment);
      }
    }
    private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
      }
    }
    private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew rsfn) {
        Preconditions.checkNotNull(rsfn);
        return new RoundSetupFragmentNewSubcomponentImpl(rsfn);
      }
    }
    private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RoundImagesFragmentSubcomponentImpl(fragment);
      }
    }
    private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
      }
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }
      private HomeFragment injectHomeFragment(HomeFragment fragment) {
        HomeFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return fragment;
      }
    }
    private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
      }
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }
      private SignInFragment injectSignInFragment(SignInFragment fragment) {
        SignInFragment_MembersInjector.injectAccountService(fragment, (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return fragment;
      }
    }
    private final class NearbyFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {
      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {
      }
      public void inject(NearbyFacilitiesFragment fragment) {
        injectNearbyFacilitiesFragment(fragment);
      }
      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment fragment) {
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }
    }
    private final class RecentFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {
      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {
      }
      public void inject(RecentFacilitiesFragment fragment) {
        injectRecentFacilitiesFragment(fragment);
      }
      private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment fragment) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }
    }
    private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {
      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
      }
      public void inject(NewsFragment fragment) {
        injectNewsFragment(fragment);
      }
      private NewsFragment injectNewsFragment(NewsFragment fragment) {
        NewsFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }
    }
    private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {
      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {
      }
      public void inject(SingleFacilityFragment fragment) {
        injectSingleFacilityFragment(fragment);
      }
      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment fragment) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return fragment;
      }
    }
    /**
     * Empty impl: nothing is set on SingleFacilityCourseFragment.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {
      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {
      }
      public void inject(SingleFacilityCourseFragment fragment) {
      }
    }
    private final class RoundSetupFragmentNewSubcomponentImpl implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {
      private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew rsfn) {
      }
      public void inject(RoundSetupFragmentNew rsfn) {
        injectRoundSetupFragmentNew(rsfn);
      }
      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew rsfn) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(rsfn, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return rsfn;
      }
    }
    private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {
      }
      public void inject(RoundImagesFragment fragment) {
        injectRoundImagesFragment(fragment);
      }
      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment fragment) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return fragment;
      }
    }
  }

  /** Subcomponent for {@link RegistrationActivity}. */
  private final class RegistrationActivitySubcomponentImpl
      implements ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent {
    /**
     * Nine raw fragment provider fields, assigned by initialize() in the constructor.
     */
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
     * Constructing this subcomponent assigns all of its providers at once.
     */
    private RegistrationActivitySubcomponentImpl(RegistrationActivity activity) {
      initialize(activity);
    }

    /**
     * A new injector on every call; the activity keeps the one made during its own injection.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.of());
    }

    /**
     * A twenty-entry map in the same order as the other activity subcomponents; ImmutableMap keeps
     * insertion order, so iteration follows this order.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
          .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
          .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
          .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
          .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
          .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
          .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
          .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
          .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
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
     * Suppresses unchecked warnings for the raw providers; each anonymous get() repeats the
     * annotation.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RegistrationActivity activity) {
      this.homeFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
              return new HomeFragmentSubcomponentFactory();
            }
          };
      this.signInFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
              return new SignInFragmentSubcomponentFactory();
            }
          };
      this.nearbyFacilitiesFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
              return new NearbyFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.recentFacilitiesFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
              return new RecentFacilitiesFragmentSubcomponentFactory();
            }
          };
      this.newsFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
              return new NewsFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
              return new SingleFacilityFragmentSubcomponentFactory();
            }
          };
      this.singleFacilityCourseFragmentSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
              return new SingleFacilityCourseFragmentSubcomponentFactory();
            }
          };
      this.roundSetupFragmentNewSubcomponentFactoryProvider =
          new Provider() {
            @SuppressWarnings("unchecked")
            @Override
            public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
              return new RoundSetupFragmentNewSubcomponentFactory();
            }
          };
      this.roundImagesFragmentSubcomponentFactoryProvider =
          new Provider() {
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
     * Sets only the dispatching injector on RegistrationActivity.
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
       * No state; the constructor drops its argument.
       */
      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

      @Override
      public void inject(RoundImagesFragment instance) {
        injectRoundImagesFragment(instance);
      }

      /**
       * Fetches the factory from the cached provider each time this runs.
       */
      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link RoundImagesFragment} subcomponent. */
    private final class RoundImagesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(
          RoundImagesFragment fragment) {
        // The fragment goes through Preconditions.checkNotNull before the subcomponent is built.
        Preconditions.checkNotNull(fragment);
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
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link RoundSetupFragmentNew} subcomponent. */
    private final class RoundSetupFragmentNewSubcomponentFactory
        implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(
          RoundSetupFragmentNew fragment) {
        Preconditions.checkNotNull(fragment);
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
        Preconditions.checkNotNull(fragment);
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

      /**
       * Sets two members: the view model factory, then the courses service.
       */
      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link SingleFacilityFragment} subcomponent. */
    private final class SingleFacilityFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(
          SingleFacilityFragment fragment) {
        Preconditions.checkNotNull(fragment);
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
        NewsFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link NewsFragment} subcomponent. */
    private final class NewsFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(
          NewsFragment fragment) {
        Preconditions.checkNotNull(fragment);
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
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link RecentFacilitiesFragment} subcomponent. */
    private final class RecentFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(
          RecentFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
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
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link NearbyFacilitiesFragment} subcomponent. */
    private final class NearbyFacilitiesFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(
          NearbyFacilitiesFragment fragment) {
        Preconditions.checkNotNull(fragment);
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

      /**
       * Account service first, then courses service, matching the other SignInFragment injectors.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectAccountService(
            instance,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link SignInFragment} subcomponent. */
    private final class SignInFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(
          SignInFragment fragment) {
        Preconditions.checkNotNull(fragment);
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
        HomeFragment_MembersInjector.injectViewModelFactory(
            instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(
            instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    /** Factory for the {@link HomeFragment} subcomponent. */
    private final class HomeFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }
  }

  /** Factory for the {@link RegistrationActivity} subcomponent. */
  private final class RegistrationActivitySubcomponentFactory
      implements ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeRegistrationActivity.RegistrationActivitySubcomponent create(
        RegistrationActivity activity) {
      // The activity goes through Preconditions.checkNotNull before the subcomponent is built from it.
      Preconditions.checkNotNull(activity);
      // A new subcomponent on every create call.
      return new RegistrationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for HomeActivity. Its nested impls put inject before the constructor, which
   * changes nothing about behaviour.
   */
  private final class HomeActivitySubcomponentImpl
      implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent {

    /**
     * Nine raw provider fields set in initialize(); the map reads them through this.
     */
    private Provider homeFragmentSubcomponentFactoryProvider;
    private Provider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
    private Provider signInFragmentSubcomponentFactoryProvider;
    private Provider recentFacilitiesFragmentSubcomponentFactoryProvider;
    private Provider newsFragmentSubcomponentFactoryProvider;
    private Provider singleFacilityFragmentSubcomponentFactoryProvider;
    private Provider singleFacilityCourseFragmentSubcomponentFactoryProvider;
    private Provider roundSetupFragmentNewSubcomponentFactoryProvider;
    private Provider roundImagesFragmentSubcomponentFactoryProvider;

    /**
     * A new injector on every call, built from the map below.
     */
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          ImmutableMap.of());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Twenty entries: fragment values are read through this and activity values through
      // DaggerAppComponent.this, and all are assigned once the constructor has finished.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(20)
        .put(HomeActivity.class, DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
        .put(RegistrationActivity.class, DaggerAppComponent.this.registrationActivitySubcomponentFactoryProvider)
        .put(SignInActivity.class, DaggerAppComponent.this.signInActivitySubcomponentFactoryProvider)
        .put(SignUpActivity.class, DaggerAppComponent.this.signUpActivitySubcomponentFactoryProvider)
        .put(SplashActivity.class, DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
        .put(ToolbarActivity.class, DaggerAppComponent.this.toolbarActivitySubcomponentFactoryProvider)
        .put(NewsActivity.class, DaggerAppComponent.this.newsActivitySubcomponentFactoryProvider)
        .put(FacilitySelectActivity.class, DaggerAppComponent.this.facilitySelectActivitySubcomponentFactoryProvider)
        .put(RoundSetupActivityNew.class, DaggerAppComponent.this.roundSetupActivityNewSubcomponentFactoryProvider)
        .put(SingleFacilityActivity.class, DaggerAppComponent.this.singleFacilityActivitySubcomponentFactoryProvider)
        .put(RoundImagesActivity.class, DaggerAppComponent.this.roundImagesActivitySubcomponentFactoryProvider)
        .put(HomeFragment.class, this.homeFragmentSubcomponentFactoryProvider)
        .put(SignInFragment.class, this.signInFragmentSubcomponentFactoryProvider)
        .put(NearbyFacilitiesFragment.class, this.nearbyFacilitiesFragmentSubcomponentFactoryProvider)
        .put(RecentFacilitiesFragment.class, this.recentFacilitiesFragmentSubcomponentFactoryProvider)
        .put(NewsFragment.class, this.newsFragmentSubcomponentFactoryProvider)
        .put(SingleFacilityFragment.class, this.singleFacilityFragmentSubcomponentFactoryProvider)
        .put(SingleFacilityCourseFragment.class, this.singleFacilityCourseFragmentSubcomponentFactoryProvider)
        .put(RoundSetupFragmentNew.class, this.roundSetupFragmentNewSubcomponentFactoryProvider)
        .put(RoundImagesFragment.class, this.roundImagesFragmentSubcomponentFactoryProvider)
        .build();
    }

    /**
     * Assigns the nine fragment providers; the activity parameter is not read.
     */
    private void initialize(HomeActivity activity) {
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
     * HomeFragment factory: null check, then a fresh impl.
     */
    private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        Preconditions.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Sets the view model factory and the courses service on HomeFragment, both cached in the
     * outer component.
     */
    private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {

      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SignInFragmentSubcomponentImpl(instance);
      }
    }

    private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {

      public void inject(SignInFragment instance) {
        injectSignInFragment(instance);
      }

      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectAccountService(instance,
            (AccountService) DaggerAppComponent.this.providesAccountServiceProvider.get());
        SignInFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class NearbyFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {

      public void inject(NearbyFacilitiesFragment instance) {
        injectNearbyFacilitiesFragment(instance);
      }

      private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {}

      private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment instance) {
        NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RecentFacilitiesFragmentSubcomponentImpl(instance);
      }
    }

    private final class RecentFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {

      public void inject(RecentFacilitiesFragment instance) {
        injectRecentFacilitiesFragment(instance);
      }

      private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

      private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment instance) {
        RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new NewsFragmentSubcomponentImpl(instance);
      }
    }

    private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {

      public void inject(NewsFragment instance) {
        injectNewsFragment(instance);
      }

      private NewsFragmentSubcomponentImpl(NewsFragment fragment) {}

      private NewsFragment injectNewsFragment(NewsFragment instance) {
        NewsFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityFragmentSubcomponentImpl(instance);
      }
    }

    private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {

      public void inject(SingleFacilityFragment instance) {
        injectSingleFacilityFragment(instance);
      }

      private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {}

      private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
        SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
            (CoursesService) DaggerAppComponent.this.providesCoursesServiceProvider.get());
        return instance;
      }
    }

    private final class SingleFacilityCourseFragmentSubcomponentFactory
        implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SingleFacilityCourseFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Nothing is set on SingleFacilityCourseFragment; only the binding exists.
     */
    private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {

      // This fragment has no injected members.
      public void inject(SingleFacilityCourseFragment instance) {}

      private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}
    }

    private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {

      public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew instance) {
        Preconditions.checkNotNull(instance);
        return new RoundSetupFragmentNewSubcomponentImpl(instance);
      }
    }

    private final class RoundSetupFragmentNewSubcomponentImpl implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {

      public void inject(RoundSetupFragmentNew instance) {
        injectRoundSetupFragmentNew(instance);
      }

      private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew fragment) {}

      private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
        RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {

      public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RoundImagesFragmentSubcomponentImpl(instance);
      }
    }

    private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {

      public void inject(RoundImagesFragment instance) {
        injectRoundImagesFragment(instance);
      }

      private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

      private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
        RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
            (ViewModelProvider.Factory) DaggerAppComponent.this.provideViewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Public inject that delegates; the constructor has already run initialize().
     */
    public void inject(HomeActivity instance) {
      injectHomeActivity(instance);
    }

    /**
     * initialize() assigns the providers that the injector map reads.
     */
    private HomeActivitySubcomponentImpl(HomeActivity activity) {
      initialize(activity);
    }

    /**
     * Only the dispatching injector is set; HomeActivity's fragments are then injected through it.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

  }

  /**
   * HomeActivity factory, created anew whenever homeActivitySubcomponentFactoryProvider is asked
   * for one.
   */
  private final class HomeActivitySubcomponentFactory implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory {

    /**
     * The typed create runs the Preconditions.checkNotNull check on the instance before the subcomponent is
     * constructed.
     */
    public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent create(HomeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new HomeActivitySubcomponentImpl(instance);
    }
  }
}
