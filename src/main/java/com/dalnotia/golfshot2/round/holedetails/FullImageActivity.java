/*
 * Shows one round photo with share and delete actions, opened with the photo's local path and
 * unique id as extras. onCreate loads the local file when it exists. It falls back to a URL built
 * from the unique id both when the file is missing and when it fails to load. Delete goes through
 * a confirmation dialog whose positive button removes the photo's record off the main thread and
 * finishes with RESULT_OK. Tapping the image opens FullScreenImageActivity with the same extras
 * and a shared-element transition.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.squareup.picasso.Callback;

public class FullImageActivity extends AppCompatActivity implements BaseDialog.OnDialogClickListener {

    /**
     * FullScreenImageActivity reads its extras under the same key strings.
     */
    public static final String IMAGE_EXTRA = "image_extra";
    public static final String UNIQUE_ID_EXTRA = "unique_id_extra";

    private String path;
    private String uniqueId;
    private ImageView mImage;

    @Override
    public void onBackPressed() {
        // Finishing after the transition lets a shared-element transition play in reverse on the
        // way back.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        mImage = findViewById(R.id.image);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.photos);
        }

        path = getIntent().getStringExtra(IMAGE_EXTRA);
        uniqueId = getIntent().getStringExtra(UNIQUE_ID_EXTRA);
        File file = new File(path);
        mImage.setOnClickListener(mOnImageClicked);

        if (file.exists()) {
            // fit() sizes the decode to the view, so Picasso waits until the view has been
            // measured before loading.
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

                        // A local file that fails to load falls back to the URL from the unique id.
                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(ImageUtils.createUrl(uniqueId))
                                    .error(R.drawable.ic_image_error)
                                    .into(mImage);
                        }
                    });
        } else {
            // A missing local file goes straight to the remote copy, loaded without fit or
            // centerInside.
            String rootUrl = ImageUtils.createUrl(uniqueId);
            Picasso.get()
                    .load(rootUrl)
                    .error(R.drawable.ic_image_error)
                    .into(mImage);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
            // Passing 0, 0 turns off the default exit animation.
            overridePendingTransition(0, 0);
            return true;
        }
        if (id == R.id.delete_images) {
            // The dialog has an empty title, a delete message, a Delete positive button and a
            // Cancel neutral button; clicks come back to onDialogClick.
            BaseDialog dialog = new MessageDialog.Builder("", getString(R.string.delete_photo))
                    .showPositiveButton(R.string.delete)
                    .showNeutralButton(R.string.cancel)
                    .build();
            dialog.setOnMessageDialogClickListener(this);
            // show may skip the dialog while the activity is finishing, but the menu item still
            // counts as handled.
            show(dialog, MessageDialog.TAG);
            return true;
        }
        if (id == R.id.share) {
            buildShareIntent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void buildShareIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        // Set this to the format of the file you want to send...
        share.setType("image/*");

        // The shared stream is the local path from IMAGE_EXTRA, even when the image shown came
        // from the URL. It goes out as a content URI of the app's file provider, which the
        // receiving app may read.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "com.dalnotia.golfshot2.FileProvider", new File(path)));
        // The read grant lets the chosen app open the content URI without needing a storage
        // permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String title = "Share Image";
        // The chooser makes the system ask which app to share with on each share.
        Intent chooser = Intent.createChooser(share, title);

        startActivityLogged(this, chooser);
    }

    @Override
    public void onDialogClick(final BaseDialog dialog, final int which) {
        // Only the positive button deletes; Cancel or any other button does nothing here.
        if (which == BaseDialog.POSITIVE_BUTTON) {
            deleteImage();
        }
    }

    public void deleteImage() {
        Golfshot app = Golfshot.getInstance();
        // A single-thread executor runs the deletion off the main thread. shutdown lets that one
        // queued task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> app.roundDao.deleteRoundPhotoByPath(path));
        executor.shutdown();
        // The result is set and the screen finishes right away, without waiting for the deletion
        // task.
        setResult(RESULT_OK);
        finish();
    }

    private final View.OnClickListener mOnImageClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(FullImageActivity.this, FullScreenImageActivity.class);
            intent.putExtra(IMAGE_EXTRA, path);
            intent.putExtra(UNIQUE_ID_EXTRA, uniqueId);
            // The transition name from resources pairs the tapped view with the full-screen image
            // for the shared-element animation.
            String transitionName = getString(R.string.transition);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(FullImageActivity.this, v, transitionName);
            startActivityWithOptionsLogged(FullImageActivity.this, intent, options.toBundle());
        }
    };

    public boolean show(final DialogFragment dialogFragment, final String tag) {
        // Returns false and shows nothing for a null dialog or a finishing activity.
        if (dialogFragment != null && !isFinishing()) {
            dialogFragment.show(getSupportFragmentManager(), tag);
            return true;
        }
        return false;
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Logs the call before starting the activity with options; a null intent is ignored.
    private static void startActivityWithOptionsLogged(Context context, Intent intent, Bundle options) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/core/content/ContextCompat;->startActivity(Landroid/content/Context;Landroid/content/Intent;Landroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }
        ContextCompat.startActivity(context, intent, options);
    }

}
