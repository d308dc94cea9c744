package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;
import checks.NullChecks;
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

import java.util.Map;

import provider.DispatchingInjectorProvider;

/**
 * This is the root component. It exposes the activity factory providers and the service providers
 * that the nested subcomponents below reach through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {

	private final class SignUpActivitySubcomponentFactory implements ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent.Factory {
		@Override
		public AndroidInjector create(Object o) {
			// Passing an object that is not a SignUpActivity fails here with a ClassCastException
			// before any subcomponent is created.
			return create((SignUpActivity) o);
		}
		public ActivityModule_ContributeSignUpActivity.SignUpActivitySubcomponent create(SignUpActivity activity) {
			// The activity goes through checkNotNull before the subcomponent is constructed, so no
			// subcomponent is built for a null argument.
			NullChecks.checkNotNull(activity);
			return new SignUpActivitySubcomponentImpl(activity);
		}
	}
	private final class SignInActivitySubcomponentFactory implements ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent.Factory {
		@Override
		public AndroidInjector create(Object o) {
			// The Object overload only casts and delegates. A non-SignInActivity argument fails
			// with a ClassCastException at this cast.
			return create((SignInActivity) o);
		}
		public ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent create(SignInActivity activity) {
			NullChecks.checkNotNull(activity);
			return new SignInActivitySubcomponentImpl(activity);
		}
	}
	/**
	 * This is the subcomponent for one SignInActivity. It owns the fragment factory providers and
	 * builds the activity's dispatching injector from those together with the outer component's
	 * activity factories.
	 */
	private final class SignInActivitySubcomponentImpl implements ActivityModule_ContributeSignInActivity.SignInActivitySubcomponent {
		/**
		 * These fields are assigned once in initialize and then only read, when the injector map
		 * is built.
		 */
		private DispatchingInjectorProvider signInFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider homeFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider nearbyFacilitiesFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider recentFacilitiesFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider newsFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider singleFacilityFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider singleFacilityCourseFragmentSubcomponentFactoryProvider;
		private DispatchingInjectorProvider roundSetupFragmentNewSubcomponentFactoryProvider;
		private DispatchingInjectorProvider roundImagesFragmentSubcomponentFactoryProvider;

		@Override
		public void inject(Object o) {
			// The generic inject casts to SignInActivity. Any other type fails with a
			// ClassCastException, not a silent no-op.
			inject((SignInActivity) o);
		}
		private DispatchingAndroidInjector getDispatchingAndroidInjectorOfObject() {
			// A new dispatching injector and a new map are built on every call, so nothing here is
			// cached between activity instances. The second, string-keyed map is always empty, so
			// lookups go by class key only.
			return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
		}
		// Injector factories for every activity and fragment reachable from this subcomponent.
		private Map<Class<?>, DispatchingInjectorProvider> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
			// The expected size of 20 matches the 11 activity entries plus the 9 fragment entries
			// below. A new screen needs a new put here, and Guava's builder throws on build if the
			// same class key is put twice.
			return ImmutableMap.<Class<?>, DispatchingInjectorProvider>builderWithExpectedSize(20)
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
		 * Every fragment factory field is null until this runs. The map builder above reads these
		 * fields and ImmutableMap rejects null values, so initialize must finish before the first
		 * inject call. The constructor guarantees this by calling it first.
		 */
		private void initialize(SignInActivity activity) {
			// Each get() returns a fresh factory object rather than a shared one. The anonymous
			// providers hold no state of their own beyond the enclosing subcomponent.
			this.homeFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
					// This is a new instance of the inner factory. It is bound to this
					// subcomponent, so fragments injected through it share this subcomponent's
					// outer component.
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.HomeFragmentSubcomponentFactory();
				}
			};
			this.signInFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.SignInFragmentSubcomponentFactory();
				}
			};
			this.nearbyFacilitiesFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.NearbyFacilitiesFragmentSubcomponentFactory();
				}
			};
			this.recentFacilitiesFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.RecentFacilitiesFragmentSubcomponentFactory();
				}
			};
			this.newsFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.NewsFragmentSubcomponentFactory();
				}
			};
			this.singleFacilityFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.SingleFacilityFragmentSubcomponentFactory();
				}
			};
			this.singleFacilityCourseFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.SingleFacilityCourseFragmentSubcomponentFactory();
				}
			};
			this.roundSetupFragmentNewSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.RoundSetupFragmentNewSubcomponentFactory();
				}
			};
			this.roundImagesFragmentSubcomponentFactoryProvider = new DispatchingInjectorProvider() {
				@Override
				public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory get() {
					return new DaggerAppComponent.SignInActivitySubcomponentImpl.RoundImagesFragmentSubcomponentFactory();
				}
			};
		}
		private SignInActivity injectSignInActivity(SignInActivity activity) {
			// The activity receives the dispatching injector built from the map. Fragments hosted
			// by this activity can only be injected if their class has an entry in that map.
			InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(activity, getDispatchingAndroidInjectorOfObject());
			return activity;
		}
		public void inject(SignInActivity activity) {
			injectSignInActivity(activity);
		}
		/**
		 * The activity argument is passed only to initialize, and initialize does not read it. No
		 * per-activity state is kept in this subcomponent.
		 */
		private SignInActivitySubcomponentImpl(SignInActivity activity) {

			initialize(activity);
		}
		private final class HomeFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				// A fragment of any other type fails with a ClassCastException at this cast.
				return create((HomeFragment) o);
			}
			public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment fragment) {
				// The fragment is checked before its subcomponent is built. The subcomponent
				// itself keeps no reference to it.
				NullChecks.checkNotNull(fragment);
				return new HomeFragmentSubcomponentImpl(fragment);
			}
		}
		private final class SignInFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((SignInFragment) o);
			}
			public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent create(SignInFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new SignInFragmentSubcomponentImpl(fragment);
			}
		}
		private final class NearbyFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((NearbyFacilitiesFragment) o);
			}
			public FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent create(NearbyFacilitiesFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new NearbyFacilitiesFragmentSubcomponentImpl(fragment);
			}
		}
		private final class RecentFacilitiesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((RecentFacilitiesFragment) o);
			}
			public FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent create(RecentFacilitiesFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new RecentFacilitiesFragmentSubcomponentImpl(fragment);
			}
		}
		private final class NewsFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((NewsFragment) o);
			}
			public FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent create(NewsFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new NewsFragmentSubcomponentImpl(fragment);
			}
		}
		private final class SingleFacilityFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((SingleFacilityFragment) o);
			}
			public FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent create(SingleFacilityFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new SingleFacilityFragmentSubcomponentImpl(fragment);
			}
		}
		private final class SingleFacilityCourseFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((SingleFacilityCourseFragment) o);
			}
			public FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent create(SingleFacilityCourseFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new SingleFacilityCourseFragmentSubcomponentImpl(fragment);
			}
		}
		private final class RoundSetupFragmentNewSubcomponentFactory implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((RoundSetupFragmentNew) o);
			}
			/**
			 * The parameter name rsfn is kept as is throughout this factory and its subcomponent.
			 */
			public FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent create(RoundSetupFragmentNew rsfn) {
				NullChecks.checkNotNull(rsfn);
				return new RoundSetupFragmentNewSubcomponentImpl(rsfn);
			}
		}
		private final class RoundImagesFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent.Factory {
			@Override
			public AndroidInjector create(Object o) {
				return create((RoundImagesFragment) o);
			}
			public FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent create(RoundImagesFragment fragment) {
				NullChecks.checkNotNull(fragment);
				return new RoundImagesFragmentSubcomponentImpl(fragment);
			}
		}
		private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((HomeFragment) o);
			}
			/**
			 * The fragment argument is not stored. All injection happens in inject, so one
			 * instance could serve any HomeFragment.
			 */
			private HomeFragmentSubcomponentImpl(HomeFragment fragment) {
			}
			public void inject(HomeFragment fragment) {
				injectHomeFragment(fragment);
			}
			private HomeFragment injectHomeFragment(HomeFragment fragment) {
				// Both values are fetched from the outer component's providers on every injection.
				// Whether repeat injections see the same instance depends on how those providers
				// are scoped.
				HomeFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				HomeFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((SignInFragment) o);
			}
			private SignInFragmentSubcomponentImpl(SignInFragment fragment) {
			}
			public void inject(SignInFragment fragment) {
				injectSignInFragment(fragment);
			}
			private SignInFragment injectSignInFragment(SignInFragment fragment) {
				// The account service is set before the courses service. Each is pulled from the
				// outer component at the moment of injection, not at construction.
				SignInFragment_MembersInjector.injectAccountService(fragment, (AccountService) DaggerAppComponent.getAccountServiceProvider(DaggerAppComponent.this).get());
				SignInFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class NearbyFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNearbyFacilitiesFragment.NearbyFacilitiesFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((NearbyFacilitiesFragment) o);
			}
			private NearbyFacilitiesFragmentSubcomponentImpl(NearbyFacilitiesFragment fragment) {
			}
			public void inject(NearbyFacilitiesFragment fragment) {
				injectNearbyFacilitiesFragment(fragment);
			}
			private NearbyFacilitiesFragment injectNearbyFacilitiesFragment(NearbyFacilitiesFragment fragment) {
				// Only the view model factory is set here. Services such as the courses service
				// are not injected into this fragment.
				NearbyFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class RecentFacilitiesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRecentFacilitiesFragment.RecentFacilitiesFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((RecentFacilitiesFragment) o);
			}
			private RecentFacilitiesFragmentSubcomponentImpl(RecentFacilitiesFragment fragment) {
			}
			public void inject(RecentFacilitiesFragment fragment) {
				injectRecentFacilitiesFragment(fragment);
			}
			private RecentFacilitiesFragment injectRecentFacilitiesFragment(RecentFacilitiesFragment fragment) {
				RecentFacilitiesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class NewsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeNewsFragment.NewsFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((NewsFragment) o);
			}
			private NewsFragmentSubcomponentImpl(NewsFragment fragment) {
			}
			public void inject(NewsFragment fragment) {
				injectNewsFragment(fragment);
			}
			private NewsFragment injectNewsFragment(NewsFragment fragment) {
				NewsFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class SingleFacilityFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityFragment.SingleFacilityFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((SingleFacilityFragment) o);
			}
			private SingleFacilityFragmentSubcomponentImpl(SingleFacilityFragment fragment) {
			}
			public void inject(SingleFacilityFragment fragment) {
				injectSingleFacilityFragment(fragment);
			}
			private SingleFacilityFragment injectSingleFacilityFragment(SingleFacilityFragment fragment) {
				// The view model factory is set before the courses service. Both come from the
				// outer component on each inject call.
				SingleFacilityFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				SingleFacilityFragment_MembersInjector.injectCoursesService(fragment, (CoursesService) DaggerAppComponent.getCoursesServiceProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
		private final class SingleFacilityCourseFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSingleFacilityCourseFragment.SingleFacilityCourseFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((SingleFacilityCourseFragment) o);
			}
			private SingleFacilityCourseFragmentSubcomponentImpl(SingleFacilityCourseFragment fragment) {
			}
			/**
			 * Nothing is injected into this fragment. The subcomponent still exists so that the
			 * dispatching map has a factory for its class, and injecting it does not fail for lack
			 * of one.
			 */
			public void inject(SingleFacilityCourseFragment fragment) {
			}
		}
		private final class RoundSetupFragmentNewSubcomponentImpl implements FragmentBuildersModule_ContributeRoundSetupFragmentNew.RoundSetupFragmentNewSubcomponent {

			@Override
			public void inject(Object o) {
				inject((RoundSetupFragmentNew) o);
			}
			private RoundSetupFragmentNewSubcomponentImpl(RoundSetupFragmentNew rsfn) {
			}
			public void inject(RoundSetupFragmentNew rsfn) {
				injectRoundSetupFragmentNew(rsfn);
			}
			private RoundSetupFragmentNew injectRoundSetupFragmentNew(RoundSetupFragmentNew rsfn) {
				// Only the view model factory is injected into this fragment.
				RoundSetupFragmentNew_MembersInjector.injectViewModelFactory(rsfn, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				return rsfn;
			}
		}
		private final class RoundImagesFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeRoundImagesFragment.RoundImagesFragmentSubcomponent {

			@Override
			public void inject(Object o) {
				inject((RoundImagesFragment) o);
			}
			private RoundImagesFragmentSubcomponentImpl(RoundImagesFragment fragment) {
			}
			public void inject(RoundImagesFragment fragment) {
				injectRoundImagesFragment(fragment);
			}
			private RoundImagesFragment injectRoundImagesFragment(RoundImagesFragment fragment) {
				// Like the other view-model-only fragments, this takes a single value from the
				// outer component's view model factory provider.
				RoundImagesFragment_MembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
				return fragment;
			}
		}
	}
}
