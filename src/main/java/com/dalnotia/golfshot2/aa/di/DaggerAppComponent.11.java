package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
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

import java.util.Map;

/**
 * Root component. Each activity or fragment type it knows about gets a Factory/SubcomponentImpl
 * pair. The Factory checks the type and builds the Impl, and the Impl copies dependencies into the
 * instance's members.
 */
public final class DaggerAppComponent implements AppComponent {

	/**
	 * Builds the injector for one HomeActivity. A new subcomponent, with its own nine fragment
	 * providers, is made on each call.
	 */
	private final class HomeActivitySubcomponentFactory implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory {
		@Override
		public AndroidInjector create(Object seedInstance) {
			// The untyped entry point casts to HomeActivity, so any other type fails here with
			// ClassCastException before anything is built.
			return create((HomeActivity) seedInstance);
		}

		/**
		 * The typed create runs the l7.e.b check on the instance before the subcomponent is
		 * constructed.
		 */
		public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent create(HomeActivity instance) {
			l7.e.b(instance);
			return new HomeActivitySubcomponentImpl(instance);
		}
	}

	/**
	 * Subcomponent for one HomeActivity. It owns the factory providers for the nine fragments that
	 * can be injected through this activity.
	 */
	private final class HomeActivitySubcomponentImpl implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent {

		/**
		 * These nine fields are set only in initialize, which the constructor calls. The map below
		 * reads them, so it must not be built before initialize has run, or the fragment entries
		 * would be null.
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
		 * Builds a fresh injector, and a fresh map, on every call. Today that happens once per
		 * injectHomeActivity.
		 */
		private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
			return dagger.android.b_2.a(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
					com.google.common.collect.o_2.h());
		}

