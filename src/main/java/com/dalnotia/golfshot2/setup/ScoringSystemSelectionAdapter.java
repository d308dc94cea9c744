/*
 * Backs a two-entry spinner of scoring systems whose labels come from string resources read in the
 * constructor. The closed spinner shows a label followed by the localized scoring word, while the
 * drop-down shows the bare label. getScoringType maps a selected position to a fixed key string
 * that does not depend on the display text.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * ScoringSystemSelectionAdapter
 */
public class ScoringSystemSelectionAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    String[] mScoringTypes;
    Resources mRes;

    /**
     * Default constructor.
     * @param context of the implementing component.
     */
    public ScoringSystemSelectionAdapter(Context context) {

        mContext = context;
        mRes = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        // Index order matters: position 0 must stay stroke play and position 1 Stableford to match
        // getScoringType.
        mScoringTypes = new String[2];
        mScoringTypes[0] = mRes.getString(R.string.stroke_play);
        mScoringTypes[1] =  mRes.getString(R.string.stableford);
    }

    @Override
    public int getCount() {
        return mScoringTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return mScoringTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getScoringType(int position){
        // Any position other than 0, including an out-of-range one, yields "Stableford".
        if(position == 0){
            return "StrokePlay";
        }
        else {
            return "Stableford";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String scoring = mScoringTypes[position];
        String scoringString = mContext.getString(R.string.scoring);
        // A new view is inflated on every call; convertView is not reused.
        View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);

        TextView location = (TextView)view.findViewById(R.id.text1);
        // If the label reads "Stableford" and the scoring resource reads "Scoring", the row shows
        // "Stableford Scoring".
        location.setText(String.format("%s %s", scoring, scoringString));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){

        String scoring = mScoringTypes[position];
        // Drop-down rows show only the label, without the scoring word.
        View view =  mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);

        TextView type = (TextView)view.findViewById(R.id.text1);
        type.setText(scoring);

        return view;
    }
}
