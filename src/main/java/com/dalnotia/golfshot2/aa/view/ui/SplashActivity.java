package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.utils.FinishActivityEvent;

import org.apache.commons.lang3.StringUtils;

import dagger.android.AndroidInjection;

/**
 * Where sign-out and a session error lead: opens the registration screen and stays beneath it.
 * A successful sign in or sign up finishes it through a {@link FinishActivityEvent} with this
 * class's TAG; leaving the registration screen finishes it too.
 */
public class SplashActivity extends BaseActivity {

  public static final String TAG = "SplashActivity";

  private static final int REGISTRATION_REQUEST = 1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The activity is in the injector map, although it has no members to set.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      startActivityForResult(new Intent(this, RegistrationActivity.class), REGISTRATION_REQUEST);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REGISTRATION_REQUEST) {
      finish();
    }
  }

  @Override
  public void onEventMainThread(FinishActivityEvent event) {
    super.onEventMainThread(event);
    if (StringUtils.equals(event.getTag(), TAG)) {
      finish();
    }
  }
}
