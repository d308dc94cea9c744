/*
 * Runs the About screen, whose five buttons each start an intent. The FAQ, rate and Facebook
 * buttons open URIs from string resources, and the feedback button opens an email draft. The user
 * guide button shows a progress dialog and starts an AsyncTask, which reuses a PDF already in the
 * public Downloads folder or downloads it there. When the task ends, the file opens in an
 * installed PDF viewer, or the guide is opened through an online document viewer link when no
 * viewer is found or the download failed. The dialog field is set in onClick and dismissed by the
 * task's completion and cancel callbacks, so it has to exist before the task starts.
 */
package com.dalnotia.golfshot2.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AboutFragment extends Fragment implements
		View.OnClickListener {
	public static final String TAG = AboutFragment.class.getSimpleName();

	/**
	 * Only this final name is checked for an existing copy, so finding it skips the download.
	 */
	private static final String USER_GUIDE_FILENAME = "golfshot_user_guide.pdf";
	/**
	 * The download goes to this name first, so a partial file is never found under the final name
	 * on a later tap.
	 */
	private static final String USER_GUIDE_TEMP = "temp_golfshot_user_guide.pdf";
	private static final String USER_GUIDE_URL = "https://downloads.example/user-guide.pdf";
	private static final String GOOGLE_DOCS_URL = "http://docs.google.com/gview?embedded=true&url=";
	
	private ButtonSetting mUserGuideButton;
	private ButtonSetting mFaqButton;
	private ButtonSetting mFeedbackButton;
	private ButtonSetting mRateButton;
	private ButtonSetting mFacebookButton;
	
	private UserGuideDownloadTask mUserGuideDownloadTask;
	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        
        mUserGuideButton = (ButtonSetting) view.findViewById(R.id.user_guide);
        mUserGuideButton.setOnClickListener(this);
        
        mFaqButton = (ButtonSetting) view.findViewById(R.id.faq);
        mFaqButton.setOnClickListener(this);
        
        mFeedbackButton = (ButtonSetting) view.findViewById(R.id.feedback);
        mFeedbackButton.setOnClickListener(this);
        
        mRateButton = (ButtonSetting) view.findViewById(R.id.rate);
        mRateButton.setOnClickListener(this);
        
        mFacebookButton = (ButtonSetting) view.findViewById(R.id.facebook);
        mFacebookButton.setOnClickListener(this);
        
        return view;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.user_guide:
			// Show progress dialog.
			mProgressDialog = new ProgressDialog();
			// The dialog is created and shown before the task starts because onPostExecute and
			// onCancelled dismiss it.
			mProgressDialog.setProgressText(R.string.loading);
			mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
			
			// Download the user guide on a background thread.
			mUserGuideDownloadTask = new UserGuideDownloadTask();
			// Each tap creates a new task and overwrites the stored reference to any earlier one.
			mUserGuideDownloadTask.execute();
			break;
		case R.id.faq:
			Intent faqIntent = new Intent(Intent.ACTION_VIEW);
			faqIntent.setData(Uri.parse(getString(R.string.about_faq_address)));
			startActivity(faqIntent);
			break;
		case R.id.feedback:
			// Create the feedback intent.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:support@vendor.example"));
			intent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.support_email));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tour_caddie_feedback));
			startActivity(intent);
			break;
		case R.id.rate:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(getString(R.string.rate_uri)));
			startActivity(rateIntent);
			break;
		case R.id.facebook:
			Intent likeIntent = new Intent(Intent.ACTION_VIEW);
			likeIntent.setData(Uri.parse(getString(R.string.like_uri)));
			startActivity(likeIntent);
			break;
		}
	}
	
	private class UserGuideDownloadTask extends AsyncTask<Void, Integer, String> {
		@Override
		public String doInBackground(Void... params) {
			String result = null;
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			
			File file = new File(downloadDir, USER_GUIDE_FILENAME);
			// An existing file is used as is, with no download and no size check.
			if (file.exists()) {
				result = file.getAbsolutePath();
			} else {
				// Download into a temporary file first, then rename it.
				File temporaryFile = new File(downloadDir, USER_GUIDE_TEMP);
				HttpURLConnection connection = null;

				InputStream input = null;
				OutputStream output = null;
				try {
					URL url = new URL(USER_GUIDE_URL);
					connection = (HttpURLConnection) url.openConnection();
					connection.connect();
					
					// Expect HTTP 200 OK, so we know we are okay.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// A non-200 response yields null, and onPostExecute then falls back to the
						// online viewer.
						return null;
					}
					
					// Must get this before opening stream.
					int length = connection.getContentLength();
					
					input = connection.getInputStream();
					output = new FileOutputStream(temporaryFile);
					
					byte data[] = new byte[4096];
					long total = 0;
					int count;
					// Each read fills at most 4096 bytes and may return fewer, so only count bytes
					// are written per pass.
					while ((count = input.read(data)) != -1) {
						// Allow the download to be canceled.
						if (isCancelled()) {
							output.close();
							input.close();
							break;
						}
						
						total += count;
						// Publish the progress...
						if (length > 0) {
							// With 2048 of 8192 bytes read, this publishes 25; total is a long, so
							// total * 100 cannot overflow int on large files.
							publishProgress((int) (total * 100 / length));
						}
						output.write(data, 0, count);
					}
					
					// The rename publishes the finished download under the name checked at the top
					// of this method.
					temporaryFile.renameTo(file);
					result = file.getAbsolutePath();
				} catch (IOException ex) {
					ex.printStackTrace();
				} finally {
					try {
						if (output != null) {
							output.close();
						}
						if (input != null) {
							input.close();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first in every case; if the fragment is no longer attached,
			// nothing is launched.
			mProgressDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			
			// Create an intent for launching the PDF app.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			List<ResolveInfo> info = null;
			if (result != null) {
				intent.setDataAndType(Uri.fromFile(new File(result)), "application/pdf");
				
				// Verify the intent will resolve to at least one activity.
				PackageManager manager = getActivity().getPackageManager();
				// Querying first avoids an ActivityNotFoundException from startActivity when no
				// installed app can show a PDF.
				info = manager.queryIntentActivities(intent, 0);
			}
			if (info != null && info.size() > 0) {
				startActivity(intent);
			} else {
				// Used both when no local file exists and when nothing can open it, this hands the
				// guide's web address to the viewer link for any app that handles it.
				String pdfUrl = USER_GUIDE_URL;
				String googleDocsUrl = GOOGLE_DOCS_URL + pdfUrl;
				Uri path = Uri.parse(googleDocsUrl);

				Intent pdfIntent = new Intent(Intent.ACTION_VIEW, path);
				startActivity(pdfIntent);
			}
		}
		
		/**
		 * Both cancel overloads are overridden because AsyncTask calls the one taking a result on
		 * newer platforms, and each dismisses the dialog on its own.
		 */
		@Override
		protected void onCancelled() {
			mProgressDialog.dismiss();
		}
		
		@Override
		protected void onCancelled(String result) {
			mProgressDialog.dismiss();
		}
	}
}
