package com.dalnotia.golfshot2.app;

import android.os.Bundle;
import android.support.v4.app.ListDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

/**
 * Loader and dialog helpers that report failure through a boolean instead of throwing.
 */
@SuppressWarnings( { "WeakerAccess", "unused" } )
public abstract class DalnotiaListDialog extends ListDialog {

	/**
	 * Destroys a particular loader.
	 *
	 * @param id
	 *          The identifier of the loader to destroy.
	 * @return Returns false if the loader manager threw an {@link IllegalStateException}, true
	 *         otherwise.
	 */
	public boolean destroyLoader( final int id ) {
		boolean result = false;
		try {
			getLoaderManager().destroyLoader( id );
			result = true;
		} catch( IllegalStateException exception ) {
			// The failure is reported through the result.
		}
		return result;
	}

	public boolean dismiss( final DialogFragment dialogFragment ) {
		boolean result = false;
		// Requires an attached activity, an added dialog, and this fragment not being removed;
		// otherwise returns false.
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
		// Initialize the Loader
		try {
			getLoaderManager().initLoader( id, args, callback );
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
			getLoaderManager().restartLoader( id, args, callback );
			result = true;
		} catch( IllegalStateException exception ) {
			// The failure is reported through the result.
		}
		return result;
	}

	public boolean show( final DialogFragment dialogFragment, final String tag ) {
		boolean result = false;
		// Shows through this fragment's own fragment manager. Returns false while detached, when
		// given a null dialog, or when being removed.
		if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving() ) {
			dialogFragment.show( getFragmentManager(), tag );
			result = true;
		}
		return result;
	}

	public boolean show( final DialogFragment dialogFragment, final FragmentTransaction transaction,
			final String tag ) {
		boolean result = false;
		// Same checks as the tag-only overload, with the caller's transaction used as given.
		if(( getActivity() != null ) && ( dialogFragment != null ) && !isRemoving() ) {
			dialogFragment.show( transaction, tag );
			result = true;
		}
		return result;
	}
}
