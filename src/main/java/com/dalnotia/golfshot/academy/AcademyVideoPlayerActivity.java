/*
 * Plays one video whose address arrives as an intent extra, in a window with no title bar and with
 * standard playback controls. onCreate hands the address to the VideoView and attaches two
 * listeners. Once the media is prepared, the loading spinner and buffering label are hidden and
 * playback starts. When playback ends, the activity closes itself.
 */
package com.dalnotia.golfshot.academy;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalnotia.common.DalnotiaActivity;
import com.dalnotia.golfshot2.R;

public class AcademyVideoPlayerActivity extends DalnotiaActivity {

    /**
     * Intent extra key under which callers pass the video address as a string.
     */
    public static final String VIDEO_URL = "video_url";

    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private TextView mBufferingTextView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.academy_video_player);
		
		String videoURLString = getIntent().getStringExtra(VIDEO_URL);
		// Below Ice Cream Sandwich, the address's .m3u8 suffix is swapped for .mp4, so older
		// platforms open the .mp4 form of the same address.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			videoURLString = videoURLString.replace(".m3u8", ".mp4");
		}
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressIndicator);
		mBufferingTextView = (TextView) findViewById(R.id.bufferingTextView);
		
		// Create media controller
		MediaController mMediaController = new MediaController(this);
		mMediaController.setAnchorView(mVideoView);
		
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoURI(Uri.parse(videoURLString));
		mVideoView.setOnPreparedListener(onVideoPreparedListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
		// Keeps the display awake for the whole playback, since the user may not touch the screen
		// while watching.
		mVideoView.setKeepScreenOn(true);
		
	}
	
	MediaPlayer.OnPreparedListener onVideoPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			mProgressBar.setVisibility(View.GONE);
			mBufferingTextView.setVisibility(View.GONE);
			mVideoView.start();
		}
	};

	MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			AcademyVideoPlayerActivity.this.finish();
		}
	};

}
