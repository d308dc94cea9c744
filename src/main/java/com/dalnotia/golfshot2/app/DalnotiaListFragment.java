/*
 * Gives list-based pages helper methods that wrap loader-manager calls and dialog show and dismiss
 * calls, each returning a boolean instead of throwing. The three loader helpers fetch the loader
 * manager through the deprecated getLoaderManager and turn an IllegalStateException into false.
 * The dialog helpers act only while an activity is attached, the dialog is non-null and this
 * fragment is not being removed.
 */
package com.dalnotia.golfshot2.app;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;

@SuppressWarnings( { "WeakerAccess", "unused" } )
public abstract class DalnotiaListFragment extends ListFragment {

	public boolean destroyLoader( final int id ) {
		boolean result = false;
		try {
			// The annotation sits on the local variable so that the deprecation warning is
			// silenced for this one call only.
			@SuppressWarnings( "deprecation" )
			final LoaderManager loaderManager = getLoaderManager();
			loaderManager.destroyLoader( id );
			result = true;
		} catch( IllegalStateException exception ) {
			// The failure is reported through the result.
		}
		return result;
	}

	public boolean dismiss( final DialogFragment dialogFragment ) {
		boolean result = false;
		// Dismissing also requires the dialog to be added already; otherwise nothing is touched
		// and false is returned.
		if(( getActivity() != null ) && ( dialogFragment != null ) && dialogFragment.isAdded()
				&& !isRemoving() ) {
			dialogFragment.dismiss();
			result = true;
		}
		return result;
	}

	public boolean initLoader( final int id, final Bundle args,
			final LoaderManager.LoaderCallbacks<?> callback ) {
		boolean result = false;
		// Initialize the Loader.
		try {
			@SuppressWarnings( "deprecation" )
			final LoaderManager loaderManager = getLoaderManager();
			loaderManager.initLoader( id, args, callback );
			result = true;
		} catch( IllegalStateException exception ) {
			// The failure is reported through the result.
		}
		return result;
	}

	public boolean restartLoader( final int id, final Bundle args,
			final LoaderManager.LoaderCallbacks<?> callback ) {
		boolean result = false;
		try {
			@SuppressWarnings( "deprecation" )
			final LoaderManager loaderManager = getLoaderManager();
			loaderManager.restartLoader( id, args, callback );
			result = true;
		} catch( IllegalStateException exception ) {
			// The failure is reported through the result.
		}
		return result;
	}

	public boolean show( final DialogFragment dialogFragment, final String tag ) {
		boolean result = false;
		if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving() ) {
			// The dialog is shown with this fragment's own fragment manager under the given tag.
			dialogFragment.show( getFragmentManager(), tag );
			result = true;
		}
		return result;
	}

	public boolean show( final DialogFragment dialogFragment, final FragmentTransaction transaction,
			final String tag ) {
		boolean result = false;
		// Unlike the other overload, the caller supplies the transaction, and the dialog adds
		// itself to it and commits it.
		if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving() ) {
			dialogFragment.show( transaction, tag );
			result = true;
		}
		return result;
	}
}
