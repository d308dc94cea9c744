/*
 * Shows one journal round. On phones a single JournalRoundFragment fills the screen, and on
 * tablets a master-detail layout pairs the round list with that round's detail. The group and
 * round ids arrive as intent extras packed by getArgs. On tablets the master list reports taps
 * through setSelectedItem, which swaps the detail pane.
 */
package com.dalnotia.golfshot.journal;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class JournalRoundActivity extends GolfshotActivity {
    
    /**
     * Extra keys written by getArgs and read back in onCreate.
     */
    private static final String ROUND_GROUP_UID = "round_group_id";
    private static final String ROUND_ID = "round_id";
    
    /**
     * The group currently shown in the detail pane, compared in setSelectedItem to skip redundant
     * replacements.
     */
    private String mRoundGroupId;
    
    public static Bundle getArgs(String roundGroupId, String roundId) {
        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_UID, roundGroupId);
        args.putString(ROUND_ID, roundId);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends a screen view to the analytics tracker on each create.
        Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "ScorecardOptions").build());
        
        // Retrieve arguments
        Bundle args = getIntent().getExtras();
        // Extras must be present, as getArgs supplies them; without them args is null and this
        // line throws.
        mRoundGroupId = args.getString(ROUND_GROUP_UID);
        String roundId = args.getString(ROUND_ID);
        
        Golfshot golfshot = Golfshot.getInstance();
        boolean isTablet = golfshot.isTablet();
        if (!isTablet) {
            // Added only on the first create; a recreated activity gets its fragment back.
            if (savedInstanceState == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(android.R.id.content, JournalRoundFragment
                    .newInstance(mRoundGroupId, roundId));
                ft.commit();
            }
        } else {
            // Unlike the phone branch, both panes are replaced on every create, so after
            // recreation they are rebuilt from the intent's ids. The master is tagged with its
            // TAG.
            setContentView(R.layout.activity_master_detail);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.master, JournalMasterFragment.newInstance(mRoundGroupId), 
                JournalMasterFragment.TAG);
            ft.replace(R.id.detail, JournalRoundFragment.newInstance(mRoundGroupId, roundId));
            ft.commit();
        }
    }
    
    public void setSelectedItem(String uniqueId, String roundId) {
        // A null-safe comparison on the group only: re-tapping the shown group, even with another
        // round id, leaves the detail fragment untouched.
        if (!StringUtils.equals(mRoundGroupId, uniqueId)) {
            mRoundGroupId = uniqueId;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail, JournalRoundFragment.newInstance(mRoundGroupId, roundId));
            ft.commit();
        }
    }
    
}
