/*
 * Lets the user build a new piece of equipment and add it to the bag. Choosing an equipment type
 * resets the working Club and shows the settings for that type. For clubs, a club type must be
 * chosen before saving, which also fills in the category and a default distance. Picking a model
 * shows its image from the memory cache or asks a bound download service for it; that service
 * reports back on another thread. The active clubs come from a loader and are checked on save, so
 * a duplicate club type can retire the old club.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.tracking.YardageEntryDialog;
import com.dalnotia.golfshot.widget.ButtonSetting;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot.widget.SelectionDialog;
import com.dalnotia.golfshot.widget.ToggleSetting;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adding equipment.
 */
public class AddEquipmentActivity extends GolfshotActivity
		implements BrandNameListDialog.BrandNameListDialogListener,
		EquipmentImageDownloadService.EquipmentImageDownloadServiceListener,
		ClubCustomizeDialog.ClubCustomizeDialogListener,
		Club.ClubSaveListener, YardageEntryDialog.YardageEntryDialogListener {

	/**
	 * Download service, or null until onServiceConnected runs; updateEquipmentImage binds the
	 * service only while this is null, and onServiceDisconnected and onDestroy set it back to
	 * null.
	 */
	private EquipmentImageDownloadService mService;
	
	/**
	 * Holds whichever selection dialog was opened last, so the item-click listeners can dismiss it
	 * after a pick.
	 */
	private SelectionDialog mDialog;
	/**
	 * Last chosen equipment type; picking the same type again does nothing, so values already
	 * entered are kept.
	 */
	private String mSelectedEquipmentType;
	
	private ButtonSetting mCustomizeSetting;
	private ButtonSetting mDistanceSetting;
	private ToggleSetting mAutomaticDistanceSetting;
	private ButtonSetting mModelSetting;
	private ButtonSetting mClubTypeSetting;
	private ButtonSetting mEquipmentTypeSetting;
	/**
	 * Club being built on this screen; choosing a new equipment type replaces it, so no field from
	 * the earlier type is carried over.
	 */
	private Club mClub;
	
	private ImageView mEquipmentImageView;
	private ProgressBar mProgressBar;
	
	private Button mSaveButton;
	
	private ImageCache mImageCache;
	
	/**
	 * Stays null until the loader delivers; clubTypeAlreadyExists treats null as an empty bag, so
	 * a save before then never prompts.
	 */
	private List<Club> mActiveClubs;

	/**
	 * Picks only the unit label shown beside distances; no value is converted between yards and
	 * meters here.
	 */
	private boolean mIsMetricSystem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Google Analytics
		 */
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "AddClub").build());
		
		setContentView(R.layout.activity_add_equipment);

		// Get user's distance unit setting (Metric or Standard/Imperial)
		String distanceUnit = AppSettings.getValue(this, "distanceUnit");
		// The stored distanceUnit setting is read once on create; a change made elsewhere while
		// this screen is open is not picked up.
		mIsMetricSystem = AppSettings.isMetric(distanceUnit);
		
		// Placeholder club until an equipment type is chosen, which replaces it.
		mClub = new Club();
		
		// Get the recycling ImageCache for loading images into ImageViews
		mImageCache = ImageCache.getInstance(getSupportFragmentManager(), 0.35f);
		
		// Settings controls
		//
		mEquipmentTypeSetting = (ButtonSetting) findViewById(R.id.equipmentTypeSetting);
		mEquipmentTypeSetting.setOnClickListener(onEquipmentTypeClicked);
		
		mClubTypeSetting = (ButtonSetting) findViewById(R.id.clubTypeSetting);
		// Every setting except equipment type starts hidden; the selection listeners reveal the
		// ones that fit the chosen type.
		mClubTypeSetting.setVisibility(View.GONE);
		mClubTypeSetting.setOnClickListener(onClubTypeClicked);
		
		mAutomaticDistanceSetting = (ToggleSetting) findViewById(R.id.automaticDistanceSetting);
		mAutomaticDistanceSetting.setVisibility(View.GONE);
		mAutomaticDistanceSetting.setOnCheckedChangeListener(onAutomaticDistanceChanged);
		
		mDistanceSetting = (ButtonSetting) findViewById(R.id.distanceSetting);
		mDistanceSetting.setVisibility(View.GONE);
		mDistanceSetting.setOnClickListener(onSetDistanceClicked);
		
		mModelSetting = (ButtonSetting) findViewById(R.id.modelSetting);
		mModelSetting.setVisibility(View.GONE);
		mModelSetting.setOnClickListener(onModelClicked);
		
		mCustomizeSetting = (ButtonSetting) findViewById(R.id.customizeSetting);
		mCustomizeSetting.setVisibility(View.GONE);
		mCustomizeSetting.setOnClickListener(onCustomizeClicked);
		
		mEquipmentImageView = (ImageView) findViewById(R.id.clubImageView);
		
		// Disable the save button by default
		mSaveButton = (Button) findViewById(R.id.saveButton);
		// Turned on only by a valid equipment or club type pick, so nothing can be saved before a
		// type is chosen.
		mSaveButton.setEnabled(false);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);

		// Load the clubs asynchronously
		getSupportLoaderManager().initLoader(0, null, loadClubs);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Setup the action bar.
		//
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.add_equipment);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than home returns false, leaving it to other handlers.
		boolean result = true;

		switch (item.getItemId()) {
			// Respond to the action bar's home button.
			//
			case android.R.id.home: {
				finish();
				break;
			}

			default: {
				result = false;
				break;
			}
		}

		return result;
	}
	
	///////////////////////////////////////////////////////////////////////
	// User Actions
	///////////////////////////////////////////////////////////////////////

	public void onSaveClicked(View view) {

		// Check to make sure the club isn't already there
		final boolean clubExists = clubTypeAlreadyExists();
		
		// alert the user if the club is already in his bag
		//
		if (clubExists) {
			MessageDialog d = new MessageDialog();
			d.setPrompt(getString(R.string.warning));
			// Only the club name is put into the warning text.
			d.setMessage(getString(R.string.club_already_in_bag, mClub.club));
			d.setPositiveText(getString(R.string.yes));
			d.setNeutralText(getString(R.string.cancel));
			d.setOnMessageDialogClickListener(new OnMessageDialogClickListener() {
				@Override
				public void onMessageDialogClick(MessageDialog messageDialog, int whichAction) {
					// Only action code 3 replaces the old club; any other action leaves both clubs
					// and the bag as they were.
					switch (whichAction) {
						// Yes
						case 3: {
							// Find the existing club in the player's bag
							Club existingClub = null;
							// Finds the first bag club with the same name, the same test
							// clubTypeAlreadyExists used to show this dialog.
							for (Club currentClub : mActiveClubs) {
								if (currentClub.club.equals(mClub.club)) {
									existingClub = currentClub;
									break;
								}
							}
							
							// Tag the old club as retired
							existingClub.retiredTS = System.currentTimeMillis();
							
							// Tag the new club as added
							mClub.addedTS = System.currentTimeMillis();
							
							// Save both clubs, but not necessarily in sequential order, and do it async
							SaveMultipleClubsTask task = new SaveMultipleClubsTask(AddEquipmentActivity.this);
							// New club first, retired club second; both carry fresh timestamps set
							// just above.
							ArrayList<Club> clubs = new ArrayList<Club>(2);
							clubs.add(mClub);
							clubs.add(existingClub);
							task.executeConcurrently(clubs);
							break;
						}
						// No/Cancel: take no action
						default: {
							break;
						}
					}
				}
			});
			d.show(getSupportFragmentManager(), MessageDialog.TAG);
		} else { // club doesn't exist, save normally
			// When there is no duplicate, only the new club gets a timestamp; passing this as the
			// listener lets clubDidFinishSaving close the screen.
			mClub.addedTS = System.currentTimeMillis();
			mClub.save(this);
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// Click Listeners
	///////////////////////////////////////////////////////////////////////
	
	View.OnClickListener onModelClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the category set by the type choice; for an equipment type that matched none of
			// glove, shoes or ball, the category was never assigned on this screen.
			BrandNameListDialog brandDialog = BrandNameListDialog.newInstance(null, mClub.category);
			brandDialog.show(getSupportFragmentManager(), "");
		}
	};

	View.OnClickListener onCustomizeClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Start fragment
			ClubCustomizeDialog dialog = new ClubCustomizeDialog(mClub.fittedLoft, mClub.fittedLength, mClub.fittedFlex);
			dialog.show(getSupportFragmentManager(), "");
		}
	};

	View.OnClickListener onSetDistanceClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Entry opens only in manual mode; in automatic mode the row is also made unclickable
			// by onAutomaticDistanceChanged.
			if (mClub.isManual) {
				YardageEntryDialog dialog = new YardageEntryDialog(getResources().getString(R.string.set_distance));
				dialog.setYardageEntryListener(AddEquipmentActivity.this);
				dialog.show(getSupportFragmentManager(), "");
			}
		}
	};

	CompoundButton.OnCheckedChangeListener onAutomaticDistanceChanged = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A checked toggle means automatic distance, so manual is its inverse.
			mClub.isManual = !isChecked;

			double distance = 0;

			if (mClub.isManual) {
				mDistanceSetting.setClickable(true);
				mDistanceSetting.setTitle(getResources().getString(R.string.set_distance));
				// Manual mode shows the distance the user entered; automatic mode shows
				// computedDistance instead.
				distance = mClub.distance;

			} else {
				mDistanceSetting.setClickable(false);
				mDistanceSetting.setTitle(getResources().getString(R.string.distance));
				distance = mClub.computedDistance;
			}

			String units = getResources().getString(R.string.yards_cap);
			if (mIsMetricSystem) {
				units = getResources().getString(R.string.meters);
			}
			// "%.0f" rounds to whole units half-up, so 147.5 shows as "148" and 147.4 as "147".
			String distanceStr = String.format("%.0f", distance);
			mDistanceSetting.setSummary(distanceStr + " " + units);
		}
	};
	
	// Yardage entry dialog listener
	@Override
	public void didSelectYardage(int yardage) {
		// Stored as entered, in the unit shown in the label; the computed distance is left
		// unchanged.
		mClub.distance = yardage;

		String units = getResources().getString(R.string.yards_cap);
		if (mIsMetricSystem) {
			units = getResources().getString(R.string.meters);
		}
		String distanceStr = String.format("%.0f", mClub.distance);
		mDistanceSetting.setSummary(distanceStr + " " + units);
	}

	@Override
	public void didCancelYardageSelection() {
	}
	
	///////////////////////////////////////////////////////////////////////
	// Selection Listeners
	///////////////////////////////////////////////////////////////////////
	
	/*
	 * Launch Equipment selection
	 */
	View.OnClickListener onEquipmentTypeClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new dialog is built on each click and saved in mDialog so the item listener can
			// dismiss it.
			mDialog = new SelectionDialog();
			mDialog.setPromptResId(R.string.equipment_type);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddEquipmentActivity.this, R.layout.simple_spinner_dropdown_item, R.id.text1, ClubUtility.getEquipmentTypes());
			mDialog.setAdapter(adapter);
			mDialog.setOnItemClickListener(onEquipmentTypeItemClicked);
			mDialog.show(getSupportFragmentManager(), "");
		}
	};
	
	/*
	 * Launch Club Type listener
	 */
	View.OnClickListener onClubTypeClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog = new SelectionDialog();
			mDialog.setPromptResId(R.string.club_type);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddEquipmentActivity.this, R.layout.simple_spinner_dropdown_item, R.id.text1, ClubUtility.getAllClubs());
			mDialog.setAdapter(adapter);
			mDialog.setOnItemClickListener(onClubTypeItemClicked);
			mDialog.show(getSupportFragmentManager(), "");
		}
	};
	
	/*
	 * Equipment Type listener
	 */
	AdapterView.OnItemClickListener onEquipmentTypeItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Resources res = getResources();
			String selectedItem = (String) adapterView.getItemAtPosition(position);
			
			// Empty entries and a repeat of the current type are ignored, but the dialog is still
			// dismissed below.
			if (!selectedItem.equals(mSelectedEquipmentType) && selectedItem.length() > 0) {
				mSelectedEquipmentType = selectedItem;
				mEquipmentTypeSetting.setSummary(mSelectedEquipmentType);
				
				// Fresh club that is marked as in the bag and set to automatic distance; the
				// image, model summary and customize summary are cleared to match.
				mClub = new Club();
				mClub.isOn = true; // isOn means it is currently in the bag; will be saved as is
				mClub.isManual = false;
				
				mEquipmentImageView.setImageDrawable(null);
				mModelSetting.setSummary("");
				mCustomizeSetting.setSummary("");
				
				// If club is selected, show club type setting
				if (selectedItem.equals(res.getString(R.string.club))) {
					// Club type must still be picked, so save stays off and the settings that
					// depend on it stay hidden.
					mClubTypeSetting.setVisibility(View.VISIBLE);
					mModelSetting.setVisibility(View.GONE);
					mAutomaticDistanceSetting.setVisibility(View.GONE);
					mDistanceSetting.setVisibility(View.GONE);
					mCustomizeSetting.setVisibility(View.GONE);
					mSaveButton.setEnabled(false);
					mClubTypeSetting.setSummary(null);
				} else { // set model
					// Case-insensitive match against localized labels maps the type to a fixed
					// category string; a type matching none leaves the category unset.
					if (selectedItem.equalsIgnoreCase(res.getString(R.string.glove))) {
						mClub.category = "Gloves";
					} else if (selectedItem.equalsIgnoreCase(res.getString(R.string.shoes))) {
						mClub.category = "Shoes";
					} else if (selectedItem.equalsIgnoreCase(res.getString(R.string.ball))) {
						mClub.category = "Balls";
					}
					mModelSetting.setVisibility(View.VISIBLE);
					mClubTypeSetting.setVisibility(View.GONE);
					mCustomizeSetting.setVisibility(View.GONE);
					mAutomaticDistanceSetting.setVisibility(View.GONE);
					mDistanceSetting.setVisibility(View.GONE);
					// Non-club equipment can be saved at once, even before a model is chosen.
					mSaveButton.setEnabled(true);
				}
			} 
			mDialog.dismiss();
		}
	};
	
	/*
	 * Club Type Listener
	 */
	AdapterView.OnItemClickListener onClubTypeItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			String selectedItem = (String) adapterView.getItemAtPosition(position);
			// A blank entry is skipped, leaving the club and the visible settings as they were.
			if (selectedItem.length() > 0) {
				mClubTypeSetting.setSummary(selectedItem);
				mClub.club = selectedItem;
				// Category and default distance both come from the club name; computedDistance
				// starts equal to distance, so switching modes shows the same number at first.
				mClub.category = ClubUtility.clubCategory(mClub.club);
				mClub.distance = ClubUtility.defaultDistanceForClub(mClub.club);
				mClub.computedDistance = mClub.distance;

				mModelSetting.setVisibility(View.VISIBLE);
				mCustomizeSetting.setVisibility(View.VISIBLE);
				mAutomaticDistanceSetting.setVisibility(View.VISIBLE);
				mDistanceSetting.setVisibility(View.VISIBLE);

				// For a fresh club isManual is false, so the toggle shows automatic; the distance
				// summary is then written directly below.
				mAutomaticDistanceSetting.setChecked(!mClub.isManual);

				String units = getResources().getString(R.string.yards_cap);
				if (mIsMetricSystem) {
					units = getResources().getString(R.string.meters);
				}
				String distanceStr = String.format("%.0f", mClub.distance);
				mDistanceSetting.setSummary(distanceStr + " " + units);

				mSaveButton.setEnabled(true);
			}
			mDialog.dismiss();
		}
	};

	///////////////////////////////////////////////////////////////////////
	// Loaders
	///////////////////////////////////////////////////////////////////////

	LoaderManager.LoaderCallbacks<List<Club>> loadClubs = new LoaderManager.LoaderCallbacks<List<Club>>() {
		@Override
		public Loader<List<Club>> onCreateLoader(int id, Bundle args) {
			// The loader supplies the clubs now in the bag, used only for the duplicate check on
			// save.
			return new GetActiveClubsTask(AddEquipmentActivity.this);
		}

		@Override
		public void onLoadFinished(Loader<List<Club>> loader, List<Club> clubs) {
			// Save the list of current clubs in the player's bag
			mActiveClubs = clubs;
		}

		// A reset leaves the last loaded list in place.
		@Override
		public void onLoaderReset(Loader<List<Club>> loader) {
		}
	};

	///////////////////////////////////////////////////////////////////////
	// Helper Functions
	///////////////////////////////////////////////////////////////////////
	
	/*
	 * Loops through the active clubs and returns true if a club of the same type already exists
	 */
	private boolean clubTypeAlreadyExists() {

		// Loop through the currently-active clubs and see if the 
		// club already exists in the bag.
		if (mActiveClubs != null) {
			// A match is by club name only, so any club of the same type counts as a duplicate no
			// matter its brand or model.
			for (Club club : mActiveClubs) {
				if (club.club.equals(mClub.club)) {
					return true;
				}
			}
		}

		return false;
	}
	
	private void updateEquipmentImage() {
		// Shown first; hidden at once on a cache hit or when there is no URL, otherwise it stays
		// until the download callback.
		mProgressBar.setVisibility(View.VISIBLE);
		
		if (mClub.imageURL != null && mClub.imageURL.length() > 0) {
			// Check to see if we already have the image in cache, if so, just set it
			// if not, download it
			if (mImageCache != null) {
				// The memory cache is keyed by equipmentUID, not by URL.
				BitmapDrawable bitmap = mImageCache.getBitmapFromMemCache(mClub.equipmentUID);
				if (bitmap != null) {
					mProgressBar.setVisibility(View.GONE);
					mEquipmentImageView.setImageDrawable(bitmap);
				} else {
					if (mService != null) {
						mService.getEquipmentImage(mClub);
					} else {
						// Binding is asynchronous; the image request for mClub is made in
						// onServiceConnected once the service is ready.
						bindService(new Intent(AddEquipmentActivity.this, EquipmentImageDownloadService.class), mEquipmentServiceConnection, BIND_AUTO_CREATE);
					}
				}
			} else if (mService != null) {
				mService.getEquipmentImage(mClub);
			} else {
				bindService(new Intent(AddEquipmentActivity.this, EquipmentImageDownloadService.class), mEquipmentServiceConnection, BIND_AUTO_CREATE);
			}
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// Brand/Equipment Name Dialog Listener
	///////////////////////////////////////////////////////////////////////
	
	@Override
	public void didSelectEquipment(JSONObject equipment) {
		mClub.brand = equipment.optString("Brand");
		mClub.name = equipment.optString("Name");
		mClub.imageURL = equipment.optString("ImageUrl");
		mClub.equipmentUID = equipment.optString("EquipmentUID");
		
		mModelSetting.setSummary(mClub.brand + " " + mClub.name);
		updateEquipmentImage();
	}
	
	///////////////////////////////////////////////////////////////////////
	// Customize Loft/Length/Flex Dialog Listener
	///////////////////////////////////////////////////////////////////////
	
	@Override
	public void didFinishCustomizing(String fittedLoft, String fittedLength, String fittedFlex) {
		mClub.fittedLoft = fittedLoft;
		mClub.fittedLength = fittedLength;
		mClub.fittedFlex = fittedFlex;
		mCustomizeSetting.setSummary(ClubUtility.getCustomizeDisplayString(mClub));
	}
	
	///////////////////////////////////////////////////////////////////////
	// Service Callbacks
	///////////////////////////////////////////////////////////////////////

	// Service connection
	private ServiceConnection mEquipmentServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The listener is registered before the request so the completion callback reaches
			// this activity.
			mService = ((EquipmentImageDownloadService.EquipmentImageDownloadServiceBinder) binder).getService();
			mService.addListener(AddEquipmentActivity.this);
			mService.getEquipmentImage(mClub);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Unregisters before the reference is cleared so the service no longer calls back
			// here.
			mService.removeListener(AddEquipmentActivity.this);
			mService = null;
		}
	};
	
	/*
	 * Truly asynchronous return result for service downloads.. will come in on a different thread than the UI Thread
	 */
	@Override
	public void onEquipmentImageDownloadComplete(Club club, final Bitmap bitmap) {
		// Results for a model other than the current one are dropped, since the user may have
		// picked another model while the download ran.
		if (club.equipmentUID.equals(mClub.equipmentUID) && bitmap != null) {
			// Create drawable
			final BitmapDrawable drawable;
			// The drawable class depends on platform level as reported by Utils.hasHoneycomb.
			if (Utils.hasHoneycomb()) {
				drawable = new BitmapDrawable(getResources(), bitmap);
			} else {
				drawable = new RecyclingBitmapDrawable(getResources(), bitmap);
			}
			
			if (mImageCache != null) {
				// Cached under the UID so picking the same model again shows it without a
				// download.
				mImageCache.addBitmapToCache(club.equipmentUID, drawable);
			}
			
			// The callback comes off the UI thread, so view changes are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.setVisibility(View.GONE);
					mEquipmentImageView.setImageDrawable(drawable);
				}
			});
		}
	}
	
	@Override
	public void onEquipmentImageDownloadError(Club club, String errorMessage) {
	}
	
	///////////////////////////////////////////////////////////////////////
	// Destroy
	///////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unbinds only if a connection was made; the listener is removed first so no callback
		// arrives after destruction.
		if (mService != null) {
			mService.removeListener(this);
			unbindService(mEquipmentServiceConnection);
			mService = null;
		}
		
		// Purge the memory cache
		if (mImageCache != null) {
			// Empties the memory cache when the screen is destroyed.
			mImageCache.clearCache();
		}
	}

	@Override
	public void clubDidFinishSaving(Club club) {
		// Called after a save finishes; closing the screen returns to the previous one.
		finish();
	}
}
