/*
 * Lists the active clubs and then the other equipment, each as a section. A section has a header
 * row, and it appears only when its list is non-empty. getCount, getItem, getItemViewType and
 * getView all map a flat position onto these sections with the same arithmetic, so any change to
 * the row layout has to be made in each of them. The two setters replace a list and redraw the
 * list. The metric or imperial unit choice is read once, in the constructor, so a changed setting
 * only shows in a new adapter.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActiveEquipmentAdapter extends BaseAdapter {
    
    /**
     * Both lists start empty, so getCount and getView work before any load finishes; they must
     * never be set to null, since every position calculation calls size() on them.
     */
    List<StatisticsClub> mClubs;
    List<StatisticsClub> mOtherEquipment;
    final Context mContext;
    /**
     * Read once from the distanceUnit setting; it picks the metres or yards label beside each club
     * distance.
     */
    private boolean mIsMetricSystem;
    
    /**
     * BaseAdapter needs view type ids in the range 0 to getViewTypeCount() - 1, which these three
     * values fill.
     */
    private final int HEADER_TYPE = 0;
    private final int CLUB_TYPE = 1;
    private final int OTHER_TYPE = 2;
    
    public ActiveEquipmentAdapter(Context context) {
        this.mContext = context;
        this.mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
        this.mClubs = new ArrayList<StatisticsClub>();
        this.mOtherEquipment = new ArrayList<StatisticsClub>();
    }
    
    public void setClubs(List<StatisticsClub> clubs) {
        // The caller's list is stored as given, not copied, so later changes to it show only after
        // the next notifyDataSetChanged.
        this.mClubs = clubs;
        notifyDataSetChanged();
    }
    
    public void setOtherEquipment(List<StatisticsClub> other) {
        mOtherEquipment = other;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each non-empty list adds its rows plus one header, e.g. 3 clubs and 2 other items give
        // (3+1)+(2+1)=7, no clubs and 2 items give 3, and both empty give 0.
        int count = 0;
        if (mClubs.size() > 0) {
            count += mClubs.size() + 1; // Plus 1 for header
        }
        
        if (mOtherEquipment.size() > 0) {
            count += mOtherEquipment.size() + 1;
        }
        return count;
    }

    @Override
    public StatisticsClub getItem(int position) {
        StatisticsClub club = null;
        // Header rows have no item and return null, e.g. with 3 clubs, position 0 and position 4
        // are headers and positions 1-3 map to clubs 0-2.
        if (position == 0 || (mClubs.size() > 0 && position == mClubs.size() + 1)) {
            club = null;
        } else if (position <= mClubs.size()) {
            club = mClubs.get(position - 1);
            
        } else {
            int start;
            // Other equipment starts after the club header, the clubs and the second header (3
            // clubs gives start 5, so position 5 is item 0), or just after the single header when
            // there are no clubs.
            start = mClubs.size() > 0 ? mClubs.size() + 2 : 1;
            club = mOtherEquipment.get(position - start);
        }
        return club;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,  View view, ViewGroup parent) {
        int type = getItemViewType(position);
        
        // A recycled view is reused as is; the list only hands back a view of the same type, so
        // its layout already matches.
        if(view == null) {
            switch(type) {
            case CLUB_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.club_list_item, parent, false);
                break;
            case OTHER_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.other_equipment_list_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_header_basic, parent, false);
            }
        }
        
        // The first header counts the clubs, or, when there are no clubs, it heads the other
        // equipment instead.
        if (position == 0) {
            // Return the header
            TextView headerText = (TextView) view.findViewById(R.id.text);
            if (mClubs.size() > 0) {
                if (mClubs.size() == 1) {
                    headerText.setText("1 " + mContext.getResources().getString(R.string.club));
                } else {
                    headerText.setText(mClubs.size() + " " + mContext.getResources().getString(R.string.clubs));
                }
            } else {
                headerText.setText(R.string.other_equipment);
            }
        } else if (mClubs.size() > 0 && position == mClubs.size() + 1) {
            TextView headerText = (TextView) view.findViewById(R.id.text);
            headerText.setText(R.string.other_equipment);
        } else {
            // Return the club
            StatisticsClub club = getItem(position);
            
            ImageView imageView = (ImageView) view.findViewById(R.id.clubImageView);
            TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            TextView brandTextView = (TextView) view.findViewById(R.id.brandTextView);
            
            // Modify based on club type
            if (type == CLUB_TYPE) {
                TextView clubTypeTextView = (TextView) view.findViewById(R.id.clubTypeTextView);
                TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
                TextView unitsTextView = (TextView) view.findViewById(R.id.unitsTextView);
                
                clubTypeTextView.setText(club.getClubId());
                
                int distance;
                // The manual distance is used when the club asks for it or has no recorded shots;
                // either distance is rounded to whole units, e.g. 152.6 shows as 153.
                if (club.useManualDistance() || club.getShotCount() == 0) {
                    // Use manual
                    distance = (int) Math.round(club.getDistance());
                } else {
                    // Use computed
                    distance = (int) Math.round(club.getAutomaticDistance());
                }
                
                distanceTextView.setText(String.valueOf(distance));
                
                String units;
                if (mIsMetricSystem) {
                    units = mContext.getResources().getString(R.string.meters_abbr);
                } else {
                    units = mContext.getResources().getString(R.string.yards_abbr);
                }
                
                unitsTextView.setText(units);
            }
            
            // Set in the text views
            if (club.getBrand() != null && club.getBrand().length() > 0) {
                brandTextView.setText(club.getBrand());
            } else {
                brandTextView.setText("");
            }
            
            if (club.getName() != null && club.getName().length() > 0) {
                // The club type label is added to the name only when the item has a club id, which
                // club rows have and other equipment may lack.
                if (StringUtils.isNotEmpty(club.getClubId())) {
                    nameTextView.setText(club.getName() + " " + ClubUtility.clubType(club.getClubId()));
                } else {
                    nameTextView.setText(club.getName());
                }
            } else {
                nameTextView.setText("");
            }
            
            // Set in the image
            if (club.getImageUrl() == null || club.getImageUrl().length() <= 0) {
                imageView.setImageResource(club.getDefaultImageResource());
            } else {
                // Picasso shows the default image while the URL loads and keeps it if the load
                // fails.
                Picasso.get().load(club.getImageUrl()).placeholder(club.getDefaultImageResource())
                        .error(club.getDefaultImageResource()).into(imageView);
            }
        }
        
        return view;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type;
        // Uses the same position rules as getItem, so a position returns null from getItem exactly
        // when it is HEADER_TYPE here.
        if (position == 0 || (mClubs.size() > 0 && position == mClubs.size() + 1)) {
            type = HEADER_TYPE;
        } else if (position <= mClubs.size()) {
            type = CLUB_TYPE;
            
        } else {
            type = OTHER_TYPE;
        }
        return type;
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Disabling headers makes them unclickable, so clicks only reach rows whose getItem is
        // non-null.
        int type = getItemViewType(position);
        if(type == HEADER_TYPE){
            return false;
        }
        return true;
    }

}
