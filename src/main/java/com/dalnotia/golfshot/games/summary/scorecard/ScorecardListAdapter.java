/*
 * Backs a scorecard list with a list of ScorecardSummary rows, sorting each row into one of three
 * view types by the runtime class of its summary and leaving the building and filling of each row
 * type to subclasses. getView asks getItemViewType for the type, calls the matching create method
 * only when no recycled view is offered, and then always calls the matching bind method. Bind
 * methods must therefore set every field they touch. The list is shared state that swapList
 * replaces, and setProfilePhoto changes golfer summaries inside it before asking for a redraw.
 */
package com.dalnotia.golfshot.games.summary.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnotia.golfshot.games.summary.GolferSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An abstract adapter class for displaying a scorecard.
 * 
 * <p/>
 * Subclasses create and bind the views for the local, other and team view
 * types.
 */
public abstract class ScorecardListAdapter extends BaseAdapter {

    /**
     * ListView uses these values to index its pools of recycled views, so every value returned by
     * getItemViewType must stay between 0 and getViewTypeCount() - 1.
     */
    protected static final int					VIEW_TYPE_LOCAL		= 0;
    protected static final int					VIEW_TYPE_OTHER		= 1;
    protected static final int					VIEW_TYPE_TEAM		= 2;
    
    /**
     * "0" rounds to a whole number (66.6 gives "67"), and "0.#" keeps at most one decimal (4.33
     * gives "4.3", 2.0 gives "2"); DecimalFormat is not synchronized, and these instances are
     * shared by every adapter.
     */
    protected static final DecimalFormat		DECIMAL_FORMAT_ZERO	= new DecimalFormat("0");
    protected static final DecimalFormat		DECIMAL_FORMAT_ONE	= new DecimalFormat("0.#");
    protected LayoutInflater					mLayoutInflater;
    /**
     * May be null; getCount and getItem treat a null list as empty.
     */
    protected List<ScorecardSummary>			mList;
    protected Resources							mRes;

    /** Application context. */
    protected Context							mContext;

    /**
     * Create a new scorecard adapter.
     * 
     * @param context
     *            The application context.
     * @param list
     *            The scorecard data for players.
     */
    public ScorecardListAdapter(Context context, List<ScorecardSummary> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRes = context.getResources();
        this.mList = list;
    }

    /**
     * Swap out the data in this adapter and notify that the data changed.
     * 
     * @param list
     *            New list of data to populate views with.
     */
    public void swapList(List<ScorecardSummary> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Set the profile photo for the specified golfer ID, or throw the photo
     * away if the golfer ID is not found.
     * 
     * @param golferId
     *            The golferId.
     * @param photo
     *            The golfer's photo.
     */
    public void setProfilePhoto(String golferId, Bitmap photo) {
        boolean processed = false;

        // Iterating requires a non-null list, so this method must not be called before data has
        // been set.
        for (ScorecardSummary scorecardSummary : mList) {
            GolferSummary golferSummary = scorecardSummary.getGolferSummary();
            if (golferSummary != null) {

                // Bail when golfer ID has been found
                if (StringUtils.equals(golferId, golferSummary.getGolferId())) {
                    golferSummary.setProfilePhoto(photo);
                    notifyDataSetChanged();
                    processed = true;
                    break;
                }
            }
        }

        // Clean up
        if (processed == false) {
            // The bitmap passes to the adapter: it is either held by the matched summary or has
            // its pixel memory freed here, so the caller must not use it after this call.
            photo.recycle();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Subclasses that add row types must raise this count, because ListView sizes its recycle
        // pools from it.
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only player rows respond to taps; team rows and any unknown type are disabled.
        switch (getItemViewType(position)) {
        case VIEW_TYPE_LOCAL:
        case VIEW_TYPE_OTHER:
            return true;
        case VIEW_TYPE_TEAM:
        default:
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Local is checked before team, and any other summary, including a null one (instanceof is
        // false for null), is treated as another player.
        ScorecardSummary scorecard = (ScorecardSummary) getItem(position);
        if (scorecard instanceof LocalScorecardSummary) {
            return VIEW_TYPE_LOCAL;
        } else if (scorecard instanceof TeamScorecardSummary) {
            return VIEW_TYPE_TEAM;
        } else {
            return VIEW_TYPE_OTHER;
        }
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so ListView never asks getItem for a row.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ScorecardSummary scorecardSummary = (ScorecardSummary) getItem(position);
        // A type not listed here falls through, and the incoming convertView, possibly null, is
        // returned without binding.
        switch (viewType) {
        case VIEW_TYPE_LOCAL:
            // A recycled view always comes from the same type's pool, so it already has the right
            // layout and only needs rebinding; the create methods therefore always receive null.
            if (convertView == null) {
                convertView = createLocalScorecardView(convertView, parent);
            }
            bindLocalScorecardView(convertView, (LocalScorecardSummary) scorecardSummary);
            break;
        case VIEW_TYPE_OTHER:
            if (convertView == null) {
                convertView = createScorecardView(convertView, parent);
            }
            bindScorecardView(convertView, scorecardSummary);
            break;
        case VIEW_TYPE_TEAM:
            if (convertView == null) {
                convertView = createTeamScorecardView(convertView, parent);
            }
            bindTeamScorecardView(convertView, (TeamScorecardSummary) scorecardSummary);
            break;
        }

        return convertView;
    }

    /**
     * Each create method builds a row layout for one type, and the bind method of that same type
     * fills it; getView pairs them, so a bind method may rely on whatever its create method stored
     * in the view.
     */
    protected abstract View createScorecardView(View convertView, ViewGroup parent);
    
    protected abstract void bindScorecardView(View returnedView, ScorecardSummary scorecardSummary);

    protected abstract View createLocalScorecardView(View convertView, ViewGroup parent);
    
    protected abstract void bindLocalScorecardView(View returnedView, LocalScorecardSummary scorecardSummary);

    protected abstract View createTeamScorecardView(View convertView, ViewGroup parent);
    
    protected abstract void bindTeamScorecardView(View returnedView, TeamScorecardSummary scorecardSummary);

}