		/**
		 * Keys are the exact runtime classes looked up at injection time. A class that is not a
		 * key here cannot be injected through the resulting injector, and neither can a subclass
		 * unless it is listed itself.
		 */
		private Map<Class<?>, o8.a_2> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
			// The 20 matches the entries chained below: 11 activity keys, which use the outer
			// component's providers, and 9 fragment keys, which use this subcomponent's own
			// fields. Keep the number in step when adding or removing an entry.
			return com.google.common.collect.o_2.b(20)
				.f(HomeActivity.class, DaggerAppComponent.homeActivityProvider(DaggerAppComponent.this))
				.f(RegistrationActivity.class, DaggerAppComponent.registrationActivityProvider(DaggerAppComponent.this))
				.f(SignInActivity.class, DaggerAppComponent.signInActivityProvider(DaggerAppComponent.this))
				.f(SignUpActivity.class, DaggerAppComponent.signUpActivityProvider(DaggerAppComponent.this))
				.f(SplashActivity.class, DaggerAppComponent.splashActivityProvider(DaggerAppComponent.this))
				.f(ToolbarActivity.class, DaggerAppComponent.toolbarActivityProvider(DaggerAppComponent.this))
				.f(NewsActivity.class, DaggerAppComponent.newsActivityProvider(DaggerAppComponent.this))
				.f(FacilitySelectActivity.class, DaggerAppComponent.facilitySelectActivityProvider(DaggerAppComponent.this))
				.f(RoundSetupActivityNew.class, DaggerAppComponent.roundSetupActivityNewProvider(DaggerAppComponent.this))
				.f(SingleFacilityActivity.class, DaggerAppComponent.singleFacilityActivityProvider(DaggerAppComponent.this))
				.f(RoundImagesActivity.class, DaggerAppComponent.roundImagesActivityProvider(DaggerAppComponent.this))
				.f(HomeFragment.class, this.homeFragmentSubcomponentFactoryProvider)
				.f(SignInFragment.class, this.signInFragmentSubcomponentFactoryProvider)
				.f(NearbyFacilitiesFragment.class, this.nearbyFacilitiesFragmentSubcomponentFactoryProvider)
				.f(RecentFacilitiesFragment.class, this.recentFacilitiesFragmentSubcomponentFactoryProvider)
				.f(NewsFragment.class, this.newsFragmentSubcomponentFactoryProvider)
				.f(SingleFacilityFragment.class, this.singleFacilityFragmentSubcomponentFactoryProvider)
				.f(SingleFacilityCourseFragment.class, this.singleFacilityCourseFragmentSubcomponentFactoryProvider)
				.f(RoundSetupFragmentNew.class, this.roundSetupFragmentNewSubcomponentFactoryProvider)
				.f(RoundImagesFragment.class, this.roundImagesFragmentSubcomponentFactoryProvider)
				.a();
		}

		/**
		 * The activity argument is not read. This method only fills the nine provider fields.
		 */
		private void initialize(HomeActivity activity) {
			// Each provider returns a new factory on every get(), so no factory state is shared
			// between two fragment injections.
			this.homeFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
					return new HomeFragmentSubcomponentFactory();
				}
			};
			this.signInFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
					return new SignInFragmentSubcomponentFactory();
				}
			};
			this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
					return new NearbyFacilitiesFragmentSubcomponentFactory();
				}
			};
			this.recentFacilitiesFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
					return new RecentFacilitiesFragmentSubcomponentFactory();
				}
			};
			this.newsFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
					return new NewsFragmentSubcomponentFactory();
				}
			};
			this.singleFacilityFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
					return new SingleFacilityFragmentSubcomponentFactory();
				}
			};
			this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
					return new SingleFacilityCourseFragmentSubcomponentFactory();
				}
			};
			this.roundSetupFragmentNewSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
					return new RoundSetupFragmentNewSubcomponentFactory();
				}
			};
			this.roundImagesFragmentSubcomponentFactoryProvider = new o8.a_2() {
				@Override
				public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
					return new RoundImagesFragmentSubcomponentFactory();
				}
			};
		}

		/**
		 * Same Factory/Impl pattern as HomeActivity. Because these classes are inner classes, they
		 * reach the root component's providers through DaggerAppComponent.this.
		 */
		private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				// A seed that is not a HomeFragment fails here with ClassCastException.
				return create((HomeFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
				l7.e.b(instance);
				return new HomeFragmentSubcomponentImpl(instance);
			}
		}

		/**
		 * Injects a HomeFragment's view-model factory and courses service.
		 */
		private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				// The untyped inject casts first, so a wrong type throws ClassCastException and no
				// member is set.
				inject((HomeFragment) instance);
			}

			public void inject(HomeFragment instance) {
				injectHomeFragment(instance);
			}

			/**
			 * The fragment is not kept. Members go only onto the instance that inject receives,
			 * which may be a different object from the one used to create this subcomponent.
			 */
			private HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

			/**
			 * Each dependency is fetched with a fresh get() call at injection time, not cached in
			 * this subcomponent.
			 */
			private HomeFragment injectHomeFragment(HomeFragment instance) {
				HomeFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				HomeFragment_MembersInjector.injectCoursesService(instance,
						(CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((SignInFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment instance) {
				l7.e.b(instance);
				return new SignInFragmentSubcomponentImpl(instance);
			}
		}

		private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((SignInFragment) instance);
			}

			public void inject(SignInFragment instance) {
				injectSignInFragment(instance);
			}

			private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

			/**
			 * Sign-in needs the account service and the courses service, but no view-model
			 * factory.
			 */
			private SignInFragment injectSignInFragment(SignInFragment instance) {
				SignInFragment_MembersInjector.injectAccountService(instance,
						(AccountService) DaggerAppComponent.accountServiceProvider(DaggerAppComponent.this).get());
				SignInFragment_MembersInjector.injectCoursesService(instance,
						(CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((NearbyFacilitiesFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment instance) {
				l7.e.b(instance);
				return new NearbyFacilitiesFragmentSubcomponentImpl(instance);
			}
		}

		private final class NearbyFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((NearbyFacilitiesFragment) instance);
			}

			public void inject(NearbyFacilitiesFragment instance) {
				injectNearbyFacilitiesFragment(instance);
			}

			private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {}

			/**
			 * The only member injected here is the view-model factory.
			 */
			private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment instance) {
				NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((RecentFacilitiesFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment instance) {
				l7.e.b(instance);
				return new RecentFacilitiesFragmentSubcomponentImpl(instance);
			}
		}

		private final class RecentFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((RecentFacilitiesFragment) instance);
			}

			public void inject(RecentFacilitiesFragment instance) {
				injectRecentFacilitiesFragment(instance);
			}

			private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {}

			private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment instance) {
				RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((NewsFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment instance) {
				l7.e.b(instance);
				return new NewsFragmentSubcomponentImpl(instance);
			}
		}

		private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((NewsFragment) instance);
			}

			public void inject(NewsFragment instance) {
				injectNewsFragment(instance);
			}

			private NewsFragmentSubcomponentImpl(NewsFragment fragment) {}

			private NewsFragment injectNewsFragment(NewsFragment instance) {
				NewsFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((SingleFacilityFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment instance) {
				l7.e.b(instance);
				return new SingleFacilityFragmentSubcomponentImpl(instance);
			}
		}

		private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((SingleFacilityFragment) instance);
			}

			public void inject(SingleFacilityFragment instance) {
				injectSingleFacilityFragment(instance);
			}

			private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {}

			private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment instance) {
				SingleFacilityFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				SingleFacilityFragment_MembersInjector.injectCoursesService(instance,
						(CoursesService) DaggerAppComponent.coursesServiceProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		/**
		 * Gets a factory like the others, even though its inject sets nothing, because the
		 * fragment still needs a key in the map to be injectable through HomeActivity.
		 */
		private final class SingleFacilityCourseFragmentSubcomponentFactory
				implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((SingleFacilityCourseFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment instance) {
				l7.e.b(instance);
				return new SingleFacilityCourseFragmentSubcomponentImpl(instance);
			}
		}

		private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((SingleFacilityCourseFragment) instance);
			}

			// This fragment has no injected members.
			public void inject(SingleFacilityCourseFragment instance) {}

			/**
			 * The argument is ignored, as in the other fragment subcomponents.
			 */
			private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {}
		}

		private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((RoundSetupFragmentNew) seedInstance);
			}

			public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew instance) {
				l7.e.b(instance);
				return new RoundSetupFragmentNewSubcomponentImpl(instance);
			}
		}

		private final class RoundSetupFragmentNewSubcomponentImpl implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((RoundSetupFragmentNew) instance);
			}

			public void inject(RoundSetupFragmentNew instance) {
				injectRoundSetupFragmentNew(instance);
			}

			private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew fragment) {}

			private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew instance) {
				RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object seedInstance) {
				return create((RoundImagesFragment) seedInstance);
			}

			public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment instance) {
				l7.e.b(instance);
				return new RoundImagesFragmentSubcomponentImpl(instance);
			}
		}

		private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {

			@Override
			public void inject(Object instance) {
				inject((RoundImagesFragment) instance);
			}

			public void inject(RoundImagesFragment instance) {
				injectRoundImagesFragment(instance);
			}

			private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {}

			private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment instance) {
				RoundImagesFragment_MembersInjector.injectViewModelFactory(instance,
						(ViewModelProvider.Factory) DaggerAppComponent.viewModelFactoryProvider(DaggerAppComponent.this).get());
				return instance;
			}
		}

		/**
		 * Wrong-type instances fail at this cast with ClassCastException.
		 */
		@Override
		public void inject(Object instance) {
			inject((HomeActivity) instance);
		}

		public void inject(HomeActivity instance) {
			injectHomeActivity(instance);
		}

		/**
		 * initialize must run here, before any inject call, because injectHomeActivity builds the
		 * map from the provider fields that it sets.
		 */
		private HomeActivitySubcomponentImpl(HomeActivity activity) {
			initialize(activity);
		}

		/**
		 * Hands the activity an injector for the 20 classes in the map. Fragments attached to this
		 * activity are then injected through that injector, looked up by their class.
		 */
		private HomeActivity injectHomeActivity(HomeActivity instance) {
			InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
			return instance;
		}
	}
}
