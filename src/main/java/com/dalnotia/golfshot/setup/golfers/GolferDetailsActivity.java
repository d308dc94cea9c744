/*
 * Shows one golfer passed in through the launching Intent, lets the user edit name, email,
 * handicap, gender, photo and front and back tee boxes, and hands the edited golfer back as the
 * activity result. onCreate reads the extras, fills the views and starts cursor loaders for the
 * front and back course tee boxes. The loader callbacks fill the adapters that the tee box
 * selection dialogs later read. Each listener writes straight into the shared mGolferItem, so the
 * item returned by Save or Remove carries every accepted change. Photo picks come back through
 * onActivityResult, which turns the chosen URI into a file path and copies Picasa and Google
 * Photos images into the cache directory first.
 */
package com.dalnotia.golfshot.setup.golfers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.account.Gender;
import com.dalnotia.golfshot.provider.TeeBoxes;
import com.dalnotia.golfshot.setup.TeeBoxSpinnerAdapter;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnTextChangedListener;
import com.dalnotia.golfshot.widget.SelectionDialog;
import com.dalnotia.golfshot.widget.TextSetting;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Add, edit, and delete a golfer.
 */
public class GolferDetailsActivity extends GolfshotActivity {

	/**
	 * Request codes for the camera and picker activities started from onPhotoClicked;
	 * onActivityResult tells the two results apart by these values.
	 */
	private final int TAKE_PHOTO_ACTIVITY      = 0;
	private final int CHOOSE_PHOTO_ACTIVITY    = 1;
	/**
	 * Loader ids for the front and back tee box queries; the loader callbacks switch on them, and
	 * they can be case labels because they are final fields set to constants.
	 */
	private final int GET_FRONT_TEE_BOXES      = 2;
	private final int GET_BACK_TEE_BOXES       = 3;
	
	/**
	 * Intent extra keys shared with the launching activity; GOLFER_ITEM_EXTRA both receives the
	 * golfer and returns it on Save or Remove.
	 */
	public static final String GOLFER_ITEM_EXTRA     = "golfer_item";
	public static final String ADDING_GOLFER         = "adding_golfer";
	public static final String FRONT_COURSE_ID_EXTRA = "front_course_id";
	public static final String BACK_COURSE_ID_EXTRA  = "back_course_id";
	
	/**
	 * True when launched to add a new golfer; onStart then shows the add title and hides Remove.
	 */
	private boolean mAddingGolfer;
	
	/**
	 * Course ids from the extras; -1 (the default when an extra is absent) means no course, and a
	 * negative back id switches the screen to a single tee box row.
	 */
	private long mFrontCourseId;
	private long mBackCourseId;
	
	/**
	 * The golfer being edited; every listener writes into this object, and Save or Remove returns
	 * it whole.
	 */
	private GolferItem      mGolferItem;
	/**
	 * The selection dialog now showing; each gender or tee box click replaces it, and the item
	 * listener dismisses whatever this field holds at that moment.
	 */
	private SelectionDialog mDialog;
	
	private View        mPhotoLayout;
	private View        mGenderLayout;
	private View        mFrontTeeboxLayout;
	private View        mBackTeeboxLayout;
	private Button      mSaveButton;
	private Button      mRemoveButton;
	private ImageView   mPhotoImageView;
	private TextSetting mNameSetting;
	private TextSetting mEmailSetting;	
	private TextSetting mHandicapSetting;
	private TextView    mGenderTextView;
	private TextView    mFrontTeeboxHeader;
	private TextView    mFrontTeeboxTextView;
	private TextView    mBackTeeboxTextView;
	
    /**
     * Cursor-backed adapters created empty in onCreate and filled by onLoadFinished; the tee box
     * dialogs read names and ids from them.
     */
    private TeeBoxSpinnerAdapter mFrontTeeboxAdapter;
    private TeeBoxSpinnerAdapter mBackTeeboxAdapter;
	
	/**
	 * URI prefixes used by onActivityResult: the first is rewritten to the fourth using the two
	 * replace bases, and images under the Picasa or Google Photos prefixes are copied locally
	 * instead of being resolved to a path.
	 */
	private static final String BAD_PICASA_BASE_URI = "content://com.android.gallery3d.provider";
	private static final String BAD_PICASA_REPLACE_BASE = "com.android.gallery3d";
	private static final String GOOGLE_PHOTO_BASE_URI = "content://com.google.android.apps.photos";
	private static final String PICASA_BASE_URI = "content://com.google.android.gallery3d.provider";
	private static final String PICASA_REPLACE_BASE = "com.google.android.gallery3d";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Reports a screen view for this screen to the analytics tracker before the layout is set.
        Golfshot.getGaTracker().send(MapBuilder
				.createAppView()
				.set("&cd", "GolferDetails")
				.build()
		);

