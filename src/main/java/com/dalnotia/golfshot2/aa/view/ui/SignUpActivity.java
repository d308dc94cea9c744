/*
 * Sets up the sign-up screen with a single-pane layout and the create-account title. On first
 * creation only, it adds the sign-up fragment under its tag.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;

/**
 * Hosts {@link SignUpFragment}. The fragment sets this screen's result and finishes it.
 */
public class SignUpActivity extends InjectableBaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_pane);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.create_account);
    }

    // A restored activity gets its fragment back from the fragment manager, so adding it again
    // would stack a second copy in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, new SignUpFragment(), SignUpFragment.TAG)
          .commit();
    }
  }
}
