/*
 * Retrofit asks this factory about each service method's return type. It adapts only LiveData
 * returns, unwrapping ApiResponse<T> to hand T on as the body type.
 */
package com.dalnotia.golfshot2.aa.service.util;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets a Retrofit service method return {@code LiveData<ApiResponse<T>>}.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(returnType) != LiveData.class) {
      // Returning null lets Retrofit try its other adapters, as for the Call return of
      // CoursesService.
      return null;
    }
    Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
    if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
      // A LiveData of anything but a parameterized ApiResponse fails when Retrofit resolves the
      // method.
      throw new IllegalArgumentException("LiveData must hold an ApiResponse<T>");
    }
    Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
    return new LiveDataCallAdapter<>(bodyType);
  }
}
