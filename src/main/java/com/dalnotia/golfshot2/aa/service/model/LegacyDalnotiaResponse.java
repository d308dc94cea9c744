package com.dalnotia.golfshot2.aa.service.model;

import java.util.List;

/**
 * The envelope every answer of the service carries: whether the call succeeded, and the messages
 * that say why not.
 */
public class LegacyDalnotiaResponse {
  public boolean Success;
  public boolean AuthenticationFailed;
  public List<String> Messages;
}