		setContentView(R.layout.activity_golfer_details);
		
        // Retrieve our GolferItem object from our parcel bundle.
        mGolferItem = getIntent().getParcelableExtra(GOLFER_ITEM_EXTRA);
        // The golfer parcel must be present, since the code below calls its methods without a null
        // check; the other extras fall back to false and -1, meaning edit an existing golfer with
        // no tee boxes to load.
        mAddingGolfer = getIntent().getBooleanExtra(ADDING_GOLFER, false);
        mFrontCourseId = getIntent().getLongExtra(FRONT_COURSE_ID_EXTRA, -1);
        mBackCourseId = getIntent().getLongExtra(BACK_COURSE_ID_EXTRA, -1);
		
        mGenderTextView     = (TextView) findViewById(R.id.genderTextView);
		mPhotoImageView     = (ImageView) findViewById(R.id.photoImageView);
		mEmailSetting       = (TextSetting) findViewById(R.id.email);
		mNameSetting        = (TextSetting) findViewById(R.id.name);
		mHandicapSetting    = (TextSetting) findViewById(R.id.handicap);
		mFrontTeeboxHeader  = (TextView) findViewById(R.id.frontTeeboxHeader);
		mFrontTeeboxTextView= (TextView) findViewById(R.id.frontTeeboxTextView);
		mBackTeeboxTextView = (TextView) findViewById(R.id.backTeeboxTextView);
		mSaveButton         = (Button) findViewById(R.id.saveButton);
		mRemoveButton       = (Button) findViewById(R.id.removeButton);
		mPhotoLayout        = findViewById(R.id.photoLayout);
		mGenderLayout       = findViewById(R.id.genderLayout);
		mFrontTeeboxLayout	= findViewById(R.id.frontTeeboxLayout);
		mBackTeeboxLayout	= findViewById(R.id.backTeeboxLayout);
		
		// Set the displays of our properties.
		mNameSetting.setText(mGolferItem.getDisplayName());

		// Set the gender display
		if (StringUtils.equalsIgnoreCase(mGolferItem.getGender(), Gender.FEMALE.getName())) {
			// Any gender other than female, including none at all, is shown as male.
			mGenderTextView.setText(R.string.female);
		} else {
			mGenderTextView.setText(R.string.male);
		}
		mGenderTextView.setVisibility(View.VISIBLE);
		
		// Set the email display
		if (StringUtils.isNotEmpty(mGolferItem.getEmail())) {
			mEmailSetting.setText(mGolferItem.getEmail());
		} else {
			// With no email the summary instead says that one is needed to send a scorecard.
			mEmailSetting.setSummary(getResources().getString(R.string.required_for_sending_scorecard));
		}
		
		// Set the photo display
		if (mGolferItem.getProfilePhoto() != null) {
			mPhotoImageView.setImageBitmap(mGolferItem.getProfilePhoto());
		}
		
		// Set our handicap settings.
		if (mGolferItem.hasHandicap()) {
			mHandicapSetting.setText(mGolferItem.getHandicapString());
		}
		
		// Initialize our adapters
        mFrontTeeboxAdapter = new TeeBoxSpinnerAdapter(this, null);
		// The adapters start with no cursor; the loaders swap real cursors in once their queries
		// finish.
		mBackTeeboxAdapter = new TeeBoxSpinnerAdapter(this, null);
		
		// Initialize our loaders
		if (mBackCourseId < 0) {
			// Only a front course: the back row is hidden and the front header keeps its layout
			// text. Example: front id 12 and back id -1 load only the front tee boxes.
			mBackTeeboxLayout.setVisibility(View.GONE);
			if (mFrontCourseId >= 0) {
				getSupportLoaderManager().initLoader(GET_FRONT_TEE_BOXES, null, mCursorLoaderCallbacks);
			}
		} else {
			// With a back course, the front header is relabelled so the two rows can be told
			// apart, and a loader is started for each course id that is set.
			mFrontTeeboxHeader.setText(R.string.front_teebox);
			if (mFrontCourseId >= 0) {
				getSupportLoaderManager().initLoader(GET_FRONT_TEE_BOXES, null, mCursorLoaderCallbacks);
			}
			if (mBackCourseId >= 0) {
				getSupportLoaderManager().initLoader(GET_BACK_TEE_BOXES, null, mCursorLoaderCallbacks);
			}
		}
		
