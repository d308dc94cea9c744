package com.dalnotia.golfshot2.aa.di;

import android.app.Application;
import android.content.Context;

import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.app.Golfshot;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

/**
 * The application's object graph. DaggerAppComponent implements it; the Application builds it in
 * onCreate and injects itself through it.
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, AppModule.class, ServiceModule.class, RoomModule.class})
public interface AppComponent {

  void inject(Golfshot golfshot);

  @Component.Builder
  interface Builder {
    @BindsInstance
    Builder appExecutors(AppExecutors appExecutors);

    @BindsInstance
    Builder application(Application application);

    @BindsInstance
    Builder context(Context context);

    AppComponent build();
  }
}
