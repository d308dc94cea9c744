package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dagger.android.HasAndroidInjector;

/**
 * A fragment whose members Dagger injects when it attaches. The injector is taken, as
 * dagger-android-support does, from the nearest parent fragment, else the activity, else the
 * application that is a HasAndroidInjector.
 */
public class InjectableBaseFragment extends BaseFragment {

  @Override
  public void onAttach(@NonNull Context context) {
    findHasAndroidInjector().androidInjector().inject(this);
    super.onAttach(context);
  }

  private HasAndroidInjector findHasAndroidInjector() {
    Fragment parent = this;
    while ((parent = parent.getParentFragment()) != null) {
      if (parent instanceof HasAndroidInjector) {
        return (HasAndroidInjector) parent;
      }
    }
    if (getActivity() instanceof HasAndroidInjector) {
      return (HasAndroidInjector) getActivity();
    }
    if (getActivity().getApplication() instanceof HasAndroidInjector) {
      return (HasAndroidInjector) getActivity().getApplication();
    }
    throw new IllegalArgumentException("No injector was found for " + getClass().getCanonicalName());
  }
}
