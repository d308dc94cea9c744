package com.dalnotia.golfshot2.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

/**
 * @see android.app.Dialog
 * @see com.dalnotia.golfshot2.app.GolfshotDialogFragment.GolfshotDialogFragmentInterface
 */
@SuppressWarnings( { "WeakerAccess", "SameParameterValue" } )
public abstract class GolfshotDialogFragment extends DalnotiaDialogFragment implements
    DialogInterface.OnKeyListener
{

  /**
   * Interface that defines methods used to send results to and clear the active {@link
   * GolfshotDialogFragment}.
   * <p>
   * Any activity which will be displaying one of these must implement this interface in order to
   * properly delivered the results.
   */
  public interface GolfshotDialogFragmentInterface {

    /**
     * Called when the dialog has no target fragment and was started with a non-zero request code.
     *
     * @param requestCode The dialog's request code.
     * @param resultCode  The result code the dialog finished with.
     * @param data        Any data that the dialog is sharing with its dismissal, or
     *                    <code>null</code>.
     */
    abstract void onDialogFragmentResult( int requestCode, int resultCode, Intent data );

    /**
     * Called when a dialog starts, and with <code>null</code> when it is detached.
     *
     * @param dialogFragment The started dialog, or <code>null</code>.
     */
    void setSelectedDialogFragment( final GolfshotDialogFragment dialogFragment );
  }

  /**
   * {@link GolfshotDialogFragmentInterface}
   */
  protected GolfshotDialogFragmentInterface backHandlerInterface;

  /**
   * Pops the back stack or dismisses the dialog, then delivers the result without data.
   *
   * @param resultCode {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}
   * @return <code>true</code> if the back stack was popped or the result was sent to the
   * activity, <code>false</code> otherwise.
   * @see #finishFragment(int, android.os.Bundle)
   */
  protected boolean finishFragment( final int resultCode ) {
    // Becomes true only when a back-stack entry is popped. Delivering to a target fragment alone
    // leaves it false.
    boolean shouldFinish = false;

    FragmentManager fragmentManager = getFragmentManager();
    // With no back-stack entry, this dialog dismisses itself instead.
    if( fragmentManager != null && getFragmentManager().getBackStackEntryCount() > 0 ) {
      // If there are back-stack entries, leave the FragmentManager
      // to decide what to do...
      getFragmentManager().popBackStackImmediate();
      shouldFinish = true;
    } else {
      // Otherwise, dismiss the dialog...
      dismiss();
    }
    // A target fragment takes priority. The activity gets the result only when there is no target
    // and the request code is non-zero.
    if( getTargetFragment() != null ) {
      getTargetFragment()
          .onActivityResult( getTargetRequestCode(), resultCode, null );
    } else if( backHandlerInterface != null && getTargetRequestCode() != 0 ) {
      backHandlerInterface.onDialogFragmentResult( getTargetRequestCode(),
          resultCode, null );
      // Reporting to the activity counts as handled even when nothing was popped.
      return true;
    }
    return shouldFinish;
  }

  // Runs after onCreate, so turning on outside-touch cancelling here also makes the Dialog
  // cancelable again after setCancelable(false). An outside touch then reaches onCancel and
  // finishes with RESULT_CANCELED.
  @Override public void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );
    if( getDialog() != null ) {
      // Routes key events, including back, through onKey.
      getDialog().setOnKeyListener( this );
      // If touch happens outside of the dialog, it will cancel out the dialog.
      getDialog().setCanceledOnTouchOutside( true );
    }
  }

  public boolean onBackPressed() {
    return finishFragment( Activity.RESULT_CANCELED );
  }

  @Override public void onCancel( DialogInterface dialog ) {
    finishFragment( Activity.RESULT_CANCELED );
  }

  @Override public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    if( getActivity() instanceof GolfshotDialogFragmentInterface ) {
      // Stays null when the activity does not implement the interface. Then no activity results or
      // selection updates are sent.
      this.backHandlerInterface = (GolfshotDialogFragmentInterface) getActivity();
    }
    // Disable the dialog's cancel option.
    setCancelable( false );
  }

  @Override public void onDetach() {
    super.onDetach();
    // Clear the activity's reference to this dialog.
    if( backHandlerInterface != null ) {
      backHandlerInterface.setSelectedDialogFragment( null );
    }
  }

  /**
   * Override this in your subclasses if you need to modify the dialog's auto-dismiss behavior.
   *
   * @param dialog The dialog that was dismissed for some reason.
   */
  @Override public void onDismiss( DialogInterface dialog ) {
    super.onDismiss( dialog );
  }

  // Consumes both the down and up events of back so the dialog never handles it itself. Finishing
  // only on up runs it once per press.
  @Override public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
    // If the "back" button is pressed, finish the dialog...
    if( keyCode == KeyEvent.KEYCODE_BACK ) {
      if( event.getAction() == KeyEvent.ACTION_UP ) {
        finishFragment( Activity.RESULT_CANCELED );
      }
      return true;
    }
    return false;
  }

  /**
   * Registers this dialog as the selected one with the hosting activity.
   */
  @Override public void onStart() {
    super.onStart();
    // Paired with onDetach, which hands the activity null.
    if( backHandlerInterface != null ) {
      // Tell your main activity about this one.
      backHandlerInterface.setSelectedDialogFragment( this );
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
    // Unlike finishFragment(int), this never dismisses the dialog. With an empty back stack it
    // only delivers the result.
    boolean shouldFinish = false;
    FragmentManager fragmentManager = getFragmentManager();
    if( fragmentManager != null && getFragmentManager().getBackStackEntryCount() > 0 ) {
      // If there are back-stack entries, leave the FragmentManager
      // to decide what to do...
      getFragmentManager().popBackStackImmediate();
      shouldFinish = true;
    }
    if( getTargetFragment() != null ) {
      getTargetFragment()
          .onActivityResult( getTargetRequestCode(), resultCode,
              new Intent().putExtras( bundle ) );
    } else if( backHandlerInterface != null && getTargetRequestCode() != 0 ) {
      // Send data back to your requesting activity.
      backHandlerInterface.onDialogFragmentResult( getTargetRequestCode(),
          resultCode, new Intent().putExtras( bundle ) );
      // Returns true once the activity has the result, whether or not anything was popped.
      return true;
    }
    return shouldFinish;
  }
}
