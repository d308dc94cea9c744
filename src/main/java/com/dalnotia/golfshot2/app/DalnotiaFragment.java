package com.dalnotia.golfshot2.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.List;

/**
 * Base class for {@link androidx.fragment.app.Fragment} based pages.
 */
@SuppressWarnings( { "WeakerAccess", "unused" } )
public abstract class DalnotiaFragment extends Fragment {

  private static final String VIEW_ADVANCED_POWER_USAGE_ACTION =
      "android.settings.VIEW_ADVANCED_POWER_USAGE_DETAIL";

  /**
   * Use this to determine if an intent will be caught.
   *
   * @return True if the device will capture the intent, false otherwise.
   */
  @SuppressWarnings( "JavadocReference" )
  @SuppressLint( "InlinedApi" )
  private boolean deviceHasIntentHandler( Intent intent ) {
    // False while detached or being removed, so the settings fallbacks then all fail and end in
    // the crash report and toast.
    boolean result = false;
    // Use the Fragment's activity for this check.
    if(( getActivity() != null ) && !isRemoving() && isAdded()) {
      // Get the PackageManager from the Fragment's activity.
      @SuppressWarnings( "CheckResult" ) final PackageManager packageManager =
          requireActivity().getPackageManager();
      final List<ResolveInfo> list =
          packageManager.queryIntentActivities( intent, 0 );
      // An empty or null list means no activity can handle the intent.
      result = ( list != null ) && ( list.size() > 0 );
    }
    return result;
  }

  public boolean destroyLoader( final int id ) {
    boolean result = false;
    try {
      LoaderManager.getInstance( this ).destroyLoader( id );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    }
    return result;
  }

  public boolean dismiss( final DialogFragment dialogFragment ) {
    boolean result = false;
    // The fragment manager is checked only as an attachment test; the dialog dismisses itself.
    if(( dialogFragment != null ) && dialogFragment.isAdded() && !isRemoving() &&
        ( getFragmentManager() != null )) {
      dialogFragment.dismiss();
      result = true;
    }
    return result;
  }

  public boolean initLoader( final int id, final Bundle args,
                             final LoaderManager.LoaderCallbacks<?> callback ) {
    boolean result = false;
    try {
      LoaderManager.getInstance( this ).initLoader( id, args, callback );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    }
    return result;
  }

  public boolean restartLoader( final int id, final Bundle args,
                                final LoaderManager.LoaderCallbacks<?> callback ) {
    boolean result = false;
    try {
      LoaderManager.getInstance( this ).restartLoader( id, args, callback );
      result = true;
    } catch( IllegalStateException e ) {
      // The failure is reported through the result.
    }
    return result;
  }

  public boolean show( final DialogFragment dialogFragment, final String tag ) {
    boolean result = false;
    if(( dialogFragment != null ) && !isRemoving() && ( getFragmentManager() != null )) {
      // Use the parent fragment manager for this.
      dialogFragment.show( getParentFragmentManager(), tag );
      result = true;
    }
    return result;
  }

  @SuppressLint( "InlinedApi" )
  protected void showRestrictedBatteryDialog( final Context context, final String dialogTag ) {
    // Only Android 12 and newer see the dialog. On older versions nothing is shown and the
    // preference is left unchanged.
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
      final BaseDialog dialog =
          new MessageDialog.Builder( R.string.warning, R.string.restricted_battery_dialog_message )
              .showPositiveButton( R.string.change_settings ).showNeutralButton( R.string.cancel )
              .build();
      dialog.setOnMessageDialogClickListener(( sender, which ) -> {
        // The neutral button only dismisses and the positive one opens settings. Any other value
        // skips both but still clears the preference below.
        if( which == BaseDialog.NEUTRAL_BUTTON ) {
          dismiss( sender );
        } else if( which == BaseDialog.POSITIVE_BUTTON ) {
          // Define intent that will launch the restricted battery settings.
          Intent intent = new Intent();
          // The same intent is reused down the fallback chain. The package URI is cleared for the
          // battery optimization attempt and set again for the app details attempt.
          intent.setAction( VIEW_ADVANCED_POWER_USAGE_ACTION );
          // Launch the specific app's specific settings.
          intent.setData( Uri.fromParts( "package", context.getPackageName(), null ) );
          if( deviceHasIntentHandler( intent )) {
            // The device handles this kind of intent; launch it.
            DalnotiaFragment.startActivityFromFragment( this, intent );
          } else {
            // Try the battery optimization settings instead.
            intent.setAction( Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS );
            intent.setData( null );
            if( deviceHasIntentHandler( intent )) {
              // The device handles this kind of intent; launch it.
              DalnotiaFragment.startActivityFromFragment( this, intent );
            } else {
              // Try the alternate setting. This shows a specific app's settings.
              intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
              intent.setData( Uri.fromParts( "package", context.getPackageName(), null ) );
              if( deviceHasIntentHandler( intent )) {
                // The device handles this kind of intent; launch it.
                DalnotiaFragment.startActivityFromFragment( this, intent );
              } else {
                // The device does not handle the intent; report it.
                FirebaseCrashlytics.getInstance().recordException( new IllegalStateException( "No setting activity found for battery usage." ));
                Toast.makeText( context, context.getString( R.string.restricted_battery_not_found ),
                    Toast.LENGTH_LONG ).show();
              }
            }
          }
        }
        // Never show the dialog again.
        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences( context );
        // Runs for every click value, so any button press stops the dialog from being shown again.
        // The key string must match wherever the flag is read.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( "should_show_restricted_battery_dialog", false );
        editor.apply();
      });
      // Launch the dialog.
      show( dialog, dialogTag );
    }
  }

  public boolean show( final DialogFragment dialogFragment, final FragmentTransaction transaction,
                       final String tag ) {
    boolean result = false;
    // No attachment check here, because the caller's transaction decides where the dialog goes.
    if(( dialogFragment != null ) && !isRemoving()) {
      dialogFragment.show( transaction, tag );
      result = true;
    }
    return result;
  }

  /**
   * Logs the call and starts the activity from the given fragment; does nothing for a
   * <code>null</code> intent.
   */
  public static void startActivityFromFragment( Fragment fragment, Intent intent ) {
    // The log line is written even when the intent is null and nothing starts.
    Logger.d( "SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V" );
    if( intent == null ) {
      return;
    }
    // Fragment.startActivity throws if the fragment is not attached to an activity.
    fragment.startActivity( intent );
  }
}
