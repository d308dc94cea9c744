package com.dalnotia.golfshot2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.aa.view.ui.UiUtils;

/**
 * @see androidx.fragment.app.Fragment
 */
@SuppressWarnings( { "WeakerAccess", "SameParameterValue" } )
public abstract class GolfshotFragment extends DalnotiaFragment {

  /**
   * Interface that defines methods used to send results to and clear the active {@link
   * GolfshotFragment}.
   * <p>
   * Any activity which will be displaying one of these must implement this interface in order to
   * properly delivered the results.
   */
  public interface GolfshotFragmentInterface {
    /**
     * Called when the fragment has no target fragment and was started with a non-zero request
     * code.
     *
     * @param resultCode The result code the fragment finished with.
     * @param data       Any data that the fragment is sharing, or <code>null</code>.
     */
    abstract void onFragmentResult( int requestCode, int resultCode, Intent data );

    /**
     * This method is called on a per-fragment basis.
     *
     * @param fragment The started fragment.
     */
    void setSelectedFragment( final GolfshotFragment fragment );
  }

  // Set in onCreate only when the activity implements GolfshotFragmentInterface. Otherwise it is
  // null and activity delivery is skipped.
  protected GolfshotFragmentInterface backHandlerInterface;

  /**
   * Pops the back stack if possible, then delivers the result without data.
   *
   * @param resultCode {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}
   * @return <code>true</code> if the back stack was popped or the result was sent to the
   * activity, <code>false</code> otherwise.
   * @see #finishFragment(int, android.os.Bundle)
   */
  protected boolean finishFragment( final int resultCode ) {
    // True only after a back-stack pop. A target-fragment delivery by itself leaves it false.
    boolean shouldFinish = false;

    FragmentManager fragmentManager = getFragmentManager();
    if( fragmentManager != null && getFragmentManager().getBackStackEntryCount() > 0 ) {
      // If there are back-stack entries, leave the FragmentManager
      // to decide what to do...
      getFragmentManager().popBackStackImmediate();
      shouldFinish = true;
    }
    // The target fragment wins. The activity is used only when there is no target and the request
    // code is non-zero.
    if( getTargetFragment() != null ) {
      getTargetFragment()
          .onActivityResult( getTargetRequestCode(), resultCode, null );
    } else if( backHandlerInterface != null && getTargetRequestCode() != 0 ) {
      // Send data back to your requesting activity.
      backHandlerInterface.onFragmentResult( getTargetRequestCode(), resultCode, null );
      return true;
    }
    return shouldFinish;
  }

  // False means nothing was popped and the activity got no result, so the caller still has to
  // handle the back press.
  public boolean onBackPressed() {
    return finishFragment( Activity.RESULT_CANCELED );
  }

  @Override public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    if( getActivity() instanceof GolfshotFragmentInterface ) {
      this.backHandlerInterface = (GolfshotFragmentInterface) getActivity();
    }

    // Apply the app's font scale adjustment.
    UiUtils.adjustFontScale( getContext() );
  }

  /**
   * Registers this fragment as the selected one with the hosting activity.
   */
  @Override public void onStart() {
    super.onStart();
    // The activity keeps the last started fragment, and nothing in this class clears it.
    if( backHandlerInterface != null ) {
      // Tell your main activity about this one.
      backHandlerInterface.setSelectedFragment( this );
    }
  }

  /**
   * Pops the back stack if possible, then delivers the result with the given extras.
   *
   * @param resultCode Must be one of {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}
   * @param bundle     The extras to send back with the result.
   * @return <code>true</code> if the back stack was popped or the result was sent to the
   * activity, <code>false</code> otherwise.
   * @see #finishFragment(int)
   */
  protected boolean finishFragment( final int resultCode, Bundle bundle ) {
    // Same flow as finishFragment(int), but the bundle is carried as extras on a new Intent for
    // either receiver.
    boolean shouldFinish = false;

    FragmentManager fragmentManager = getFragmentManager();
    if( fragmentManager != null && getFragmentManager().getBackStackEntryCount() > 0 ) {
      // If there are back-stack entries, leave the FragmentManager
      // to decide what to do...
      getFragmentManager().popBackStackImmediate();
      shouldFinish = true;
    }
    if( getTargetFragment() != null ) {
      getTargetFragment().onActivityResult( getTargetRequestCode(), resultCode,
          new Intent().putExtras( bundle ) );
    } else if( backHandlerInterface != null && getTargetRequestCode() != 0 ) {
      // Send data back to your requesting activity.
      backHandlerInterface.onFragmentResult( getTargetRequestCode(), resultCode,
          new Intent().putExtras( bundle ) );
      // Reaching the activity counts as handled even without a pop.
      return true;
    }
    return shouldFinish;
  }
}
