package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;

/**
 * Hosts {@link SignInFragment}. The fragment sets this screen's result and finishes it.
 */
public class SignInActivity extends InjectableBaseActivity {

  /** The argument SignInFragment reads to fill in the email field. */
  private static final String EXTRA_EMAIL_ADDRESS = "email_address";

  /**
   * Opens the sign in screen.
   *
   * @param context A context
   * @param emailAddress The address to fill in; null leaves the field blank
   */
  public static void start(Context context, String emailAddress) {
    Intent intent = new Intent(context, SignInActivity.class);
    intent.putExtra(EXTRA_EMAIL_ADDRESS, emailAddress);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_pane);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.sign_in);
    }

    if (savedInstanceState == null) {
      Bundle args = new Bundle();
      args.putString(EXTRA_EMAIL_ADDRESS, getIntent().getStringExtra(EXTRA_EMAIL_ADDRESS));
      SignInFragment fragment = new SignInFragment();
      fragment.setArguments(args);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragment, SignInFragment.TAG)
          .commit();
    }
  }
}