		// Set our event handlers
		mEmailSetting.setOnTextChangedListener(onEmailTextChanged);
		mNameSetting.setOnTextChangedListener(onNameTextChanged);
		mHandicapSetting.setOnTextChangedListener(onHandicapTextChanged);
		mPhotoLayout.setOnClickListener(onPhotoClicked);
		mGenderLayout.setOnClickListener(onGenderClicked);
		mFrontTeeboxLayout.setOnClickListener(onFrontTeeboxClicked);
		mBackTeeboxLayout.setOnClickListener(onBackTeeboxClicked);
		mSaveButton.setOnClickListener(onSaveClicked);
		mRemoveButton.setOnClickListener(onRemoveClicked);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Set our title and enable Action Bar's 'up' button.
        ActionBar actionBar = getSupportActionBar();
        // Title and Remove visibility depend only on the extras and the golfer type read in
        // onCreate.
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // Disable removing Primary Golfer
        // and adjust titles and controls
        // for adding new golfer.
        if (mAddingGolfer) {
        	// Set Action Bar to "Add Golfer"
        	actionBar.setTitle(R.string.add_golfer);
        	mRemoveButton.setVisibility(View.GONE);
        } else {
        	// Set Action Bar to "Edit Golfer"
        	actionBar.setTitle(R.string.edit_golfer);
        	
        	// Primary golfer cannot be removed and has no tee box selection.
    		if (mGolferItem.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
    			// These tee box rows are hidden after onCreate may already have started their
    			// loaders, so the queries still run but nothing is shown.
    			mRemoveButton.setVisibility(View.GONE);
    			mSaveButton.setVisibility(View.VISIBLE);
    			mFrontTeeboxLayout.setVisibility(View.GONE);
    			mBackTeeboxLayout.setVisibility(View.GONE);
    		}
        }
        
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch(item.getItemId()) {
			// Back navigation button.
			case android.R.id.home:      
				// Up navigation returns RESULT_CANCELED with an empty Intent, so the caller gets
				// none of the edits made here.
				setResult(RESULT_CANCELED, new Intent());
				finish();
				handled = true;
				break;
		}
		
