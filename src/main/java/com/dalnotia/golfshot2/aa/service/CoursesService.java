package com.dalnotia.golfshot2.aa.service;

import com.dalnotia.golfshot2.aa.service.models.ModifiedCoursesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CoursesService {
  /**
   * @param payload the JSON text of a FindModifiedCoursesRequest
   */
  @POST("FindModifiedCourses")
  Call<ModifiedCoursesResponse> findModifiedCourses(@Body String payload);
}
