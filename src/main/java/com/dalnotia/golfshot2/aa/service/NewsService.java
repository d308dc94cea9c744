/*
 * Retrofit call that posts a FindNewsBody to FindNews and, through ServiceModule's LiveData
 * adapter, yields the answer wrapped in ApiResponse.
 */
package com.dalnotia.golfshot2.aa.service;

import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.service.model.FindNewsBody;
import com.dalnotia.golfshot2.aa.service.model.FindNewsResponse;
import com.dalnotia.golfshot2.aa.service.util.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {
  @POST("FindNews")
  LiveData<ApiResponse<FindNewsResponse>> getNews(@Body FindNewsBody body);
}
