package com.dalnotia.golfshot2.aa.view.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;

/**
 * Hosts {@link RegistrationFragment}: the intro pages with Sign in and Sign up.
 */
public class RegistrationActivity extends InjectableBaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_pane);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, new RegistrationFragment(), RegistrationFragment.TAG)
          .commit();
    }
  }
}
