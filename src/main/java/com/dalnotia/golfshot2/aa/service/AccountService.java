/*
 * Retrofit call that posts a ResetPasswordBody to CreatePasswordEmail; the returned Call sends
 * nothing until executed or enqueued.
 */
package com.dalnotia.golfshot2.aa.service;

import com.dalnotia.golfshot2.aa.service.model.LegacyDalnotiaResponse;
import com.dalnotia.golfshot2.aa.service.model.ResetPasswordBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService {
  @POST("CreatePasswordEmail")
  Call<LegacyDalnotiaResponse> resetPassword(@Body ResetPasswordBody body);
}
