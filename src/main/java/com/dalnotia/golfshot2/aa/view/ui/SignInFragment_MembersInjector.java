/*
 * Injects SignInFragment's two services. The constructor keeps one Provider for AccountService and
 * one for CoursesService, and injectMembers takes a value from each on every call and passes them
 * to the static setters. The setters assign the accountService and coursesService fields directly,
 * which works because those fields are package-private and this class shares their package. The
 * untyped injectMembers casts its argument to SignInFragment and delegates.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class SignInFragment_MembersInjector implements MembersInjector {
  private final Provider accountServiceProvider;

  private final Provider coursesServiceProvider;

  public SignInFragment_MembersInjector(Provider accountServiceProvider, Provider coursesServiceProvider) {
    this.accountServiceProvider = accountServiceProvider;
    this.coursesServiceProvider = coursesServiceProvider;
  }

  public static MembersInjector create(Provider accountServiceProvider, Provider coursesServiceProvider) {
    return new SignInFragment_MembersInjector(accountServiceProvider, coursesServiceProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    injectMembers((SignInFragment)instance);
  }

  /**
   * Sets the account service first, then the courses service; onCreateView publishes
   * coursesService, so this has to run before the fragment's view is created.
   */
  public void injectMembers(SignInFragment instance) {
    injectAccountService(instance, (AccountService) accountServiceProvider.get());
    injectCoursesService(instance, (CoursesService) coursesServiceProvider.get());
  }

  public static void injectAccountService(SignInFragment instance, AccountService accountService) {
    instance.accountService = accountService;
  }

  public static void injectCoursesService(SignInFragment instance, CoursesService coursesService) {
    instance.coursesService = coursesService;
  }
}
