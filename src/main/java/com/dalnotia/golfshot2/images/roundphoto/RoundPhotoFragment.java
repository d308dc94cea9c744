/*
 * Shows one stored round photo at full size, shares it, and deletes it. newInstance puts the row
 * id, unique id and file path into the arguments, and onCreate reads them back along with the
 * tablet flag. onCreateView builds the image and delete button, and onResume loads the file into
 * the image view. The options menu builds a share intent for the same file. A delete click removes
 * the row by unique id and then closes or updates the host.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.round.holedetails.HoleDetailsPhotosActivity;
import com.dalnotia.golfshot2.round.roundend.RoundFinishPhotosActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Fragment class to view a full size round photo.
 */
public class RoundPhotoFragment extends Fragment {

	private static final String TAG = RoundPhotoFragment.class.getSimpleName();
	
	private static final String ID = "id";
	private static final String UNIQUE_ID = "unique_id";
	private static final String PATH = "path";

	private long mId;
	/**
	 * Delete matches on this value. The row id is not used for it.
	 */
	private String mUniqueId;
	private String mPath;

	private ImageView mImageView;

	private Button mDelete;

	private ShareActionProvider mShareActionProvider;

	/**
	 * This is read once in onCreate and decides what a delete click does to the host activity.
	 */
	private boolean mIsTablet;

	/**
	 * The id and path go into the fragment arguments so they are still there when the fragment is
	 * recreated.
	 */
	public static RoundPhotoFragment newInstance(long id, String uniqueId, String path) {
		RoundPhotoFragment fragment = new RoundPhotoFragment();
		Bundle args = new Bundle();
		args.putLong(ID, id);
		args.putString(UNIQUE_ID, uniqueId);
		args.putString(PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked, and the share item does not
		// appear.
		setHasOptionsMenu(true);
		// Arguments exist only when the fragment comes from newInstance. A fragment built any
		// other way gets null here and fails on the next line.
		Bundle args = getArguments();
		mId = args.getLong(ID);
		mUniqueId = args.getString(UNIQUE_ID);
		mPath = args.getString(PATH);
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_round_photo, container, false);
		mImageView = (ImageView) view.findViewById(R.id.image);
		mDelete = (Button) view.findViewById(R.id.delete);
		// The listener is a field initialised with the fragment, so it is set before any click can
		// happen.
		mDelete.setOnClickListener(onDeleteClicked);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bitmap is decoded on every resume, not only on the first creation.
		Picasso.get().load(new File(mPath)).fit().centerInside().into(mImageView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.hole_details_photos_gallery, menu);
		
		// Set up the ShareActionProvider
        MenuItem item = menu.findItem(R.id.share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        
        // Set up the share intent
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The file is shared through a content URI instead of a file path. getUriForFile throws if
        // the authority or the file's folder is not configured for this FileProvider.
        final Uri bitmapUri = FileProvider.getUriForFile(getActivity(), "com.dalnotia.golfshot2.FileProvider", new File(mPath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        // This lets the receiving app read the content URI for the shared file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // Set the share intent to the provider
        mShareActionProvider.setShareIntent(shareIntent);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up button finishes the host activity.
				getActivity().finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	private View.OnClickListener onDeleteClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The delete uses the round-wide URI filtered by unique id, so it does not depend on a
			// hole or round group. The view keeps showing the image until the host closes or
			// removes it.
			getActivity().getContentResolver().delete(RoundPhotos.getContentUri(), RoundPhotos.UNIQUE_ID_EQUALS, new String[] { mUniqueId });
			// On a phone the photo has its own activity, so finishing returns to the list. On a
			// tablet, only the listed host activities remove the detail pane. Any other host is
			// left unchanged.
			if (!mIsTablet) {
				getActivity().finish();
			} else {
				FragmentActivity activity = RoundPhotoFragment.this.getActivity();
				if (activity instanceof RoundPhotosActivity) {
					((RoundPhotosActivity) activity).removeRoundPhotoDetail();
				} else if (activity instanceof HoleDetailsPhotosActivity) {
					((HoleDetailsPhotosActivity) activity).removeRoundPhotoDetail();
				} else if (activity instanceof RoundFinishPhotosActivity) {
					((RoundFinishPhotosActivity) activity).removeRoundPhotoDetail();
				}
			}
		}
	};

}
