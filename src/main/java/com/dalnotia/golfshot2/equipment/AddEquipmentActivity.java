/*
 * Lets the user build one new piece of equipment step by step and store it. Picking an equipment
 * type resets the working StatisticsClub and reveals only the rows that type needs: a club gets
 * club type, automatic or manual distance, model and customization rows, while any other type gets
 * only a model row. The brand, customize and distance dialogs report back through listener
 * callbacks that all write into the same mClub. A loader fills mActiveClubs with the active clubs,
 * putter included, and saveClub uses that list to find a duplicate club id and offer to replace
 * the old club. Saving runs SaveClubsAsyncTask, and when a SaveClubsResult event reaches
 * onEventMainThread through the EventBus registration made in onCreate, the activity updates the
 * wearable if needed and finishes.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.equipment.brand.BrandNameListDialog;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.tracking.DistanceEntryDialog;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * The Equipment Edit Activity This is what we hit when we click on the add button
 *
 */
public class AddEquipmentActivity extends BaseActivity implements
		View.OnClickListener, LoaderManager.LoaderCallbacks<List<StatisticsClub>>, BrandNameListDialog.BrandNameListDialogListener,
		ClubCustomizeDialog.ClubCustomizeDialogListener, DistanceEntryDialog.DistanceEntryDialogListener {

	// Data
	private StatisticsClub mClub;
	/**
	 * Active clubs from the loader. It stays null until onLoadFinished runs, and while it is null
	 * saveClub skips the duplicate check.
	 */
	private List<StatisticsClub> mActiveClubs;
    /**
     * Read once in onCreate from the distanceUnit setting. It picks the unit label that getUnits
     * appends to every distance summary.
     */
    private boolean mIsMetricSystem;

	// Views
	private SelectionDialog mDialog;
	/**
	 * Non-null only while a save is in progress. The null checks in saveClub stop a second tap
	 * from showing another progress dialog, and onEventMainThread resets it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Last equipment type picked. Selecting the same type again keeps the current club and form as
	 * they are.
	 */
	private String mSelectedEquipmentType;
	private ButtonSetting mEquipmentTypeSetting;
	private ButtonSetting mClubTypeSetting;
    private ButtonSetting mDistanceSetting;
	private ButtonSetting mModelSetting;
	private ButtonSetting mCustomizeSetting;
    private ImageView mEquipmentImageView;
    private Button mSaveButton;
    private ProgressBar mProgressBar;
	private ToggleSetting mAutomaticDistanceSetting;

    private String getUnits() {
        return mIsMetricSystem ? getResources().getString(R.string.meters) : getResources().getString(R.string.yards_cap);
    }
    /**
     * Shows the progress bar over a hidden image view until the picture is in place. With no image
     * URL, the club's default resource is loaded and the views are swapped at once. With a URL,
     * the default resource serves as placeholder and error image, and the views are swapped in the
     * Picasso callback on either outcome, so the spinner goes away after a failed download too.
     */
    private void updateEquipmentImage() {
        mProgressBar.setVisibility(View.VISIBLE);
        mEquipmentImageView.setVisibility(View.INVISIBLE);
        int defaultImageResource = mClub.getDefaultImageResource();
        // A null or empty URL lands here, since isNotEmpty is false for both.
        if (!StringUtils.isNotEmpty(mClub.getImageUrl())) {
            Picasso.get().load(defaultImageResource).fit().centerInside().into(mEquipmentImageView);
            mEquipmentImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            Picasso.get().load(mClub.getImageUrl()).fit().centerInside().placeholder( defaultImageResource ).error( defaultImageResource ).into(mEquipmentImageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The visibility swap is posted to the UI thread and is the same on success as
                    // on error.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mEquipmentImageView != null)
                            mEquipmentImageView.setVisibility(View.VISIBLE);
                            if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mEquipmentImageView != null)
                            mEquipmentImageView.setVisibility(View.VISIBLE);
                            if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Receives the fitted values from ClubCustomizeDialog and shows them through ClubUtility's
     * display string. They are only stored on mClub until the save.
     */
    @Override
    public void didFinishCustomizing(String loft, String length, String flex) {
        mClub.setFittedLoft(loft);
        mClub.setFittedLength(length);
        mClub.setFittedFlex(flex);
        mCustomizeSetting.setSummary(ClubUtility.getCustomizeDisplayString(mClub));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the save result reach onEventMainThread. onDestroy unregisters.
		EventBus.getDefault().register(this);
		Tracker.trackScreenView(this, "AddClub");
		setContentView(R.layout.activity_add_equipment);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.add_equipment);
		}
        // Get the distance units from app settings.
        String distanceUnits = AppSettings.getValue(this, "distanceUnit");
        // Must be set before any distance summary is built, since getUnits reads it.
        mIsMetricSystem = AppSettings.isMetric(distanceUnits);

		// Gives the callbacks a non-null club to write into. A fresh one replaces it whenever a
		// new equipment type is picked.
		mClub = new StatisticsClub();

		mEquipmentTypeSetting = (ButtonSetting) findViewById(R.id.equipmentTypeSetting);
		mEquipmentTypeSetting.setOnClickListener(this);

		// Every row except equipment type starts hidden, and save starts disabled. The type
		// listeners reveal the rows that apply.
		mClubTypeSetting = (ButtonSetting) findViewById(R.id.clubTypeSetting);
		mClubTypeSetting.setVisibility(View.GONE);
		mClubTypeSetting.setOnClickListener(this);

		mAutomaticDistanceSetting = (ToggleSetting) findViewById(R.id.automaticDistanceSetting);
		mAutomaticDistanceSetting.setVisibility(View.GONE);
		mAutomaticDistanceSetting.setOnCheckedChangeListener(onAutomaticDistanceChanged);

        mDistanceSetting = (ButtonSetting) findViewById(R.id.distanceSetting);
        mDistanceSetting.setVisibility(View.GONE);
        mDistanceSetting.setOnClickListener(this);

		mModelSetting = (ButtonSetting) findViewById(R.id.modelSetting);
		mModelSetting.setVisibility(View.GONE);
		mModelSetting.setOnClickListener(this);

		mCustomizeSetting = (ButtonSetting) findViewById(R.id.customizeSetting);
		mCustomizeSetting.setVisibility(View.GONE);
		mCustomizeSetting.setOnClickListener(this);

        mEquipmentImageView = (ImageView) findViewById(R.id.clubImageView);

        mSaveButton = (Button) findViewById(R.id.saveButton);
        mSaveButton.setEnabled(false);
        mSaveButton.setOnClickListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);

		// Loader id 0 is the only loader. onCreateLoader ignores the id and always loads the
		// active clubs including the putter, which the duplicate check needs.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<StatisticsClub>> onCreateLoader(final int id, final Bundle args) {
		return new StatisticsClubsLoader.StatisticsClubsLoaderImpl(this, ClubsLoader.TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER);
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own dialog, and the chosen value comes back through the matching
		// listener or callback.
		switch (v.getId()) {
		case R.id.equipmentTypeSetting:
			// mDialog holds the shared selection dialog so that the item listeners can dismiss it
			// after a pick.
			mDialog = new SelectionDialog.Builder(R.string.equipment_type).build();
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_dropdown_item, R.id.text1,
					ClubUtility.getEquipmentTypes());
			mDialog.setAdapter(adapter);
			mDialog.setOnItemClickListener(onEquipmentTypeItemClicked);
			show(mDialog, StringUtils.EMPTY);
			break;
		case R.id.clubTypeSetting:
			mDialog = new SelectionDialog.Builder(R.string.club_type).build();
			final ArrayAdapter<String> clubAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_dropdown_item, R.id.text1,
					ClubUtility.getAllClubs());
			mDialog.setAdapter(clubAdapter);
			mDialog.setOnItemClickListener(onClubTypeItemClicked);
			show(mDialog, StringUtils.EMPTY);
			break;
		case R.id.modelSetting:
			// The brand list is given the category set earlier by the equipment type or club type
			// selection.
			final BrandNameListDialog dialog = BrandNameListDialog.newInstance(null, mClub.getCategory());
			show(dialog, StringUtils.EMPTY);
			break;
        case R.id.customizeSetting:
            // The current fitted values are passed in so the dialog opens with what the user
            // already entered.
            final ClubCustomizeDialog customizeDialog = ClubCustomizeDialog.getInstance(mClub.getFittedLoft(), mClub.getFittedLength(), mClub.getFittedFlex());
            show(customizeDialog, StringUtils.EMPTY);
            break;
        case R.id.saveButton:
            saveClub();
            break;
        case R.id.distanceSetting:
            DistanceEntryDialog yardageDialog = DistanceEntryDialog.getInstance(getResources().getString(R.string.set_distance));
            // Makes this activity the listener so that didSelectDistance receives the entered
            // value.
            yardageDialog.setYardageEntryListener(this);
            show(yardageDialog, StringUtils.EMPTY);
            break;
		default:
			break;
		}
	}

	/**
	 * Click listener for adapter items
	 */
	AdapterView.OnItemClickListener onEquipmentTypeItemClicked = new AdapterView.OnItemClickListener() {

		// Resets the form for a newly chosen type. A pick equal to the current type, or an empty
		// string, changes nothing but still closes the dialog. A club reveals only the club type
		// row and keeps save disabled until a club is picked. Any other type shows only the model
		// row and enables save at once.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            Resources resources = getResources();
			String selectedItem = (String) parent.getItemAtPosition(position);
			if (!selectedItem.equals(mSelectedEquipmentType) && selectedItem.length() > 0) {
				mSelectedEquipmentType = selectedItem;
				mEquipmentTypeSetting.setSummary(mSelectedEquipmentType);
				// A new StatisticsClub drops any brand, image, fitting or distance from the
				// previous type. The club starts switched on and uses automatic distance.
				mClub = new StatisticsClub();
                mClub.setIsOn(true);
                mClub.setUseManualDistance(false);

                // Clearing the image and summaries stops values from the previous type from
                // staying on screen.
                mEquipmentImageView.setImageDrawable(null);
				mModelSetting.setSummary(StringUtils.EMPTY);
				mCustomizeSetting.setSummary(StringUtils.EMPTY);

				// Matching is against the string resources, so it follows the displayed text.
				if (selectedItem.equals(resources.getString(R.string.club))) {
					mClubTypeSetting.setVisibility(View.VISIBLE);
					mModelSetting.setVisibility(View.GONE);
					mAutomaticDistanceSetting.setVisibility(View.GONE);
					mDistanceSetting.setVisibility(View.GONE);
					mCustomizeSetting.setVisibility(View.GONE);
                    mSaveButton.setEnabled(false);
					mClubTypeSetting.setSummary(null);
				} else {
					// Gloves, shoes and balls get fixed category keys. Any other non-club type
					// keeps the new club's default category.
					if (selectedItem.equalsIgnoreCase(resources.getString(R.string.glove))) {
						mClub.setCategory("Gloves");
					} else if (selectedItem.equalsIgnoreCase(resources.getString(R.string.shoes))) {
						mClub.setCategory("Shoes");
					} else if (selectedItem.equalsIgnoreCase(resources.getString(R.string.ball))) {
                        mClub.setCategory("Balls");
                    }
					mModelSetting.setVisibility(View.VISIBLE);
					mClubTypeSetting.setVisibility(View.GONE);
					mCustomizeSetting.setVisibility(View.GONE);
					mAutomaticDistanceSetting.setVisibility(View.GONE);
					mDistanceSetting.setVisibility(View.GONE);
                    mSaveButton.setEnabled(true);
				}
			}
            dismiss(mDialog);
		}
	};

    /**
	 * Click listener for the club type dialog the user chooses the type of club
	 */
	AdapterView.OnItemClickListener onClubTypeItemClicked = new AdapterView.OnItemClickListener() {

		// Sets the club id, derives its category and default manual distance from ClubUtility, and
		// reveals the club-only rows. It works on the same mClub, so fields set earlier are kept
		// while the category is overwritten.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String selectedItem = (String) parent.getItemAtPosition(position);
			if (selectedItem.length() > 0) {
				mClubTypeSetting.setSummary(selectedItem);
				mClub.setClubId(selectedItem);
				mClub.setCategory(ClubUtility.clubCategory(mClub.getClubId()));
                mClub.setManualDistance(ClubUtility.defaultDistanceForClub(mClub.getClubId()));

				mModelSetting.setVisibility(View.VISIBLE);
				mCustomizeSetting.setVisibility(View.VISIBLE);

				mAutomaticDistanceSetting.setVisibility(View.VISIBLE);
				mDistanceSetting.setVisibility(View.VISIBLE);

                // The toggle shows automatic when manual distance is off, which it is for a club
                // just reset by the type listener.
                mAutomaticDistanceSetting.setChecked(!mClub.useManualDistance());

                String unit = getUnits();
                // The summary shows whichever distance is in use. For example, a distance of 152.6
                // is formatted by %.0f as 153, followed by a space and the unit label.
                double distance = (mClub.useManualDistance() ? mClub.getDistance() : mClub.getAutomaticDistance());
                String formattedDistance = String.format("%.0f", distance);
                mDistanceSetting.setSummary(formattedDistance + " " + unit);

                mSaveButton.setEnabled(true);
			}
            // The dialog is dismissed even when the pick is empty.
            dismiss(mDialog);
		}
	};

    /**
     * Toggle on means automatic distance. The row is clickable and titled set distance only in
     * manual mode, so the distance dialog can then be opened from it. The summary switches to the
     * distance for the new mode.
     */
    CompoundButton.OnCheckedChangeListener onAutomaticDistanceChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mClub.setUseManualDistance(!isChecked);
            // Read after the mode flip, so it gives the distance for the new mode.
            double distance = mClub.useManualDistance() ? mClub.getDistance() : mClub.getAutomaticDistance();
            if (mClub.useManualDistance()) {
                mDistanceSetting.setClickable(true);
                mDistanceSetting.setTitle(getResources().getString(R.string.set_distance));
            } else {
                mDistanceSetting.setClickable(false);
                mDistanceSetting.setTitle(getResources().getString(R.string.distance));
            }
            String unit = getUnits();
            String formattedDistance = String.format("%.0f", distance);
            mDistanceSetting.setSummary(formattedDistance + " " + unit);
        }
    };

	/**
	 * Gets fired when user selects a brand from the brand dialog list
	 */
	@Override
	public void onEquipmentSelected(String equipmentId, String imageUrl, String brand, String name, String category, String subcategory,
                                    String description, String standardLoft, String standardLie, String standardLength, String standardFlex,
                                    long modified) {
        // Copies every field from the brand dialog onto mClub, overwriting the category set by the
        // type selection. It then shows brand and name and reloads the picture from the new image
        // URL.
        mClub.setEquipmentId(equipmentId);
		mClub.setImageUrl(imageUrl);
		mClub.setBrand(brand);
		mClub.setName(name);
		mClub.setCategory(category);
		mClub.setSubcategory(subcategory);
		mClub.setDescription(description);
        mClub.setStandardLoft(standardLoft);
        mClub.setStandardLie(standardLie);
        mClub.setStandardLength(standardLength);
        mClub.setStandardFlex(standardFlex);
		mClub.setEquipmentModifiedTime(modified);

		mModelSetting.setSummary(mClub.getBrand() + " " + mClub.getName());
        updateEquipmentImage();
	}

    /**
     * Stores the entered value as the manual distance. The summary shows it only when manual
     * distance is in use; otherwise the automatic distance stays shown.
     */
    @Override
    public void didSelectDistance(int yardage) {
        mClub.setManualDistance(yardage);
        String unit = getUnits();
        double distance = mClub.useManualDistance() ? mClub.getDistance() : mClub.getAutomaticDistance();
        String formattedDistance = String.format("%.0f", distance);
        mDistanceSetting.setSummary(formattedDistance + " " + unit);
    }

    /**
     * Cancelling leaves the club and the summary unchanged.
     */
    @Override
    public void didCancelDistanceSelection() {

    }

    /**
     * Each delivery replaces the list, so the duplicate check uses the latest load.
     */
    @Override
	public void onLoadFinished(Loader<List<StatisticsClub>> loader,
			List<StatisticsClub> result) {
		// Store the clubs in a cache so we can prevent the user from dumping in duplicate clubs
		mActiveClubs = result;
	}

	@Override
	public void onLoaderReset(Loader<List<StatisticsClub>> loader) {
		// Do Nothing
	}

	/**
	 * Saves the club to the bag. If the club is already in the bag, it asks the user first whether to replace it
	 */
	public void saveClub() {
		// If there are any clubs in the cache, check to see if the selected one is already in there.
		if (mActiveClubs != null) {
			// Compares club ids case-insensitively against the loaded active clubs. On a match the
			// user must confirm, and only then is the old club retired and both are saved in one
			// task. With no match, or before the list has loaded, only the new club is saved. In
			// every saving path the modified, user-equipment-modified and activated times share
			// one timestamp.
			boolean exists = false;
			for (StatisticsClub club : mActiveClubs) {
				if (StringUtils.equalsIgnoreCase(club.getClubId(), mClub.getClubId())) {
					exists = true;
					break;
				}
			}
			// The club exists in the bag, so we need to ask the user if they really want it in there again
			if (exists) {
				BaseDialog dialog = new MessageDialog.Builder(R.string.warning,
						getString(R.string.club_already_in_bag, mClub.getClubId()))
						.showPositiveButton(R.string.yes).showNeutralButton(R.string.cancel).build();
				dialog.setOnMessageDialogClickListener(new BaseDialog.OnDialogClickListener() {

					@Override
					public void onDialogClick(BaseDialog dialog, int which) {
						switch (which) {
						// Only the positive button replaces the club. Any other button saves nothing.
						case BaseDialog.POSITIVE_BUTTON:
						    // Replace the previous club if one exists
                            StatisticsClub previousClub = null;
                            // Looks the match up again in mActiveClubs, which onLoadFinished may
                            // have replaced while the dialog was open. If there is no match now,
                            // nothing is saved.
                            for (StatisticsClub club : mActiveClubs) {
                                if (StringUtils.equalsIgnoreCase(club.getClubId(),
                                        mClub.getClubId())) {
                                    previousClub = club;
                                    break;
                                }
                            }
                            if (previousClub != null) {
                                Tracker.trackEquipmentAdded(mClub);
                                long time = System.currentTimeMillis();
                                // The old club is retired 5 ms before the new club's times, so its
                                // retirement comes before the activation. With time 1000, the
                                // retired time is 995 and the activated time is 1000.
                                previousClub.setRetiredTime(time - 5);
                                previousClub.setIsFavorite(false);
                                mClub.setModifiedTime(time);
                                mClub.setUserEquipmentModifiedTime(time);
                                mClub.setActivatedTime(time);
                                mClub.setIsFavorite(false);
								if (mProgressDialog == null) {
									mProgressDialog = new ProgressDialog();
									mProgressDialog.setProgressText(R.string.saving);
									mProgressDialog.setCancelable(true);
									show(mProgressDialog, ProgressDialog.TAG);
								}
                                SaveClubsAsyncTask saveTask = new SaveClubsAsyncTask(AddEquipmentActivity.this);
                                // Both clubs go into one task, so the replacement and the
                                // retirement are saved together.
                                saveTask.executeConcurrently(new Club[]{mClub, previousClub});
                            }
							break;
						}
					}
				});
				show(dialog, MessageDialog.TAG);
			} else {
                SaveClubsAsyncTask saveTask = new SaveClubsAsyncTask(this);
                Tracker.trackEquipmentAdded(mClub);
                long time = System.currentTimeMillis();
                mClub.setModifiedTime(time);
                mClub.setUserEquipmentModifiedTime(time);
                mClub.setActivatedTime(time);
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog();
					mProgressDialog.setProgressText(R.string.saving);
					mProgressDialog.setCancelable(true);
					show(mProgressDialog, ProgressDialog.TAG);
				}
                saveTask.executeConcurrently(new Club[]{mClub});
            }
        // We don't have a club cache, but it may just be that we haven't loaded yet.
		} else {
            // Saved without a duplicate check because the active club list has not arrived.
            SaveClubsAsyncTask saveTask = new SaveClubsAsyncTask(AddEquipmentActivity.this);
            Tracker.trackEquipmentAdded(mClub);
            long time = System.currentTimeMillis();
            mClub.setModifiedTime(time);
            mClub.setUserEquipmentModifiedTime(time);
            mClub.setActivatedTime(time);
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog();
				mProgressDialog.setProgressText(R.string.saving);
				mProgressDialog.setCancelable(true);
				show(mProgressDialog, ProgressDialog.TAG);
			}
            saveTask.executeConcurrently(new Club[]{mClub});
        }
	}

	/**
	 * EventBus calls this on the main thread for a SaveClubsResult. It clears mProgressDialog so a
	 * later save could show a new one, and it pushes the club set to the wearable only during an
	 * active round. Then it closes the screen.
	 */
	public void onEventMainThread(SaveClubsAsyncTask.SaveClubsResult event) {
		dismiss(mProgressDialog);
		mProgressDialog = null;
		if( ActiveRound.getInstance(this).exists() ) WearableDataService.updateClubSet(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so a destroyed activity gets no more events.
		EventBus.getDefault().unregister(this);
	}
}
