/*
 * LiveDataCallAdapterFactory builds it with the body type. adapt wraps each Call in a LiveData
 * that starts the request once and posts one ApiResponse, which NetworkBoundResource then observes
 * through its MediatorLiveData.
 */
package com.dalnotia.golfshot2.aa.service.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call when its LiveData first becomes active and posts the answer as an
 * {@link ApiResponse}.
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
  private final Type responseType;

  public LiveDataCallAdapter(Type responseType) {
    this.responseType = responseType;
  }

  @Override
  public Type responseType() {
    // Tells Retrofit which type to convert the body to: the T of ApiResponse<T>.
    return responseType;
  }

  @Override
  public LiveData<ApiResponse<R>> adapt(final Call<R> call) {
    return new LiveData<ApiResponse<R>>() {
      private final AtomicBoolean started = new AtomicBoolean(false);

      @Override
      protected void onActive() {
        super.onActive();
        // The flag starts the request only on the first activation. When the LiveData becomes
        // active again, observers get the posted value rather than a second request, which a
        // Retrofit Call would refuse.
        if (started.compareAndSet(false, true)) {
          call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
              // postValue can be called from whatever thread runs the callback.
              postValue(ApiResponse.create(response));
            }

            @Override
            public void onFailure(@NonNull Call<R> call, @NonNull Throwable throwable) {
              postValue(ApiResponse.create(throwable));
            }
          });
        }
      }
    };
  }
}
