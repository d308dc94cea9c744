/*
 * Averages four per-round strokes-gained figures over a list of rounds and shows each one in its
 * own text view as a signed value with one decimal. It keeps no state between calls; each call
 * recomputes every figure from the list it is given.
 */
package com.dalnotia.golfshot2.aa.view.ui.sg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;

import java.util.List;
import java.util.Locale;

/**
 * The strokes gained card of the home screen: the average strokes gained per round off the tee,
 * on approach, around the green and on the green.
 */
public class SGHomeView {
    public View headerView;
    private final TextView offTheTee;
    private final TextView approach;
    private final TextView aroundTheGreen;
    private final TextView onTheGreen;

    public SGHomeView(View view, Context context) {
        headerView = view.findViewById(R.id.home_sg_header);
        offTheTee = view.findViewById(R.id.home_sg_off_the_tee);
        approach = view.findViewById(R.id.home_sg_approach);
        aroundTheGreen = view.findViewById(R.id.home_sg_around_the_green);
        onTheGreen = view.findViewById(R.id.home_sg_on_the_green);
    }

    /**
     * rounds must not be null. All four sums run over every round in one pass.
     */
    public void calculateStrokesGainedStatisticsData(List<StrokesGainedCalculationsEntity> rounds) {
        double tee = 0, approachGreen = 0, around = 0, green = 0;
        for (StrokesGainedCalculationsEntity round : rounds) {
            tee += round.offTheTee;
            approachGreen += round.approachTheGreen;
            around += round.aroundTheGreen;
            green += round.onTheGreen;
        }
        // The divisor is at least 1, so an empty list shows +0.0 in every field. Two rounds with
        // off-the-tee -1.0 and +0.2 sum to -0.8, which shows as -0.4.
        int count = Math.max(rounds.size(), 1);
        offTheTee.setText(format(tee / count));
        approach.setText(format(approachGreen / count));
        aroundTheGreen.setText(format(around / count));
        onTheGreen.setText(format(green / count));
    }

    /**
     * One decimal with its sign, e.g. "+0.4" or "-1.2".
     */
    private static String format(double value) {
        // Uses the default locale, so the decimal separator follows it; a comma locale shows +0,4.
        return String.format(Locale.getDefault(), "%+.1f", value);
    }
}
