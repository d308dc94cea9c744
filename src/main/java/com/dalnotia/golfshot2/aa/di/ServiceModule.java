/*
 * Dagger module that turns each service interface into a Retrofit implementation, marked
 * @Singleton so its component keeps one per service.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.EquipmentService;
import com.dalnotia.golfshot2.aa.service.NewsService;
import com.dalnotia.golfshot2.aa.service.util.LiveDataCallAdapterFactory;
import com.dalnotia.golfshot2.web.EndpointUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit services. They share one Retrofit, built on first use against the server address
 * of the web layer (EndpointUtils), so that they follow the same setting.
 */
@Module
public class ServiceModule {
  private Retrofit retrofit;

  /**
   * Synchronized so that two providers called at once from different threads cannot each build a
   * Retrofit; the first caller builds it and later callers get the same one.
   */
  private synchronized Retrofit getRetrofit() {
    if (retrofit == null) {
      // The base address is read only at this first build, so a later change of EndpointUtils'
      // address does not reach services already created. Retrofit tries converters in the order
      // they were added, so a String body such as findModifiedCourses' payload goes out as raw
      // text through the scalars converter, and other bodies fall to Gson. The LiveData adapter
      // lets NewsService return LiveData instead of Call.
      retrofit = new Retrofit.Builder()
          .baseUrl(EndpointUtils.getBaseUrl())
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(new LiveDataCallAdapterFactory())
          .build();
    }
    return retrofit;
  }

  @Singleton
  @Provides
  CoursesService providesCoursesService() {
    return getRetrofit().create(CoursesService.class);
  }

  @Singleton
  @Provides
  AccountService providesAccountService() {
    return getRetrofit().create(AccountService.class);
  }

  @Singleton
  @Provides
  EquipmentService providesEquipmentService() {
    return getRetrofit().create(EquipmentService.class);
  }

  @Singleton
  @Provides
  NewsService providesNewsService() {
    return getRetrofit().create(NewsService.class);
  }
}
