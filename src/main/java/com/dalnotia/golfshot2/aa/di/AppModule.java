/*
 * Dagger module that installs ViewModelSubComponent under the app graph and provides its
 * ViewModelProvider.Factory.
 */
package com.dalnotia.golfshot2.aa.di;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.viewmodel.GolfshotViewModelFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(subcomponents = ViewModelSubComponent.class)
public class AppModule {

  /**
   * Singleton scope keeps one factory, and so one built subcomponent, per AppComponent.
   */
  @Singleton
  @Provides
  ViewModelProvider.Factory provideViewModelFactory(ViewModelSubComponent.Builder viewModelSubComponent) {
    return new GolfshotViewModelFactory(viewModelSubComponent.build());
  }
}
