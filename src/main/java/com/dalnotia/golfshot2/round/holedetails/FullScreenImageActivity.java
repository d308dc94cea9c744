/*
 * Shows one photo full screen with no title bar, loading it the same way as FullImageActivity. It
 * uses the local file from IMAGE_EXTRA when that exists, and a URL built from UNIQUE_ID_EXTRA when
 * it does not or when its load fails. A tap on the image or Back closes it through
 * finishAfterTransition, so a shared-element transition can run back to the opening screen.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import com.squareup.picasso.Callback;

public class FullScreenImageActivity extends AppCompatActivity {

    /**
     * Same key strings as FullImageActivity, so the intent it builds is read here unchanged.
     */
    public static final String IMAGE_EXTRA = "image_extra";
    public static final String UNIQUE_ID_EXTRA = "unique_id_extra";

    private String path;
    private String uniqueId;
    private ImageView mImage;

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. The fullscreen flag hides the
        // status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);

        mImage = findViewById(R.id.image);
        mImage.setOnClickListener(mOnImageClicked);

        path = getIntent().getStringExtra(IMAGE_EXTRA);
        uniqueId = getIntent().getStringExtra(UNIQUE_ID_EXTRA);
        final File file = new File(path);

        if (file.exists()) {
            Picasso.get()
                    .load(file)
                    .error(R.drawable.ic_image_error)
                    .fit()
                    .centerInside()
                    .into(mImage, new Callback() {

                        @Override
                        public void onSuccess() {
                            // Nothing to do.
                        }

                        @Override
                        public void onError(Exception e) {
                            // A local file that fails to load falls back to the remote copy,
                            // loaded without fit or centerInside.
                            Picasso.get()
                                    .load(ImageUtils.createUrl(uniqueId))
                                    .error(R.drawable.ic_image_error)
                                    .into(mImage);
                        }
                    });
        } else {
            // With no local file the remote copy is loaded directly.
            String rootUrl = ImageUtils.createUrl(uniqueId);
            Picasso.get()
                    .load(rootUrl)
                    .error(R.drawable.ic_image_error)
                    .into(mImage);
        }
    }

    private View.OnClickListener mOnImageClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityCompat.finishAfterTransition(FullScreenImageActivity.this);
        }
    };

}
