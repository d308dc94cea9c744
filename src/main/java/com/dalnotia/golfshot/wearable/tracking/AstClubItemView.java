/*
 * Inflates the club row layout into the base list item and keeps the club id whose text it shows;
 * the list adapter binds ids into it, and the click handler reads the id back.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnotia.golfshot.wearable.BaseASTWearableListViewItem;
import com.dalnotia.golfshot2.R;

/**
 * A row of the club list that shows one club of the bag.
 */
public class AstClubItemView extends BaseASTWearableListViewItem {
    private String mClubId;

    public AstClubItemView(Context context, OnClickInterface onClickInterface,
                           OnBlockCaddieInterface onBlockCaddieInterface) {
        super(context);
        View.inflate(context, R.layout.list_item_club, this);
        textView = (TextView) findViewById(R.id.club_name);
        setOnClickInterface(onClickInterface);
        setOnBlockCaddieInterface(onBlockCaddieInterface);
    }

    public String getClubId() {
        return mClubId;
    }

    /**
     * The raw id becomes the row's text, so the list shows ids as they are stored.
     */
    public void setClubId(String clubId) {
        mClubId = clubId;
        textView.setText(clubId);
    }
}
