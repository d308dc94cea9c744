/*
 * Binds a list of club ids to AstClubItemView rows and passes both click callbacks to every row it
 * creates. It also finds the row of a given club so the list can scroll to it.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import com.dalnotia.golfshot.wearable.BaseASTWearableListViewItem;

import java.util.List;

/**
 * The clubs of the bag, one row per club id. A null list shows no rows.
 */
public class AstClubListAdapter extends WearableListView.Adapter {

    private final Context mContext;
    private final BaseASTWearableListViewItem.OnClickInterface mOnClickInterface;
    private final BaseASTWearableListViewItem.OnBlockCaddieInterface mOnBlockCaddieInterface;
    /**
     * Held by reference, not copied; null means no rows.
     */
    private List<String> mClubNames;

    public AstClubListAdapter(Context context, List<String> clubNames,
                              BaseASTWearableListViewItem.OnClickInterface onClickInterface,
                              BaseASTWearableListViewItem.OnBlockCaddieInterface onBlockCaddieInterface) {
        mContext = context;
        mClubNames = clubNames;
        mOnClickInterface = onClickInterface;
        mOnBlockCaddieInterface = onBlockCaddieInterface;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setClubNames(List<String> clubNames) {
        mClubNames = clubNames;
        notifyDataSetChanged();
    }

    /**
     * Returns the row of the club, or 0 when the bag has no such club.
     */
    public int getClubPosition(String clubId) {
        // indexOf gives -1 for a missing club, and max lifts that to 0: with ["DR", "7i"], a
        // lookup of "PW" returns row 0, the same as a lookup of "DR".
        if (mClubNames == null) {
            return 0;
        }
        return Math.max(mClubNames.indexOf(clubId), 0);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(new AstClubItemView(mContext, mOnClickInterface, mOnBlockCaddieInterface));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((AstClubItemView) holder.itemView).setClubId(mClubNames.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list also keeps onBindViewHolder from ever reading a null list.
        return mClubNames == null ? 0 : mClubNames.size();
    }
}
