/*
 * Turns stored round statistics into two percentages: greens in regulation and fairways hit. Each
 * method sums the hits and the attempts over all rounds, then passes the totals to percentage.
 * percentage formats them through string resources, which is why the context is kept.
 */
package com.dalnotia.golfshot2.aa.view.ui.statistics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;

import java.util.List;

/**
 * The statistics card of the home screen: greens and fairways hit over the stored rounds.
 */
public class StatisticHomeView {
    private final Context context;
    private final TextView girValue;
    private final TextView fairwayValue;

    public StatisticHomeView(View view, Context context) {
        this.context = context;
        girValue = view.findViewById(R.id.home_gir_value);
        fairwayValue = view.findViewById(R.id.home_fairway_value);
    }

    public void calculateGirStatisticsData(List<RoundStatisticsEntity> rounds) {
        int hit = 0;
        int attempts = 0;
        for (RoundStatisticsEntity round : rounds) {
            // A round with a null count adds nothing to that sum. It still counts wherever the
            // other count is set.
            hit += (round.girHit != null) ? round.girHit : 0;
            attempts += (round.girAttempts != null) ? round.girAttempts : 0;
        }
        girValue.setText(percentage(hit, attempts));
    }

    public void calculateFairwayStatisticsData(List<RoundStatisticsEntity> rounds) {
        int hit = 0;
        int attempts = 0;
        for (RoundStatisticsEntity round : rounds) {
            hit += (round.fairwayHit != null) ? round.fairwayHit : 0;
            attempts += (round.fairwayAttempts != null) ? round.fairwayAttempts : 0;
        }
        fairwayValue.setText(percentage(hit, attempts));
    }

    /**
     * For example 7 of 14 gives "50%"; no attempts give "-".
     */
    private String percentage(int hit, int attempts) {
        if (attempts == 0) {
            return context.getString(R.string.no_value);
        }
        // The result comes from the pooled totals, not from an average of per-round rates. For
        // example, 3 of 4 and 1 of 10 give 4 of 14, which is 28.57 and rounds to 29%. Multiplying
        // by 100f keeps the division in floating point.
        return context.getString(R.string.percent_value, Math.round(100f * hit / attempts));
    }
}
