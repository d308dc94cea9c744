/*
 * Shows the photos of the active round's current hole in a grid. onCreateView reads the round
 * group id and the hole from ActiveRound once, then starts loader 0. The loader asks roundDao for
 * that hole's photo rows on a background thread and hands the cursor to PhotosAdapter, which draws
 * each row's "path" file with Picasso. A tap sends the row id, path and unique id to the host, so
 * the host must be HoleDetailsPhotosActivity or the cast fails. refresh reruns the query for the
 * same round and hole.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The photos taken on the hole being played, in a grid. A tap shows the photo in the activity's
 * detail pane.
 */
public class HoleDetailsPhotosFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set only in onCreateView. The loader and refresh both read these values, not ActiveRound.
     */
    private String mRoundGroupId;
    private int mHole;
    private PhotosAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_photos, container, false);
        ActiveRound activeRound = ActiveRound.getInstance(requireContext());
        mRoundGroupId = activeRound.getUniqueId();
        mHole = activeRound.getHole();

        mAdapter = new PhotosAdapter(requireContext());
        GridView grid = view.findViewById(R.id.grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(mOnPhotoClicked);
        // initLoader reuses loader 0 if it already exists, for example after a configuration
        // change, and only creates a new one otherwise.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        return view;
    }

    /**
     * Loads the hole's photos again, after one was deleted.
     */
    public void refresh() {
        // restartLoader drops the current loader and builds a new one through onCreateLoader, with
        // the same round group id and hole.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Copied into locals so the background query sees the values from when the loader was
        // created.
        final String roundGroupId = mRoundGroupId;
        final int hole = mHole;
        return new AsyncTaskLoader<Cursor>(requireContext()) {
            @Override
            protected void onStartLoading() {
                // Nothing is cached, so each start, including a return to the fragment, runs the
                // query again.
                forceLoad();
            }

            @Override
            public Cursor loadInBackground() {
                return Golfshot.getInstance().roundDao.getRoundPhotosByRoundGroupIdAndHoleNumber(roundGroupId, hole);
            }

            // A cursor that arrives after cancellation never reaches onLoadFinished, so it is
            // closed here to release it.
            @Override
            public void onCanceled(@Nullable Cursor data) {
                if (data != null && !data.isClosed()) {
                    data.close();
                }
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // changeCursor swaps in the new rows and closes the previous cursor.
        mAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Detaches and closes the cursor when the loader is destroyed, so the adapter holds no
        // cursor the loader no longer owns.
        mAdapter.changeCursor(null);
    }

    /**
     * getItem moves the adapter's cursor to the tapped position, so the two reads come from that
     * row. id is that row's _id, which CursorAdapter requires.
     */
    private final AdapterView.OnItemClickListener mOnPhotoClicked = (parent, view, position, id) -> {
        Cursor item = (Cursor) mAdapter.getItem(position);
        String path = item.getString(item.getColumnIndexOrThrow("path"));
        String uniqueId = item.getString(item.getColumnIndexOrThrow("unique_id"));
        ((HoleDetailsPhotosActivity) requireActivity()).setRoundPhotoDetail(id, path, uniqueId);
    };

    private static class PhotosAdapter extends CursorAdapter {

        PhotosAdapter(Context context) {
            // Starts without a cursor, and flags 0 turn off automatic requery. Rows arrive only
            // through onLoadFinished.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.selected_image_list, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            // "path" is read as a local file. The gray placeholder shows until the image loads,
            // and a recycled cell's ImageView receives the new request.
            Picasso.get().load(new File(path)).placeholder(R.color.gs_light_gray).into((ImageView) view.findViewById(R.id.image));
        }
    }
}
