/*
 * Base list adapter for end-of-round scorecards that chooses one of three row kinds from each
 * item's class and leaves view creation and binding to subclasses. getView asks getItemViewType
 * for the kind. It inflates a new row through the matching create method only when no recycled
 * view is given, then always binds the item to the row. swapList replaces the backing list and
 * tells the list to redraw.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;

import java.text.DecimalFormat;
import java.util.List;

public abstract class RoundEndListAdapter extends BaseAdapter {
	
	/**
	 * Type values must stay between 0 and getViewTypeCount() minus one, because the list keeps
	 * recycled views per type.
	 */
	protected static final int VIEW_TYPE_LOCAL = 0;
	protected static final int VIEW_TYPE_OTHER = 1;
	protected static final int VIEW_TYPE_TEAM = 2;
	/**
	 * Formats with at most one decimal place, e.g. 12.34 gives 12.3 and 12.0 gives 12.
	 */
	protected final DecimalFormat decimalFormat = new DecimalFormat("0.#");
	protected Context mContext;
	protected Resources mRes;
	protected LayoutInflater mLayoutInflater;
	protected List<ScorecardSummary> mList;

	public RoundEndListAdapter(Context context, List<ScorecardSummary> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mRes = context.getResources();
		mList = list;
	}
	
	public void swapList(List<ScorecardSummary> list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows are display only, so no row can be clicked or selected.
		return false;
	}
	
	@Override
	public int getItemViewType(int position) {
		ScorecardSummary item = (ScorecardSummary) getItem(position);
		if (item instanceof LocalScorecardSummary) {
			return VIEW_TYPE_LOCAL;
		} else if (item instanceof TeamScorecardSummary) {
			return VIEW_TYPE_TEAM;
		} else {
			return VIEW_TYPE_OTHER;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view;
		ScorecardSummary summary = (ScorecardSummary) getItem(position);
		
		switch (viewType) {
		case VIEW_TYPE_LOCAL:
			// A recycled view is reused as it is, so the bind methods must reset every field,
			// because the view may still show another golfer's data.
			if (convertView == null) {
				convertView = createLocalScorecardView(convertView, parent);
			}
			bindLocalScorecardView(convertView, (LocalScorecardSummary) summary);
			view = convertView;
			break;
		case VIEW_TYPE_OTHER:			
			if (convertView == null) {
				convertView = createScorecardView(convertView, parent);
			}
			bindScorecardView(convertView, summary);
			view = convertView;
			break;
		case VIEW_TYPE_TEAM:			
			if (convertView == null) {
				convertView = createTeamScorecardView(convertView, parent);
			}
			bindTeamScorecardView(convertView, (TeamScorecardSummary)summary);
			view = convertView;
			break;
		default:
			view = convertView;
			break;
		}
		
		return view;
	}

	protected abstract View createLocalScorecardView(View convertView, ViewGroup parent);
	
	protected abstract void bindLocalScorecardView(View convertView, LocalScorecardSummary summary);
	
	protected abstract View createScorecardView(View convertView, ViewGroup parent);
	
	protected abstract void bindScorecardView(View convertView, ScorecardSummary summary);
	
	protected abstract View createTeamScorecardView(View convertView, ViewGroup parent);
	
	protected abstract void bindTeamScorecardView(View convertView, TeamScorecardSummary summary);

}
