package com.dalnotia.golfshot2.images.roundphoto;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Simple grid adapter for displaying round photos.
 */
public class RoundPhotoGalleryAdapter extends CursorAdapter {

	private int mThumbnailSize;
	private AbsListView.LayoutParams mImageViewLayoutParams;
	
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	
	public RoundPhotoGalleryAdapter(Context context, Cursor c) {
		// The false argument turns off automatic requery. New data arrives only through a cursor
		// swap.
		super(context, c, false);
		// The thumbnail size comes from a dimension resource, so it scales with screen density.
		mThumbnailSize = (int) context.getResources().getDimension(R.dimen.round_photo_thumbnail);
		mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final String path = cursor.getString(cursor.getColumnIndex("path"));
		if (view.getLayoutParams() != mImageViewLayoutParams) {
			view.setLayoutParams(mImageViewLayoutParams);
		}
		// Views are reused, so the new path is loaded for each bind.
		Picasso.get().load(new File(path)).resize(mThumbnailSize, mThumbnailSize).centerCrop().into((ImageView) view);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.drawable.list_item_selector_white);
		// All cells share one layout params object. It is replaced, not mutated, when the item
		// height changes.
		imageView.setLayoutParams(mImageViewLayoutParams);
		return imageView;
	}

	/**
     * Sets the item height. Useful for when we know the column width so the
     * height can be set to match.
     */
    public void setItemHeight(int height) {
        // An unchanged height returns early and skips a full redraw.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        // Width and height are both the item height, which keeps cells square.
        mImageViewLayoutParams = new AbsListView.LayoutParams(mItemHeight, mItemHeight);
        notifyDataSetChanged();
    }
	
	/**
     * Set the number of columns in the grid
     */
    public void setNumColumns(int numColumns) {
        // This class only stores the value and returns it from getNumColumns.
        mNumColumns = numColumns;
    }

    /**
     * Get the number of columns in the grid. 
     */
    public int getNumColumns() {
        return mNumColumns;
    }
    
}