		if (!handled) {
			// Any other menu item goes to the superclass.
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	View.OnClickListener onPhotoClicked = new View.OnClickListener() {
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GolferDetailsActivity.this);
			builder.setMessage(R.string.set_photo);
			builder.setPositiveButton(R.string.take_photo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Send the user to the camera so that he or she can take a new photograph.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// No output URI is passed to the camera, so onActivityResult can only read the
					// image location from the returned Intent's data.
					startActivityForResult(intent, TAKE_PHOTO_ACTIVITY);
				}
			});
			builder.setNeutralButton(R.string.select_photo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Picks from the external images collection; the returned URI may belong to
					// another provider, which onActivityResult checks by prefix.
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CHOOSE_PHOTO_ACTIVITY);
				}
			});
			// Cancel only closes the dialog.
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	};
	
	View.OnClickListener onGenderClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Show our spinner selection dialog.
			mDialog = new SelectionDialog();
			mDialog.setPromptResId(R.string.gender);
			Resources res = getResources();
			// Position 0 is male and 1 is female; the item listener below relies on this order.
			String[] genderTypes = new String[] { res.getString(R.string.male), res.getString(R.string.female) };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					GolferDetailsActivity.this,
					R.layout.simple_spinner_dropdown_item,
					R.id.text1,
					genderTypes
			);
			mDialog.setAdapter(adapter);
			mDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					if (position == 0) {
						mGenderTextView.setText(R.string.male); 
						// The item stores the Gender name, not the localized label shown on
						// screen.
						mGolferItem.setGender(Gender.MALE.getName());
					} else if (position == 1) {
						mGenderTextView.setText(R.string.female); 
						mGolferItem.setGender(Gender.FEMALE.getName());
					}
					mDialog.dismiss();
				}
			});
			mDialog.show(getSupportFragmentManager(), "");
		}
	};
	
	OnTextChangedListener onEmailTextChanged = new OnTextChangedListener() {
		public void onTextChanged(View view, String text) {
			// An invalid address leaves both the summary and the stored email unchanged and only
			// shows a warning.
			if (Utility.isValidEmail(text)) {
				mEmailSetting.setSummary(text);
				mGolferItem.setEmail(text);
			} else {
				// Warn user that the email entered is not valid
				AlertDialog.Builder builder = new AlertDialog.Builder(GolferDetailsActivity.this);
				AlertDialog alert = builder.create();
				alert.setMessage(getResources().getString(R.string.email_not_valid));
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				alert.show();
			}
		}
	};
	
	OnTextChangedListener onNameTextChanged = new OnTextChangedListener() {
		public void onTextChanged(View view, String text) {
			// Save checks this summary, so clearing the name here blocks saving.
			mNameSetting.setSummary(text);
			mGolferItem.setName(text);
		}
	};
	
	OnTextChangedListener onHandicapTextChanged = new OnTextChangedListener() {
		public void onTextChanged(View view, String text) {
			
			// If there is text, try and parse it to validate it.
			if (StringUtils.isNotEmpty(text)) {
				// Handicaps for certain golfers have a + prefix.
				if (text.startsWith("+") && text.length() > 1) {
					try {
						// Example: "+2.5" parses "2.5" and stores 2.5; a lone "+" has length 1,
						// skips this branch and goes to the final one.
						double handicap = Utility.parseDecimal(text.substring(1, text.length()));
						Log.d(TAG, "Set Handicap - " + String.valueOf(handicap));
						mGolferItem.setHandicap(handicap);
						mGolferItem.setHasHandicap(true);
					} catch (ParseException e) {
						// There was an issue, so do nothing.
					}
				// A leading minus is kept as entered.
				} else if (text.startsWith("-")) {
					try {
						// Example: "-3" stores -3.0.
						double handicap = Utility.parseDecimal(text);
						Log.d(TAG, "Set Handicap - " + String.valueOf(handicap));
						mGolferItem.setHandicap(handicap);
						mGolferItem.setHasHandicap(true);
					} catch (ParseException e) {
						// There was an issue, so do nothing.
					}
				// Regular handicaps are stored as negative values.
				} else {
					try {
						// Example: "12.4" stores -12.4, so only a "+" entry gives a positive
						// stored value.
						double handicap = -Utility.parseDecimal(text);
						Log.d(TAG, "Set Handicap - " + String.valueOf(handicap));
						mGolferItem.setHandicap(handicap);
						mGolferItem.setHasHandicap(true);
					} catch (ParseException e) {
						// There was an issue, so do nothing.
					}
				}
			
			// Otherwise, the user wants us to clear it out.
			} else {
				// Clearing the text only drops the handicap flag; the number held in the item
				// stays as it was.
				mGolferItem.setHasHandicap(false);
				mHandicapSetting.setText(null);
			}
			
			// If the golfer has a handicap then display it.
			if (mGolferItem.hasHandicap()) {
				// When parsing fails, the previous handicap is still flagged and is written back
				// here, so the rejected text does not stay on screen.
				mHandicapSetting.setText(mGolferItem.getHandicapString());
			}
		}
	};
	
	View.OnClickListener onSaveClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Only the name is required; email, handicap and photo may be empty when saving.
			if (StringUtils.isEmpty(mNameSetting.getSummary())) {
				MessageDialog dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.cannot_save));
				dialog.setMessage(getString(R.string.enter_golfer_name));
				dialog.setPositiveText(getString(R.string.ok));
				// The dialog only informs; the activity stays open with its edits.
				dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
			} else {
				Intent intent = new Intent();
				// The edited golfer goes back under the same key it arrived with, paired with
				// RESULT_OK.
				intent.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	
	View.OnClickListener onRemoveClicked = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			// The removal result carries the golfer too, so the caller can tell which one to drop.
			intent.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
			// Result code 1 marks the golfer as removed.
			setResult(RESULT_FIRST_USER, intent);
			finish();
		}
	};

	View.OnClickListener onFrontTeeboxClicked = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog = new SelectionDialog();
			// With no back course there is a single tee box row, so the plain tee box prompt is
			// used.
			if (mBackCourseId < 0) {
				mDialog.setPromptResId(R.string.teebox);
			} else {
				mDialog.setPromptResId(R.string.front_teebox);
			}
			mDialog.setAdapter(mFrontTeeboxAdapter);
			mDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					// The id the adapter reports for the tapped row is stored; the shown name
					// comes from the cursor row at the same position.
					mGolferItem.setFrontTeeboxId(id);
					// The adapter's item is cast to a Cursor and its name column is read at the
					// tapped row.
					Cursor c = (Cursor) mFrontTeeboxAdapter.getItem(position);
					String name = c.getString(c.getColumnIndex("name"));
					mFrontTeeboxTextView.setText(name);
					mDialog.dismiss();
				}
			});
			mDialog.show(getSupportFragmentManager(), "");
		}
	};
	
	View.OnClickListener onBackTeeboxClicked = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog = new SelectionDialog();
			mDialog.setPromptResId(R.string.back_teebox);
			mDialog.setAdapter(mBackTeeboxAdapter);
			mDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					// Mirrors the front handler, using the back adapter, back label and back tee
					// box id.
					mGolferItem.setBackTeeboxId(id);
					Cursor c = (Cursor) mBackTeeboxAdapter.getItem(position);
					String name = c.getString(c.getColumnIndex("name"));
					mBackTeeboxTextView.setText(name);
					mDialog.dismiss();
				}
			});
			mDialog.show(getSupportFragmentManager(), "");
		}
	};
	
    LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks =
		    new LoaderManager.LoaderCallbacks<Cursor>() {
		    	
		    	@Override
		        public Loader<Cursor> onCreateLoader(int loaderTypeCode, Bundle args) {
		    		// Each id queries the tee box URI of its own course for _id, name and color
		    		// with no filter or sort order; an unknown id returns null.
		    		switch (loaderTypeCode) {
		    		
		    		// Get our front tee boxes.
		    		case GET_FRONT_TEE_BOXES:
		    			return new CursorLoader(GolferDetailsActivity.this,
				                TeeBoxes.getUri(mFrontCourseId), new String[] { "_id", "name", "color" }, null, null, null);
				    
		    		// Get our back tee boxes.
				    case GET_BACK_TEE_BOXES:
		    			return new CursorLoader(GolferDetailsActivity.this,
				                TeeBoxes.getUri(mBackCourseId), new String[] { "_id", "name", "color" }, null, null, null);
		    		
		    		}
		    		
		    		return null;
		        }

		    	@Override
		        public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		    		switch (loader.getId()) {
		    	
		    		// Tee boxes have finished.
		            case GET_FRONT_TEE_BOXES:
		            	// The adapter takes the new cursor before the stored selection is looked
		            	// up, so the dialog lists the latest rows.
		            	mFrontTeeboxAdapter.swapCursor(c);
		            	if (c != null) {
			    			// The saved tee box id is used as a cursor position: with id 2 the
			    			// third row's name is shown, and a negative id or one past the row
			    			// count leaves the label as it was.
			    			if (c.moveToPosition((int) mGolferItem.getFrontTeeboxId())) {
			    				mFrontTeeboxTextView.setText(
			    						c.getString(c.getColumnIndex("name"))
			    				);
			    			}
		            	}
                        break;
		            case GET_BACK_TEE_BOXES:
		            	mBackTeeboxAdapter.swapCursor(c);
		            	if (c != null) {
			    			// Same lookup as the front tee boxes, using the saved back tee box id
			    			// as the position.
			    			if (c.moveToPosition((int) mGolferItem.getBackTeeboxId())) {
			    				mBackTeeboxTextView.setText(
			    						c.getString(c.getColumnIndex("name"))
			    				);
			    			}
		            	}
                        break;
		    		}
		        }
		
		        @Override
		        public void onLoaderReset(Loader<Cursor> loader) {
		            switch (loader.getId()) {
		            case GET_FRONT_TEE_BOXES:
		            	// Called when the last Cursor provided to onLoadFinished()
		                // above is about to be closed.  We need to make sure we are no
		                // longer using it.
		                mFrontTeeboxAdapter.swapCursor(null);
		            	break;
		            case GET_BACK_TEE_BOXES:
		            	// Called when the last Cursor provided to onLoadFinished()
		                // above is about to be closed.  We need to make sure we are no
		                // longer using it.
		                mBackTeeboxAdapter.swapCursor(null);
		            	break;
		            }
		        }
		    };
	    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for codes this activity did not start fall through both branches and change
        // nothing.
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Take photo results.
        if(requestCode == TAKE_PHOTO_ACTIVITY) {
            if(resultCode == RESULT_OK) {
                // Some camera apps return no data Intent; then the photo stays as it was.
                Uri imageUri = intent == null ? null : intent.getData();
                if (imageUri != null) {
                    // The URI becomes a file path stored on the golfer, and the image view is then
                    // filled from the golfer's profile photo.
                    mGolferItem.setProfilePhoto(getPathFromURI(imageUri));
                    mPhotoImageView.setImageBitmap(mGolferItem.getProfilePhoto());
                }
            }
        }
        
        // Select photo results.
        else if(requestCode == CHOOSE_PHOTO_ACTIVITY) {
            if(resultCode == RESULT_OK) {
                Uri imageUri = intent.getData();
                String uri = imageUri.toString(); 
                
            	// Rewrite bad Picasa URIs to the Google gallery provider.
            	if (uri.startsWith("content://com.android.gallery3d.provider")) {
            		uri = uri.replace(BAD_PICASA_REPLACE_BASE, PICASA_REPLACE_BASE);
            		imageUri = Uri.parse(uri);
            		uri = imageUri.toString();
            	}
                
                // Picasa and Google Photos images have to be copied locally;
                // they are recognized by their URI prefix.
                if (uri.startsWith(PICASA_BASE_URI) || uri.startsWith(GOOGLE_PHOTO_BASE_URI)) {
                	// A failed copy returns null and keeps the previous photo path, though the
                	// image view is still refreshed below.
                	String photoPath = getPicasaPhoto(imageUri);
                	if (photoPath != null) {
                		mGolferItem.setProfilePhoto(photoPath);
                	}
                // Otherwise we can import the photo as normal.
                } else {
                    mGolferItem.setProfilePhoto(getPathFromURI(imageUri));
                }
                mPhotoImageView.setImageBitmap(mGolferItem.getProfilePhoto());
            }
        }
    }
    
    /**
     * Returns the DATA column of the first row when the provider returns one; with no cursor or no
     * rows it falls back to the URI's own path component.
     */
    private String getPathFromURI(Uri contentURI) {
        Cursor cursor = getApplicationContext().getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        }
        else {
            if(cursor.moveToFirst()) {
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);           
                String result = cursor.getString(dataColumnIndex);
                cursor.close();
                return result;
            }
            cursor.close();
            return contentURI.getPath();
        }
    }
    
    /**
     * Copies the image behind the URI into the app cache directory and returns the copy's absolute
     * path, or null when opening or copying fails.
     */
    private String getPicasaPhoto(Uri contentURI) {
    	
    	// Create a unique name just in case we don't receive one.
    	String name = UUID.randomUUID().toString() + ".jpg";
        
    	// Query for the photo's display name
    	Cursor cursor = getApplicationContext().getContentResolver().query(contentURI, null, null, null, null);
    	if (cursor != null) {
    		if (cursor.moveToFirst()) {
    			int dataColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
    			if (dataColumnIndex != -1) {
    				String displayName = cursor.getString(dataColumnIndex);
    				if (displayName != null) {
    					// Only the last path segment of the display name is used as the file name.
    					String baseName = new File(displayName).getName();
    					// Rejects names that would not name a file inside the cache directory;
    					// "photos/img.jpg" becomes "img.jpg", while "" or ".." keeps the random
    					// name.
    					if (baseName.length() > 0 && !baseName.equals(".") && !baseName.equals("..")) {
    						name = baseName;
    					}
    				}
    			}
    		}
    		cursor.close();
    	}
    	
    	// Create our cache directory if it does not exist
    	File path = getCacheDir();
    	// The cache directory is created only when missing, so the output file below can be
    	// opened.
    	if (!path.exists()){
    	    path.mkdirs();
    	}
    	
        // A file with the same name from an earlier pick is overwritten, since FileOutputStream
        // truncates an existing file.
        File f = new File(path, name);
        
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(contentURI);
            out = new FileOutputStream(f);
            // Copies the whole stream; closing the output inside the try lets a failed final write
            // still reach the catch.
            IOUtils.copy(in, out);
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
            // The output is closed before the partly written file is deleted; the finally block
            // closes again, which closeQuietly tolerates for closed or null streams.
            IOUtils.closeQuietly(out);
            f.delete();
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
            
        // The path is returned only when the copy above succeeded.
        return f.getAbsolutePath();
    }
	
}
