/*
 * Lists the estimated clubs from the setup screen. Each row shows the club name, a distance, the
 * unit abbreviation and a favorite marker, with an image taken from the memory cache or a default
 * picture. The unit is read from settings once, in the constructor. setClubs does not notify, so
 * callers must call notifyDataSetChanged to redraw.
 */
package com.dalnotia.golfshot.round.clubs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class SetupClubsAdapter extends BaseAdapter {
  
  final Context mContext;
  /**
   * May be null, in which case getCount reports 0 rows.
   */
  List<Club> mClubs;
  private boolean mIsMetricSystem;
  private ImageCache mCache;
  
  /**
   * The distance unit is read once here, so a settings change is not reflected until a new adapter
   * is built.
   */
  public SetupClubsAdapter(ImageCache imageCache, Context c) {
    mContext = c;
    mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(
        c, "distanceUnit"));
    mCache = imageCache;
  }
  
  public void setClubs(final List<Club> data) {
    mClubs = data;
  }
  
  @Override
  public int getCount() {
      return mClubs != null ? mClubs.size() : 0;
  }

  @Override
  public Club getItem(int position) {
      return mClubs != null ? mClubs.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
      // Row ids are just positions, so they change when the list is re-sorted or replaced.
      return position;
  }

  @Override
  public View getView(int position, final View convertView, ViewGroup parent) {
    final View view;
    if (convertView != null)
      view = convertView;
    else
      view = LayoutInflater.from(mContext).inflate(
          R.layout.clubs_setup_list_item, parent, false);
    
    final Club club = getItem(position);
    final TextView clubTypeTextView = (TextView) view.findViewById(R.id.clubTypeTextView);
    final ImageView imageView = (ImageView) view.findViewById(R.id.clubImageView);
    final TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
    final TextView unitsTextView = (TextView) view.findViewById(R.id.unitsTextView);
    final View favoriteView = view.findViewById(R.id.favoriteLayout);
    
    clubTypeTextView.setText(club.club);
    // Manual clubs and clubs with no swings show distance, which is the entered or estimated
    // value; any other club shows its computedDistance, rounded to a whole number.
    if (club.isManual || club.numSwings == 0) {
      distanceTextView.setText("" + Math.round(club.distance));
    } else {
      distanceTextView.setText("" + Math.round(club.computedDistance));
    }
    String units;
    if (mIsMetricSystem) {
      units = mContext.getResources().getString(R.string.meters_abbr);
    } else {
      units = mContext.getResources().getString(R.string.yards_abbr);
    }
    unitsTextView.setText(units);
    
    // Favorites (the two chosen clubs) appear in black, and the rest in light grey. INVISIBLE
    // keeps the marker's space so rows stay aligned.
    if (club.favorite) {
      favoriteView.setVisibility(View.VISIBLE);
      distanceTextView.setTextColor(Color.BLACK);
      unitsTextView.setTextColor(Color.BLACK);
    } else {
      favoriteView.setVisibility(View.INVISIBLE);
      distanceTextView.setTextColor(mContext.getResources().getColor(R.color.caddie_light_grey));
      unitsTextView.setTextColor(mContext.getResources().getColor(R.color.caddie_light_grey));
    }
    
    // A cached bitmap keyed by equipmentUID is used only if the club has a non-empty imageURL and
    // the cache already holds it; otherwise the default image for the club name is shown, and
    // nothing is fetched here.
    if (club.imageURL != null && club.imageURL.length() > 0) {
      if (mCache != null) {
        BitmapDrawable bd = mCache.getBitmapFromMemCache(club.equipmentUID);
        if (bd != null) {
          imageView.setImageDrawable(bd);
        } else {
          imageView.setImageResource(ClubUtility.getDefaultImageResourceForClub(club.club));
        }
      } else {
        imageView.setImageResource(ClubUtility.getDefaultImageResourceForClub(club.club));
      }
    } else {
      imageView.setImageResource(ClubUtility.getDefaultImageResourceForClub(club.club));
    }
    
    return view;
    
  }
  
}
