package com.dalnotia.golfshot2.aa.service.model;

/**
 * Body of the FindNews call. The field names are the service's JSON keys.
 */
public class FindNewsBody {
  public String AuthToken;
  public String DeviceID;
  public int Limit;
  public int Offset;
  public String UserAgent;

  public FindNewsBody(String authToken, String deviceId, int limit, int offset, String userAgent) {
    this.AuthToken = authToken;
    this.DeviceID = deviceId;
    this.Limit = limit;
    this.Offset = offset;
    this.UserAgent = userAgent;
  }
}
