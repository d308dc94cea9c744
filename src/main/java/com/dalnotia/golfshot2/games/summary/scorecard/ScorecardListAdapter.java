/*
 * Supplies ListView rows for a list of scorecard summaries, sorting each item into one of three
 * row kinds by its runtime class: LocalScorecardSummary, TeamScorecardSummary, or anything else.
 * getView inflates a row only when the ListView passes no recycled view, and it rebinds the row
 * every time. Layout and binding are left to the six abstract create and bind hooks that a
 * subclass supplies. The putt-logging settings are read once, when the adapter is built. swapList
 * replaces the backing list, and processGolferImage is a shared helper that loads a golfer's photo
 * into a row.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ScorecardListAdapter extends BaseAdapter {

    /**
     * These values must stay in the range 0 to getViewTypeCount() - 1, because the ListView keeps
     * a separate pool of recycled rows for each view type.
     */
    protected static final int VIEW_TYPE_LOCAL = 0;
    protected static final int VIEW_TYPE_OTHER = 1;
    protected static final int VIEW_TYPE_TEAM = 2;

    /**
     * "0" rounds to a whole number, for example 66.6 becomes "67". "0.#" keeps at most one decimal
     * and drops a trailing zero, so 4.0 shows "4" and 4.33 shows "4.3".
     */
    protected static final DecimalFormat DECIMAL_FORMAT_ZERO = new DecimalFormat("0");
    protected static final DecimalFormat DECIMAL_FORMAT_ONE = new DecimalFormat("0.#");

    protected LayoutInflater mLayoutInflater;
    protected Resources mRes;
    protected Context mContext;

    protected List<ScorecardSummary> mList;

    /**
     * Primary applies to local rows and secondary to all other rows. Both are read only in the
     * constructor, so a settings change takes effect only in a newly created adapter.
     */
    protected boolean mLogPuttsPrimary;
    protected boolean mLogPuttsSecondary;

    /**
     * These are static, so they are shared by every adapter instance. While one is true, the next
     * photo load from that source skips Picasso's memory and network caches, and the flag is then
     * cleared.
     */
    public static boolean avatarUpdatedUrl = false;
    public static boolean avatarUpdatedUri = false;

    public ScorecardListAdapter(Context context, List<ScorecardSummary> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRes = context.getResources();
        mList = list;

        mLogPuttsPrimary = AppSettings.yesNoStringToBoolean(AppSettings.getValue(mContext, "logPutts"));
        mLogPuttsSecondary = AppSettings.yesNoStringToBoolean(AppSettings.getValue(mContext, "secondaryLogPutts"));
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mList != null) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is neither local nor team, including a null item, falls through to
        // VIEW_TYPE_OTHER.
        ScorecardSummary o = (ScorecardSummary) getItem(position);

        int type = VIEW_TYPE_OTHER;

        if (o instanceof LocalScorecardSummary) {
            type = VIEW_TYPE_LOCAL;
        } else if (o instanceof TeamScorecardSummary) {
            type = VIEW_TYPE_TEAM;
        }

        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The ListView recycles only rows of the same view type, so a non-null view here always
        // comes from the matching create hook, and its tag holds the holder that the bind hook
        // expects.
        final int type = getItemViewType(position);
        final ScorecardSummary scorecardSummary = (ScorecardSummary) getItem(position);

        switch (type) {
            case VIEW_TYPE_LOCAL:
                if (view == null) {
                    view = createLocalScorecardView(view, parent);
                }
                bindLocalScorecardView(view, (LocalScorecardSummary) scorecardSummary);
                break;

            case VIEW_TYPE_OTHER:
                if (view == null) {
                    view = createScorecardView(view, parent);
                }
                bindScorecardView(view, scorecardSummary);
                break;

            case VIEW_TYPE_TEAM:
                if (view == null) {
                    view = createTeamScorecardView(view, parent);
                }
                bindTeamScorecardView(view, (TeamScorecardSummary) scorecardSummary);
                break;
        }

        return view;
    }

    /**
     * Team rows cannot be clicked or selected. Local rows and other rows can.
     */
    @Override
    public boolean isEnabled(int position) {
        final int type = getItemViewType(position);
        return (type == VIEW_TYPE_LOCAL || type == VIEW_TYPE_OTHER);
    }

    protected abstract void bindLocalScorecardView(View view, LocalScorecardSummary scorecardSummary);
    protected abstract void bindScorecardView(View view, ScorecardSummary scorecardSummary);
    protected abstract void bindTeamScorecardView(View view, TeamScorecardSummary scorecardSummary);
    protected abstract View createLocalScorecardView(View view, ViewGroup parent);
    protected abstract View createScorecardView(View view, ViewGroup parent);
    protected abstract View createTeamScorecardView(View view, ViewGroup parent);

    /**
     * The local Uri takes precedence over the remote URL. The URL is used only when no Uri is set
     * and the URL is non-empty.
     */
    protected void processGolferImage(
            final String profilePhotoUrl,
            final Uri profilePhotoUri, final int defaultImage, final ImageView pictureImageView) {

        if (profilePhotoUri != null) {
            if (avatarUpdatedUri) {
                Picasso.get().load(profilePhotoUri)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(defaultImage)
                        .fit()
                        .centerCrop()
                        .into(pictureImageView);
                // Clearing the flag means only one load bypasses the cache, and later binds use
                // the cached image again.
                avatarUpdatedUri = false;
            } else {
                Picasso.get().load(profilePhotoUri)
                        .placeholder(defaultImage)
                        .fit()
                        .centerCrop()
                        .into(pictureImageView);
            }
        } else {
            if (StringUtils.isNotEmpty(profilePhotoUrl)) {
                if (avatarUpdatedUrl) {
                    Picasso.get().load(profilePhotoUrl)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(defaultImage)
                            .fit()
                            .centerCrop()
                            .into(pictureImageView);
                    avatarUpdatedUrl = false;
                } else {
                    Picasso.get().load(profilePhotoUrl)
                            .placeholder(defaultImage)
                            .fit()
                            .centerCrop()
                            .into(pictureImageView);
                }
            } else {
                // Cancelling first stops a pending load, started for this recycled ImageView's
                // earlier golfer, from overwriting the default image when it finishes.
                Picasso.get().cancelRequest(pictureImageView);
                pictureImageView.setImageResource(defaultImage);
            }
        }
    }

    public void swapList(List<ScorecardSummary> list) {
        // notifyDataSetChanged makes the ListView query getCount and getView again against the new
        // list. Passing null results in an empty list.
        mList = list;
        notifyDataSetChanged();
    }
}
