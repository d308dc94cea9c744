package com.dalnotia.golfshot2.aa.service.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalnotia.golfshot2.aa.util.AppExecutors;

/**
 * A resource that the database holds and the web service refreshes. The database value is shown
 * first; when shouldFetch asks for it, the service is called, its answer converted and saved, and
 * the database read again.
 *
 * @param <RequestType> the type the service answers with
 * @param <ResultType> the type the database holds
 */
public abstract class NetworkBoundResource<RequestType, ResultType> {

  private final AppExecutors appExecutors;

  private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

  @MainThread
  public NetworkBoundResource(AppExecutors appExecutors) {
    this.appExecutors = appExecutors;
    result.setValue(Resource.loading(null));
    LiveData<ResultType> dbSource = loadFromDb();
    result.addSource(dbSource, data -> {
      result.removeSource(dbSource);
      if (shouldFetch(data)) {
        fetchFromNetwork(dbSource);
      } else {
        result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
      }
    });
  }

  @MainThread
  private void setValue(Resource<ResultType> newValue) {
    if (result.getValue() != newValue) {
      result.setValue(newValue);
    }
  }

  private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
    LiveData<ApiResponse<RequestType>> apiResponse = createCall();
    // The database value is shown while the call runs.
    result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
    result.addSource(apiResponse, response -> {
      result.removeSource(apiResponse);
      result.removeSource(dbSource);
      if (response instanceof ApiSuccessResponse) {
        appExecutors.diskIO().execute(() -> {
          saveCallResult(convertResponse((ApiSuccessResponse<RequestType>) response));
          appExecutors.mainThread().execute(() ->
              // A new query, so that the saved rows are read back.
              result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData))));
        });
      } else if (response instanceof ApiEmptyResponse) {
        appExecutors.mainThread().execute(() ->
            result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData))));
      } else {
        onFetchFailed();
        String message = ((ApiErrorResponse<RequestType>) response).errorMessage;
        result.addSource(dbSource, newData -> setValue(Resource.error(message, newData)));
      }
    });
  }

  protected void onFetchFailed() {
  }

  public LiveData<Resource<ResultType>> getAsLiveData() {
    return result;
  }

  @WorkerThread
  protected abstract ResultType convertResponse(ApiSuccessResponse<RequestType> response);

  @WorkerThread
  protected abstract void saveCallResult(@NonNull ResultType item);

  @MainThread
  protected abstract boolean shouldFetch(@Nullable ResultType data);

  @NonNull
  @MainThread
  protected abstract LiveData<ResultType> loadFromDb();

  @NonNull
  @MainThread
  protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
