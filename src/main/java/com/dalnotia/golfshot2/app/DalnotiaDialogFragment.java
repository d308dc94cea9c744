package com.dalnotia.golfshot2.app;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

/**
 * Base class for {@link androidx.fragment.app.DialogFragment} based dialogs.
 */
@SuppressWarnings( { "WeakerAccess", "unused" } )
public abstract class DalnotiaDialogFragment extends DialogFragment {

  /**
   * Destroys a particular loader.
   *
   * @param id The identifier of the loader to destroy.
   * @return Returns <code>false</code> if the loader manager threw an
   * {@link IllegalStateException}, <code>true</code> otherwise.
   */
  public boolean destroyLoader( final int id ) {
    boolean result = false;
    try {
      getLoaderManager().destroyLoader( id );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    }
    return result;
  }

  public boolean dismiss( final DialogFragment dialogFragment ) {
    boolean result = false;
    // Returns false without dismissing when detached, when this fragment is leaving, or when the
    // dialog is not added.
    if(( getActivity() != null ) && ( dialogFragment != null ) && dialogFragment.isAdded() &&
        !isRemoving() && ( getFragmentManager() != null )) {
      // Allowing state loss lets this run after the activity has saved its state, where a plain
      // dismiss would throw.
      dialogFragment.dismissAllowingStateLoss();
      result = true;
    }
    return result;
  }

  public boolean initLoader( final int id, final Bundle args,
                             final LoaderManager.LoaderCallbacks<?> callback ) {
    boolean result = false;
    try {
      getLoaderManager().initLoader( id, args, callback );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    } catch( IllegalArgumentException e ) {
      // An illegal argument shows a toast and still returns false, while an illegal state fails
      // silently.
      Toast.makeText( getContext(),
          "Error retrieving course address. Please try again",
          Toast.LENGTH_SHORT ).show();
    }
    return result;
  }

  public boolean restartLoader( final int id, final Bundle args,
                                final LoaderManager.LoaderCallbacks<?> callback ) {
    boolean result = false;
    try {
      getLoaderManager().restartLoader( id, args, callback );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    }
    return result;
  }

  public boolean show( final DialogFragment dialogFragment, final String tag ) {
    boolean result = false;
    if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving() &&
        ( getFragmentManager() != null )) {
      // True means the show was requested, not that the dialog is already visible.
      dialogFragment.show( getFragmentManager(), tag );
      result = true;
    }
    return result;
  }

  public boolean show( final DialogFragment dialogFragment, final FragmentTransaction transaction,
                       final String tag ) {
    boolean result = false;
    // This overload needs no fragment manager because the caller's transaction is used.
    if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving()) {
      dialogFragment.show( transaction, tag );
      result = true;
    }
    return result;
  }
}
