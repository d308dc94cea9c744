package com.dalnotia.golfshot.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.widget.NullableSelection;
import com.dalnotia.golfshot2.R;

/**
 * Adapter that returns either Text1 or an empty layout. Used for the 'No selection' selection state.
 */
public class AddEquipmentSelectionAdapter extends BaseAdapter implements NullableSelection {

	/**
	 * Rows come from mContentArray, and the null row uses the string resource passed to the
	 * constructor.
	 */
	LayoutInflater mInflater;
    String[] mContentArray;

    int mNullSelectionResId;
    Context mContext;

    /**
    * @param context Context to use.
    * @param nullSelectionResId String resource id to use for null selection.
    *
    */
    public AddEquipmentSelectionAdapter(Context context, int nullSelectionResId) {
        mInflater = LayoutInflater.from(context);
        mNullSelectionResId = nullSelectionResId;
        mContext = context;
    }

    /**
    * Sets the content array; an array of the content that will appear in the spinner.
    * Useful for when the contents of the spinner aren't a constant.
    *
    * @param contentArray An array of the spinner content.
    */
    public void setContentArray(String[] contentArray) {
        // The array is stored as given and must be set before the adapter is used. getCount reads
        // its length without a null check.
        mContentArray = contentArray;
    }

    /**
     * Null rows are inflated fresh on every call, ignoring convertView.
     */
    @Override
    public View getNullView(View convertView, ViewGroup parent) {
        //Inflate a layout with a blank view
        View v = mInflater.inflate(
                R.layout.simple_spinner_item, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.text1);
        tv.setText(mContext.getString(mNullSelectionResId));
        return v;
    }

    @Override
    public View getNullDropDownView(View convertView, ViewGroup parent) {
        View v = mInflater.inflate(
                R.layout.simple_spinner_dropdown_item, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.text1);
        tv.setText(mContext.getString(mNullSelectionResId));
        return v;
    }

    @Override
    public int getCount() {
        return mContentArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mContentArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            //Get the default text view
            v = mInflater.inflate(
                    R.layout.simple_spinner_item, parent, false);
        }

        // Text is written only when the view's id is not R.id.empty. A view with that id is
        // returned unchanged.
        if (v.getId() != R.id.empty) {
            //This isn't an empty view, update the textview
            TextView tv = (TextView) v.findViewById(R.id.text1);
            tv.setText((String) getItem(position));
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if(v == null){
            //Get the default text view
            v = mInflater.inflate(
                    R.layout.simple_spinner_dropdown_item, parent, false);
        }

        if (v.getId() != R.id.empty) {
            //This isn't an empty view, update the text view
            TextView tv = (TextView) v.findViewById(R.id.text1);
            tv.setText((String) getItem(position));
        }

        return v;

    }
}
