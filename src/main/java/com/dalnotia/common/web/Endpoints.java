/*
 * Holds complete request URLs as compile-time constants, each formed by joining BASE_URL with a
 * method name. WebRequestFactory passes one of them as the endpoint of every WebRequest it builds,
 * and WebRequest hands that string unchanged to Web.request and reports it as its name.
 */
package com.dalnotia.common.web;

public class Endpoints {

  /**
   * Package-private and ending in a slash, so each constant below is the base followed directly by
   * the method name, with no separator added.
   */
  static final String BASE_URL = "https://app.golfservice.example/api/";

  /**
   * The only constant not built from BASE_URL; it is a complete address on its own.
   */
  public static final String FIND_ACADEMY_JSON = "http://videos.golfservice.example/index.json";
  
  public static final String CREATE_AUTH_TOKEN = BASE_URL + "CreateAuthToken";

  public static final String FIND_COURSE_DATA = BASE_URL + "FindCourseData";

  public static final String FIND_SETTINGS = BASE_URL + "FindSettings";

  public static final String FIND_NEARBY_REGIONS = BASE_URL + "FindNearbyRegions";

  public static final String FIND_MODIFIED_COURSES = BASE_URL + "FindModifiedCourses";

  public static final String CREATE_USER_ACCOUNT = BASE_URL + "CreateUserAccount";
  
  public static final String FIND_USER_ACCOUNT = BASE_URL + "FindUserAccount";

  public static final String CREATE_PASSWORD_EMAIL = BASE_URL + "CreatePasswordEmail";

  public static final String UPDATE_USER_ACCOUNT = BASE_URL + "UpdateUserAccount";

  public static final String FIND_USER_ACCOUNT_SETTINGS = BASE_URL + "FindUserAccountSettings";

  public static final String UPDATE_USER_ACCOUNT_SETTINGS = BASE_URL + "UpdateUserAccountSettings";

  public static final String FIND_ROUND_GROUP = BASE_URL + "FindRoundGroup";

  public static final String FIND_ROUND_GROUP_LIST = BASE_URL + "FindRoundGroupList";

  public static final String FIND_USER_EQUIPMENT = BASE_URL + "FindUserEquipment";

  public static final String CREATE_ROUND_GROUP = BASE_URL + "CreateRoundGroup";

  public static final String FIND_FRIENDS = BASE_URL + "FindFriends";

  public static final String DELETE_ROUND_GROUP = BASE_URL + "DeleteRoundGroup";

  public static final String CREATE_EXPIRE = BASE_URL + "CreateExpire";

  public static final String CREATE_RECEIPT_VERIFY = BASE_URL + "CreateReceiptVerify";

  public static final String FIND_USER_PROMOTIONS = BASE_URL + "FindUserPromotions";
  
}
