package com.dalnotia.golfshot2.aa.service.util;

/**
 * State of a {@link Resource}.
 */
public enum Status {
  SUCCESS,
  ERROR,
  LOADING
}
