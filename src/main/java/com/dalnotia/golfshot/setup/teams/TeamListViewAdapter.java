/*
 * Adapts an array of TeamGolferItem to a ListView of team rows that show a name, a profile photo
 * and a team label. The item type decides both whether a row can be selected and the colour of its
 * label. setProfilePhoto lets a photo fetched later be placed on the matching golfer and redrawn,
 * and setGolfers replaces the whole array and refreshes the list.
 */
package com.dalnotia.golfshot.setup.teams;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class TeamListViewAdapter extends BaseAdapter {

    Context mContext;
    TeamGolferItem[] mGolfers;

    LayoutInflater mInflater;

    public TeamListViewAdapter(Context context, TeamGolferItem[] golfers) {
        super();

        mContext = context;
        mGolfers = golfers;

        mInflater = LayoutInflater.from(mContext);
    }

    public void setGolfers(TeamGolferItem[] golfers) {
        mGolfers = golfers;

        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only secondary golfers can be selected; primary rows are shown but ignore taps.
        TeamGolferItem item = (TeamGolferItem) getItem(position);

        if (item.getType() == TeamGolferItem.TeamGolferItemType.SECONDARY_GOLFER_ITEM) {
            return true;
        }

        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TeamGolferItem item = (TeamGolferItem) getItem(position);

        // Inflate the cell
        View view = mInflater.inflate(R.layout.list_item_team_golfer_item, parent, false);

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(item.getName());

        // Setup profile photo image
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Bitmap photo = item.getProfilePhoto();

        if (photo != null) {
            image.setImageBitmap(photo);
        } else {
            // Falls back to a default drawable, so every row's image is set either way.
            image.setImageResource(R.drawable.ic_profile_default);
        }

        TextView teamNumber = (TextView) view.findViewById(R.id.team_number);
        // The team number is passed as the format argument of the team_name string resource.
        teamNumber.setText(mContext.getString(R.string.team_name, item.getTeamNumber()));

        if (item.getType() == TeamGolferItem.TeamGolferItemType.PRIMARY_GOLFER_ITEM) {
            // Primary rows get a grey label to match their disabled state in isEnabled, and
            // secondary rows get blue.
            teamNumber.setTextColor(mContext.getResources().getColor(R.color.caddie_light_grey));
        } else {
            teamNumber.setTextColor(mContext.getResources().getColor(R.color.caddie_blue));
        }

        return view;
    }

    @Override
    public int getCount() {
        return mGolfers.length;
    }

    @Override
    public Object getItem(int position) {
        return mGolfers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setProfilePhoto(String golferId, Bitmap profilePhoto) {
        for (TeamGolferItem golfer : mGolfers) {
            // Null entries in the array are skipped; only the first matching golfer is updated,
            // and the list is redrawn only on a match.
            if (golfer != null && StringUtils.equals(golferId, golfer.getUniqueId())) {
                golfer.setProfilePhoto(profilePhoto);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
