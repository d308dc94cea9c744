package com.dalnotia.golfshot2.aa.service.model;

/**
 * Body of the CreatePasswordEmail call, which mails the account holder a link to reset the
 * password.
 */
public class ResetPasswordBody {
  public String EmailAddress;
  public String UserAgent;

  public ResetPasswordBody(String emailAddress, String userAgent) {
    this.EmailAddress = emailAddress;
    this.UserAgent = userAgent;
  }
}
