package com.dalnotia.golfshot2.aa.service.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A resource that only the local database supplies: loading first, then every value the database
 * query emits as a success.
 */
public abstract class LocalResource<ResultType> {

  private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

  @MainThread
  public LocalResource() {
    result.setValue(Resource.loading(null));
    LiveData<ResultType> dbSource = loadFromDb();
    result.addSource(dbSource, data -> result.setValue(Resource.success(data)));
  }

  @NonNull
  @MainThread
  protected abstract LiveData<ResultType> loadFromDb();

  public LiveData<Resource<ResultType>> getAsLiveData() {
    return result;
  }
}
