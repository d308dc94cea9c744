package com.dalnotia.golfshot.images.roundphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.round.holedetails.HoleDetailsPhotosActivity;
import com.dalnotia.golfshot.round.roundend.RoundFinishPhotosActivity;
import com.dalnotia.golfshot.share.SharePhotoActionProvider;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;

/**
 * Fragment class to view a full size round photo.
 */
public class RoundPhotoFragment extends SherlockFragment {

	private static final String TAG = RoundPhotoFragment.class.getSimpleName();
	
	private static final String ID = "id";
	private static final String PATH = "path";

	private long mId;
	private String mPath;

	private ImageView mImageView;

	private Button mDelete;

	private SharePhotoActionProvider mShareActionProvider;

	private boolean mIsTablet;

	/**
	 * The id and path go into the fragment arguments so they are still there when the fragment is
	 * recreated.
	 */
	public static RoundPhotoFragment newInstance(long id, String path) {
		RoundPhotoFragment fragment = new RoundPhotoFragment();
		Bundle args = new Bundle();
		args.putLong(ID, id);
		args.putString(PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		mId = args.getLong(ID);
		mPath = args.getString(PATH);
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_round_photo, container, false);
		mImageView = (ImageView) view.findViewById(R.id.image);
		mDelete = (Button) view.findViewById(R.id.delete);
		mDelete.setOnClickListener(onDeleteClicked);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bitmap is decoded on every resume, not only on the first creation.
		new RoundPhotoAsyncTask().executeConcurrently();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.hole_details_photos_gallery, menu);
		
		// Set up the ShareActionProvider
        MenuItem item = menu.findItem(R.id.share);
        mShareActionProvider = (SharePhotoActionProvider) item.getActionProvider();
        
        // Set up the share intent
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        final Uri bitmapUri = Uri.parse("file://" + mPath);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        
        // Set the share intent to the provider
        mShareActionProvider.setShareIntent(shareIntent);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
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
			getActivity().getContentResolver().delete(RoundPhotos.CONTENT_URI, BaseColumns._ID + "=?", new String[] { mId + "" });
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

	private class RoundPhotoAsyncTask extends CustomAsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap result = null;
			File f = new File(mPath);
			if (f.exists()) {
				// This stays 0 when the EXIF data cannot be read or the orientation is not one of
				// the four cases below, such as a mirrored one.
				int rotation = 0;
				try {
					ExifInterface exif = new ExifInterface(mPath);
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					switch (orientation) {
						case ExifInterface.ORIENTATION_NORMAL:
							rotation = 0;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotation = 270;
							break;
					}
				} catch (IOException e) {
					Log.d(TAG, "Unable to retrieve photo orientation");
					e.printStackTrace();
				}

				// There are some cases where the image view hasn't been laid out yet
				// even though this method has been called.  Just busy loop until we have
				// a size
				while(mImageView.getWidth() == 0 || mImageView.getHeight() == 0) {
				}

				// Get the dimensions of the View
				int targetW = mImageView.getWidth();
				int targetH = mImageView.getHeight();

				// Get the dimensions of the bitmap
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// The first pass reads only the image size and does not allocate pixels.
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mPath, bmOptions);
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				// Determine how much to scale down the image
				int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

				// Decode the image file into a Bitmap sized to fill the view
				bmOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
				bmOptions.inJustDecodeBounds = false;
				bmOptions.inSampleSize = scaleFactor;
				bmOptions.inPurgeable = true;

				Bitmap b = BitmapFactory.decodeFile(mPath, bmOptions);
				
				// The rotation is applied after sampling, so the matrix works on the smaller
				// bitmap. The unrotated bitmap is recycled once the rotated copy exists.
				if (rotation > 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					result = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
					b.recycle();
				} else {
					result = b;
				}
			}
			// This is null when the file is missing, which leaves the image view empty.
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			mImageView.setImageBitmap(result);
		}

	}

}
